package edu.mit.authentication.domain.digitalid;

import edu.mit.authentication.domain.api.ApiResponseBase;

/**
 * The ID picture or the pass barcode as image bytes.
 */
public class DigitalIdPictureResponse extends ApiResponseBase {
    private byte[] imageRaw;

    public byte[] getImageRaw() {
        return imageRaw;
    }

    public void setImageRaw(byte[] imageRaw) {
        this.imageRaw = imageRaw;
    }
}

/*
 * Response wrapper holding raw image bytes; the array is stored and returned without copying.
 */
package edu.mit.atlas.domain.kiosk;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class RenderCredentialResponse extends ApiResponseBase {
    private byte[] image;

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

}

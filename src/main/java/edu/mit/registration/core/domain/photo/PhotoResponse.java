package edu.mit.registration.core.domain.photo;

import edu.mit.registration.core.domain.api.ApiResponseBase;

/**
 * The user's current registration photo as raw image bytes.
 */
public class PhotoResponse extends ApiResponseBase {

    private byte[] photo;

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }
}

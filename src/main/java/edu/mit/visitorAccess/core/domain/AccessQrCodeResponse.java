/*
 * Response carrying an access QR code as raw bytes, stored in the photo field and returned
 * uncopied.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

public class AccessQrCodeResponse extends ApiResponseBase {
    private byte[] photo;

    public byte[] getAccessQrCode() {
        return photo;
    }

    public void setAccessQrCode(byte[] photo) {
        this.photo = photo;
    }
}

/*
 * Response carrying an event QR code as raw bytes, kept in the photo field and returned uncopied.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

public class EventQrCodeResponse extends ApiResponseBase {
    private byte[] photo;

    public byte[] getEventQrCode() {
        return photo;
    }

    public void setEventQrCode(byte[] photo) {
        this.photo = photo;
    }
}

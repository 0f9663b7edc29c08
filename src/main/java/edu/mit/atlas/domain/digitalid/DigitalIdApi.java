/*
 * Digital ID calls: the pass barcode and the picture both come back as image bytes.
 */
package edu.mit.atlas.domain.digitalid;

public interface DigitalIdApi {
    DigitalIdPictureResponse getPassBarcode();

    DigitalIdPictureResponse getPicture();

    DigitalIdPinResponse getPin();

    DigitalIdProfileResponse getProfile();

    DigitalIdPinRequestResponse requestPin();
}

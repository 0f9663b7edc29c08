/*
 * Adds raw picture bytes to the shared HTTP result fields.
 */
package edu.mit.authentication.domain.api;

/**
 * sets the bytes of the picture
 */
public class PictureResponse extends ApiResponseBase {

    private byte[] pictureRaw;

    public byte[] getPictureRaw() {
        return pictureRaw;
    }

    public void setPictureRaw(byte[] pictureRaw) {
        this.pictureRaw = pictureRaw;
    }

    @Override
    public String toString() {
        // Concatenating the byte array prints its type and identity hash, not its contents.
        return super.toString() + "\n" +
                "PictureResponse{" +
                "picture=" + pictureRaw +
                '}';
    }
}

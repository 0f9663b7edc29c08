/*
 * Adds raw picture bytes to the common response fields.
 */
package edu.mit.atlas.domain.api;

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
        return super.toString() + "\nPictureResponse{" +
                "picture=" + pictureRaw +
                '}';
    }
}

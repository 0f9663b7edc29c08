/*
 * Two primitive boolean flags, email and image, both false until set, so an unset value cannot be
 * told apart from false.
 */
package edu.mit.atlas.domain.kiosk;


public class RenderCredential {
    private boolean email;
    private boolean image;

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

}

/*
 * Holds whether a user has a picture, a status text and the picture's url, with no checks;
 * hasPicture is false until set.
 */
package edu.mit.visitorAccess.core.domain;

/**
 * Whether a user has a picture and where it is.
 */
public class ProfilePic {

    private boolean hasPicture;
    /**
     * Free text; no values are defined here.
     */
    private String status;
    private String url;

    public boolean isHasPicture() {
        return hasPicture;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

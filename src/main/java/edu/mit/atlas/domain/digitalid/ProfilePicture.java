package edu.mit.atlas.domain.digitalid;

/**
 * Where the user's ID picture can be fetched, whether there is one and its review status.
 */
public class ProfilePicture {
    private String url;
    private Boolean hasPicture;
    private String status;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getHasPicture() {
        return hasPicture;
    }

    public void setHasPicture(Boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ProfilePicture{url='" + url + "', hasPicture=" + hasPicture + ", status='" + status + "'}";
    }
}

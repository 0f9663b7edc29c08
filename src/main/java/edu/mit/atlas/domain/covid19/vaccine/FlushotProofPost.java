/*
 * Request body for submitting a flu-shot proof: the receipt date, an external location and an
 * image key.
 */
package edu.mit.atlas.domain.covid19.vaccine;

//create flushot proof post object
public class FlushotProofPost {
    private String dateReceived;
    /**
     * Defaults to an empty string, so an unset location reads as "" rather than null. dateReceived
     * and imageKey stay null until set.
     */
    private String externalLocation = "";
    private String imageKey;

    public String getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = dateReceived;
    }

    public String getExternalLocation() {
        return externalLocation;
    }

    public void setExternalLocation(String externalLocation) {
        this.externalLocation = externalLocation;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    @Override
    public String toString() {
        return "FlushotProofPost{" +
                "dateReceived='" + dateReceived + '\'' +
                ", externalLocation='" + externalLocation + '\'' +
                ", imageKey='" + imageKey + '\'' +
                '}';
    }
}

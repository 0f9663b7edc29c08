/*
 * Records how far a trip has come through its steps: one boolean each for acknowledgement,
 * training, vaccination, trip leg, traveler info, emergency info and local info, plus a status
 * string and an update stamp. TravelApi.updateProgress sends this whole object, while getProgress
 * asks by separate program and trip ids, so the trip id has to travel inside the object on update.
 */
package edu.mit.atlas.domain.travel;

public class TravelProgress {
    /**
     * updateProgress takes no id argument, so this field is what ties the sent progress to its
     * trip.
     */
    private String tripId;
    /**
     * Primitive flags default to false, so a new instance reports every step as not done until
     * set; there is no separate unknown state.
     */
    private boolean acknowledgement;
    private boolean training;
    private boolean vaccination;
    private boolean tripLeg;
    private boolean travelerInfo;
    private boolean emergencyInfo;
    private boolean localInfo;
    /**
     * Free text; this class checks no allowed values.
     */
    private String status;
    /**
     * Kept as a String, so no date parsing or time zone handling happens here.
     */
    private String updatedOn;

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public boolean isAcknowledgement() {
        return acknowledgement;
    }

    public void setAcknowledgement(boolean acknowledgement) {
        this.acknowledgement = acknowledgement;
    }

    public boolean isTraining() {
        return training;
    }

    public void setTraining(boolean training) {
        this.training = training;
    }

    public boolean isVaccination() {
        return vaccination;
    }

    public void setVaccination(boolean vaccination) {
        this.vaccination = vaccination;
    }

    public boolean isTripLeg() {
        return tripLeg;
    }

    public void setTripLeg(boolean tripLeg) {
        this.tripLeg = tripLeg;
    }

    public boolean isTravelerInfo() {
        return travelerInfo;
    }

    public void setTravelerInfo(boolean travelerInfo) {
        this.travelerInfo = travelerInfo;
    }

    public boolean isEmergencyInfo() {
        return emergencyInfo;
    }

    public void setEmergencyInfo(boolean emergencyInfo) {
        this.emergencyInfo = emergencyInfo;
    }

    public boolean isLocalInfo() {
        return localInfo;
    }

    public void setLocalInfo(boolean localInfo) {
        this.localInfo = localInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    @Override
    public String toString() {
        return "TravelProgress{" +
                "tripId='" + tripId + '\'' +
                ", acknowledgement=" + acknowledgement +
                ", training=" + training +
                ", vaccination=" + vaccination +
                ", tripLeg=" + tripLeg +
                ", travelerInfo=" + travelerInfo +
                ", emergencyInfo=" + emergencyInfo +
                ", status='" + status + '\'' +
                ", updatedOn='" + updatedOn + '\'' +
                '}';
    }
}

/*
 * A person's travel profile: an identifier, citizenship, an active flag, creator and updater
 * details, plus passport and visa lists. It is a pure data holder with no logic beyond toString.
 */
package edu.mit.atlas.domain.covid19.travel;

import edu.mit.atlas.domain.travel.TravelPassportDetails;
import edu.mit.atlas.domain.travel.TravelVisaDetails;

import java.util.List;

public class TravelProfile {
    private String personTravelProfileGuid;
    private String mitId;
    /**
     * citizenship and citizenshipCountry are stored independently; nothing here keeps them in
     * step.
     */
    private String citizenship;
    private String citizenshipCountry;
    /**
     * Defaults to false, unlike TravelArrangement, whose active flag starts true.
     */
    private boolean active;
    private String createdBy;
    /**
     * The created and updated timestamps are kept as raw strings, not Date objects, so no parsing
     * or formatting happens here.
     */
    private String createdOn;
    private String updatedBy;
    private String updatedOn;

    /**
     * Both lists stay null until set. Callers should check for null before iterating.
     */
    private List<TravelPassportDetails> passportDetails;
    private List<TravelVisaDetails> visas;

    public String getPersonTravelProfileGuid() {
        return personTravelProfileGuid;
    }

    public void setPersonTravelProfileGuid(String personTravelProfileGuid) {
        this.personTravelProfileGuid = personTravelProfileGuid;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }

    public String getCitizenshipCountry() {
        return citizenshipCountry;
    }

    public void setCitizenshipCountry(String citizenshipCountry) {
        this.citizenshipCountry = citizenshipCountry;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public List<TravelPassportDetails> getPassportDetails() {
        return passportDetails;
    }

    public void setPassportDetails(List<TravelPassportDetails> passportDetails) {
        this.passportDetails = passportDetails;
    }

    public List<TravelVisaDetails> getVisas() {
        return visas;
    }

    public void setVisas(List<TravelVisaDetails> visas) {
        this.visas = visas;
    }

    /**
     * Embeds the passport and visa lists through their own toString, so the output grows with the
     * number of entries.
     */
    @Override
    public String toString() {
        return "TravelProfile{" +
                "personTravelProfileGuid='" + personTravelProfileGuid + '\'' +
                ", mitId='" + mitId + '\'' +
                ", citizenship='" + citizenship + '\'' +
                ", citizenshipCountry='" + citizenshipCountry + '\'' +
                ", active=" + active +
                ", createdBy='" + createdBy + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", updatedBy='" + updatedBy + '\'' +
                ", updatedOn='" + updatedOn + '\'' +
                ", passportDetails=" + passportDetails +
                ", visas=" + visas +
                '}';
    }

}

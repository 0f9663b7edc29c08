/*
 * Carries one person's vaccine prescreening answers between JSON and Java through Jackson, with
 * each field bound to a snake_case key. Interest, availability, location and counts are plain
 * ints, and the yes/no answers are primitive booleans. Any such key missing from the payload
 * therefore reads as 0 or false, with no trace that it was absent. Identifiers and the creation
 * stamp stay Strings, copied through unchanged, and the class checks no ranges and derives
 * nothing.
 */
package edu.mit.atlas.presentation.dto.covid19.prescreen;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in the payload are skipped rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrescreeningDto {

    @JsonProperty("person_guid")
    private String personGuid;

    @JsonProperty("vaccine_prescreening_guid")
    private String vaccinePrescreeningGuid;

    @JsonProperty("mit_id")
    private String mitId;

    /**
     * The Java name drops the _type suffix of the JSON key, so callers use getVaccineInterest
     * while the wire name stays vaccine_interest_type; the annotation is what keeps the two
     * linked.
     */
    @JsonProperty("vaccine_interest_type")
    private int vaccineInterest;

    @JsonProperty("vaccine_availability")
    private int vaccineAvailability;

    @JsonProperty("vaccine_location_id")
    private int vaccineLocationId;

    @JsonProperty("mit_medical_patient")
    private boolean mitMedicalPatient;

    /**
     * A count held as an int; any int the JSON holds is accepted as is, including negatives.
     */
    @JsonProperty("nr_comorbidities")
    private int nrComorbidities;

    @JsonProperty("has_family_members")
    private boolean hasFamilyMembers;

    @JsonProperty("created_by")
    private String createdBy;

    @JsonProperty("created_on")
    private String createdOn;

    @JsonProperty("standby")
    private boolean standby;

    /**
     * Here received is an int that defaults to 0 when absent, whereas PrescreeningVaccineStatusDto
     * holds the same key as a nullable Integer.
     */
    @JsonProperty("received")
    private int received;

    public int getReceived() {
        return received;
    }

    public void setReceived(int received) {
        this.received = received;
    }

    public boolean isStandby() {
        return standby;
    }

    public void setStandby(boolean standby) {
        this.standby = standby;
    }

    public String getVaccinePrescreeningGuid() {
        return vaccinePrescreeningGuid;
    }

    public void setVaccinePrescreeningGuid(String vaccinePrescreeningGuid) {
        this.vaccinePrescreeningGuid = vaccinePrescreeningGuid;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public int getVaccineInterest() {
        return vaccineInterest;
    }

    public void setVaccineInterest(int vaccineInterest) {
        this.vaccineInterest = vaccineInterest;
    }

    public int getVaccineAvailability() {
        return vaccineAvailability;
    }

    public void setVaccineAvailability(int vaccineAvailability) {
        this.vaccineAvailability = vaccineAvailability;
    }

    public int getVaccineLocationId() {
        return vaccineLocationId;
    }

    public void setVaccineLocationId(int vaccineLocationId) {
        this.vaccineLocationId = vaccineLocationId;
    }

    public boolean isMitMedicalPatient() {
        return mitMedicalPatient;
    }

    public void setMitMedicalPatient(boolean mitMedicalPatient) {
        this.mitMedicalPatient = mitMedicalPatient;
    }

    public int getNrComorbidities() {
        return nrComorbidities;
    }

    public void setNrComorbidities(int nrComorbidities) {
        this.nrComorbidities = nrComorbidities;
    }

    /**
     * Bean naming strips the "is" prefix, so this getter yields the property hasFamilyMembers,
     * which matches the field and its has_family_members key.
     */
    public boolean isHasFamilyMembers() {
        return hasFamilyMembers;
    }

    public void setHasFamilyMembers(boolean hasFamilyMembers) {
        this.hasFamilyMembers = hasFamilyMembers;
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

    public String getPersonGuid() {
        return personGuid;
    }

    public void setPersonGuid(String personGuid) {
        this.personGuid = personGuid;
    }

    @Override
    public String toString() {
        // Lists the fields in an order different from their declaration, with personGuid near the
        // end; strings are quoted, while numbers and flags are not.
        return "PrescreeningDto{" +
                "vaccinePrescreeningGuid='" + vaccinePrescreeningGuid + '\'' +
                ", mitId='" + mitId + '\'' +
                ", vaccineInterest=" + vaccineInterest +
                ", vaccineAvailability=" + vaccineAvailability +
                ", vaccineLocationId=" + vaccineLocationId +
                ", mitMedicalPatient=" + mitMedicalPatient +
                ", nrComorbidities=" + nrComorbidities +
                ", hasFamilyMembers=" + hasFamilyMembers +
                ", createdBy='" + createdBy + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", personGuid='" + personGuid + '\'' +
                ", standby=" + standby +
                ", received=" + received +
                '}';
    }
}

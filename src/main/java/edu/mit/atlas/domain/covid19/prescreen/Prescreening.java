/*
 * Holds one vaccine prescreening record as plain mutable fields with getters and setters, and no
 * validation or logic of its own. Identifiers and the creation timestamp are kept as raw strings,
 * and the answers are kept as int codes or boolean flags. Unset fields keep Java defaults (null
 * strings, 0 ints, false booleans), so a 0 code cannot be told apart from a missing value inside
 * this class. toString lists every field, ending with standby and received.
 */
package edu.mit.atlas.domain.covid19.prescreen;

public class Prescreening {
    private String vaccinePrescreeningGuid;
    private String mitId;
    /**
     * An int code rather than a flag; its range is not checked here.
     */
    private int received;
    private boolean standby;
    /**
     * vaccineInterest, vaccineAvailability and vaccineLocationId are int codes; none is validated
     * in this class, so any int, including 0 or a negative number, is stored as given.
     */
    private int vaccineInterest;
    private int vaccineAvailability;
    private int vaccineLocationId;
    private boolean mitMedicalPatient;
    /**
     * A bare count; the class holds no comorbidity list to check it against.
     */
    private int nrOfComorbidities;
    private boolean hasFamilyMembers;
    private String createdBy;
    /**
     * createdOn is a String, not a Date; nothing here parses it, so any format passes through
     * unchanged.
     */
    private String createdOn;
    private String personGuid;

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

    public int getNrOfComorbidities() {
        return nrOfComorbidities;
    }

    public void setNrOfComorbidities(int nrOfComorbidities) {
        this.nrOfComorbidities = nrOfComorbidities;
    }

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

    /**
     * Field order here differs from declaration order: standby and received, declared near the
     * top, are printed last.
     */
    @Override
    public String toString() {
        return "Prescreening{" +
                "vaccinePrescreeningGuid='" + vaccinePrescreeningGuid + '\'' +
                ", mitId='" + mitId + '\'' +
                ", vaccineInterest=" + vaccineInterest +
                ", vaccineAvailability=" + vaccineAvailability +
                ", vaccineLocationId=" + vaccineLocationId +
                ", mitMedicalPatient=" + mitMedicalPatient +
                ", nrOfComorbidities=" + nrOfComorbidities +
                ", hasFamilyMembers=" + hasFamilyMembers +
                ", createdBy='" + createdBy + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", personGuid='" + personGuid + '\'' +
                ", standby=" + standby +
                ", received=" + received +
                '}';
    }
}

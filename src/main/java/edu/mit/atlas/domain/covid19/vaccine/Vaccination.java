/*
 * One recorded vaccine dose: owner, identifier, status, shot number, manufacturer, vaccine type,
 * administration date, lot number, where it came from and two flags. It is a pure data holder, and
 * the manufacturer object supplies the shot count and spacing for the series.
 */
package edu.mit.atlas.domain.covid19.vaccine;

public class Vaccination {
    private String mitId;
    private boolean active;
    private String guid;
    /**
     * A free-form status string; no values are checked here.
     */
    private String status;
    /**
     * Defaults to 0 until set. The company's getNumberOfShots gives the total count this number
     * belongs to.
     */
    private int shotNumber;
    private VaccinationCompany company;
    private VaccineType type;
    /**
     * The administration date is kept as a raw string and is not parsed here.
     */
    private String administeredOn;
    private String lotNumber;
    /**
     * mitAdministered and changed both default to false.
     */
    private boolean mitAdministered;
    private String source;
    /**
     * A local edit marker. It is left out of toString, so logged output does not show it.
     */
    private boolean changed;

    public String getGuid() {
        return guid;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getShotNumber() {
        return shotNumber;
    }

    public void setShotNumber(int shotNumber) {
        this.shotNumber = shotNumber;
    }

    public VaccinationCompany getCompany() {
        return company;
    }

    public void setCompany(VaccinationCompany company) {
        this.company = company;
    }

    public VaccineType getType() {
        return type;
    }

    public void setType(VaccineType type) {
        this.type = type;
    }

    public String getAdministeredOn() {
        return administeredOn;
    }

    public void setAdministeredOn(String administeredOn) {
        this.administeredOn = administeredOn;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public boolean isMitAdministered() {
        return mitAdministered;
    }

    public void setMitAdministered(boolean mitAdministered) {
        this.mitAdministered = mitAdministered;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    public String toString() {
        return "Vaccination{" +
                "mitId='" + mitId + '\'' +
                ", active=" + active +
                ", guid='" + guid + '\'' +
                ", status='" + status + '\'' +
                ", shotNumber=" + shotNumber +
                ", company=" + company +
                ", type=" + type +
                ", administeredOn='" + administeredOn + '\'' +
                ", lotNumber='" + lotNumber + '\'' +
                ", mitAdministered=" + mitAdministered +
                ", source='" + source + '\'' +
                '}';
    }
}

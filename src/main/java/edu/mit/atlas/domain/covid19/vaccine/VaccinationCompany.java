/*
 * A vaccine manufacturer entry: an identifier, a name, the number of doses in its series and the
 * days between doses.
 */
package edu.mit.atlas.domain.covid19.vaccine;

public class VaccinationCompany {
    private String id;
    private String companyName;
    /**
     * Both counts default to 0 until set. For a two-dose series 21 days apart, numberOfShots is 2
     * and shotDaysInterval is 21.
     */
    private int numberOfShots;
    private int shotDaysInterval;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getNumberOfShots() {
        return numberOfShots;
    }

    public void setNumberOfShots(int numberOfShots) {
        this.numberOfShots = numberOfShots;
    }

    public int getShotDaysInterval() {
        return shotDaysInterval;
    }

    public void setShotDaysInterval(int shotDaysInterval) {
        this.shotDaysInterval = shotDaysInterval;
    }

    @Override
    public String toString() {
        return "VaccinationCompany{" +
                "id='" + id + '\'' +
                ", companyName='" + companyName + '\'' +
                ", numberOfShots=" + numberOfShots +
                ", shotDaysInterval=" + shotDaysInterval +
                '}';
    }
}

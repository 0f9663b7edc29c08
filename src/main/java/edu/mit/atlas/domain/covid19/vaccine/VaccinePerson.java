/*
 * Holds three strings about a person, mitId, krbName and personType, and all of them are null
 * until set. It has only accessors and a toString that quotes the first two values but prints
 * personType unquoted.
 */
package edu.mit.atlas.domain.covid19.vaccine;

public class VaccinePerson {
    private String mitId;
    private String krbName;
    private String personType;

    @Override
    public String toString() {
        return "VaccinePerson{" +
                "mitId='" + mitId + '\'' +
                ", krbName='" + krbName + '\'' +
                ", personType=" + personType +
                '}';
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }
}

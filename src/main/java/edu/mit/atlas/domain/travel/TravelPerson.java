/*
 * Holds a person's krbName and personType strings as returned by TravelApi.getPerson inside
 * TravelPersonResponse.
 */
package edu.mit.atlas.domain.travel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TravelPerson {
    /**
     * JsonProperty binds these exact JSON keys to the package-private fields, which same-package
     * code can also read directly.
     */
    @JsonProperty("krbName")
    String krbName;
    @JsonProperty("personType")
    String personType;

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

    @Override
    public String toString() {
        return "TravelPerson{" +
                "krbName='" + krbName + '\'' +
                ", personType='" + personType + '\'' +
                '}';
    }
}

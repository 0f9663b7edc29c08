/*
 * Binds four int values keyed by the device names iPhone, iWatch, androidHID and androidNXP, and
 * is nested in CbordAuthDto as credStatus. It has the same keys and types as CbordPassesDto but is
 * a separate class, so a change to one does not carry over to the other.
 */
package edu.mit.atlas.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CbordCredStatusDto {

    /**
     * Because these fields are primitive ints, a key missing from the JSON leaves the default 0. A
     * value of 0 therefore cannot be told apart from an absent key.
     */
    @JsonProperty("iPhone")
    private int iPhone;

    @JsonProperty("iWatch")
    private int iWatch;

    @JsonProperty("androidHID")
    private int androidHID;

    @JsonProperty("androidNXP")
    private int androidNXP;


    public int getiPhone() {
        return iPhone;
    }

    public void setiPhone(int iPhone) {
        this.iPhone = iPhone;
    }

    public int getiWatch() {
        return iWatch;
    }

    public void setiWatch(int iWatch) {
        this.iWatch = iWatch;
    }

    public int getAndroidHID() {
        return androidHID;
    }

    public void setAndroidHID(int androidHID) {
        this.androidHID = androidHID;
    }

    public int getAndroidNXP() {
        return androidNXP;
    }

    public void setAndroidNXP(int androidNXP) {
        this.androidNXP = androidNXP;
    }

    @Override
    public String toString() {
        return "CbordCredStatusDto{" +
                "iPhone=" + iPhone +
                ", iWatch=" + iWatch +
                ", androidHID=" + androidHID +
                ", androidNXP=" + androidNXP +
                '}';
    }
}

/*
 * Binds four int values keyed iPhone, iWatch, androidHID and androidNXP, nested in CbordAuthDto
 * under "passes". The keys match CbordCredStatusDto exactly.
 */
package edu.mit.atlas.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CbordPassesDto {

    /**
     * The explicit key pins the lowercase leading i of "iPhone", while the accessors are named
     * getiPhone and setiPhone. If the key is missing, the int stays at 0.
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
        return "CbordPassesDto{" +
                "iPhone=" + iPhone +
                ", iWatch=" + iWatch +
                ", androidHID=" + androidHID +
                ", androidNXP=" + androidNXP +
                '}';
    }
}

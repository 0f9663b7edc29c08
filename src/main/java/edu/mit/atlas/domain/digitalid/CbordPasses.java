/*
 * Same four int counters as CbordCredStatus, but a distinct type, so one cannot be passed where
 * the other is expected. Each reads 0 when unset.
 */
package edu.mit.atlas.domain.digitalid;


public class CbordPasses {
    private int androidHID;
    private int androidNXP;
    /**
     * getiPhone and getiWatch keep a lowercase i, so the derived property names stay iPhone and
     * iWatch.
     */
    private int iPhone;
    private int iWatch;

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

}

/*
 * Mutable status of an unobserved test: whether a test can be submitted or a submitted one
 * cancelled, an open flag, whether user info needs updating, a barcode and the next test date.
 * Booleans default to false, and the barcode and date to null, until set. Instances come back
 * inside UnobservedStatusResponse.
 */
package edu.mit.atlas.domain.covid19.medical;

import java.util.Date;

public class UnobservedStatus {
    private boolean canSubmit;
    private Date nextMedicalTestDate;
    private String barcode;
    private boolean isOpen;
    private boolean requireUserInfoUpdate;
    private boolean canCancelSubmittedTest;

    public boolean isCanCancelSubmittedTest() {
        return canCancelSubmittedTest;
    }

    public void setCanCancelSubmittedTest(boolean canCancelSubmittedTest) {
        this.canCancelSubmittedTest = canCancelSubmittedTest;
    }

    public boolean isRequireUserInfoUpdate() {
        return requireUserInfoUpdate;
    }

    public void setRequireUserInfoUpdate(boolean requireUserInfoUpdate) {
        this.requireUserInfoUpdate = requireUserInfoUpdate;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public boolean isCanSubmit() {
        return canSubmit;
    }

    public void setCanSubmit(boolean canSubmit) {
        this.canSubmit = canSubmit;
    }

    public Date getNextMedicalTestDate() {
        return nextMedicalTestDate;
    }

    /**
     * Stored as a Date and null until set. toString prints it with Date.toString, in the JVM
     * default time zone.
     */
    public void setNextMedicalTestDate(Date nextMedicalTestDate) {
        this.nextMedicalTestDate = nextMedicalTestDate;
    }

    @Override
    public String toString() {
        return "UnobservedStatus{" +
                "canSubmit=" + canSubmit +
                ", nextMedicalTestDate=" + nextMedicalTestDate +
                ", barcode='" + barcode + '\'' +
                ", isOpen=" + isOpen +
                ", requireUserInfoUpdate=" + requireUserInfoUpdate +
                ", canCancelSubmittedTest=" + canCancelSubmittedTest +
                '}';
    }
}

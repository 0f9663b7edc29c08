/*
 * Carries submission status: whether a submission is allowed or can be cancelled, the next test
 * date, a barcode, an open flag and whether user information must be updated. Unlike the other
 * DTOs here, its JSON keys are camelCase. It also has no ignoreUnknown setting, so with Jackson's
 * default configuration an unexpected key makes deserialization fail instead of being skipped.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UnobservedStatusDto {
    @JsonProperty("canSubmit")
    private boolean canSubmit;
    /**
     * Stored as a raw string; no date parsing happens here.
     */
    @JsonProperty("nextMedicalTestDate")
    private String nextMedicalTestDate;
    @JsonProperty("barcode")
    private String barcode;
    @JsonProperty("isOpen")
    private boolean isOpen;
    @JsonProperty("requireUserInfoUpdate")
    private boolean requireUserInfoUpdate;
    @JsonProperty("canCancelSubmittedTest")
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

    /**
     * Jackson uses this constructor and then fills fields through the annotated properties; every
     * boolean starts false and both strings start null.
     */
    public UnobservedStatusDto() {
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

    public void setCanSubmit(boolean can_submit) {
        this.canSubmit = can_submit;
    }

    public String getNextMedicalTestDate() {
        return nextMedicalTestDate;
    }

    public void setNextMedicalTestDate(String nextMedicalTestDate) {
        this.nextMedicalTestDate = nextMedicalTestDate;
    }

    @Override
    public String toString() {
        // Strings print inside single quotes, so a null barcode shows as 'null'.
        return "UnobservedStatusDto{" +
                "canSubmit=" + canSubmit +
                ", nextMedicalTestDate='" + nextMedicalTestDate + '\'' +
                ", barcode='" + barcode + '\'' +
                ", isOpen=" + isOpen +
                ", requireUserInfoUpdate=" + requireUserInfoUpdate +
                ", canCancelSubmittedTest=" + canCancelSubmittedTest +
                '}';
    }
}

/*
 * Mutable description of a medical hold: text identifiers for the title and body, a list of
 * HoldInfoInstructions, a test date and isolation state. Fields have package access and no
 * defaults are set, so the list and date start null, the flags false and isolationDay 0. Instances
 * arrive wrapped in MedicalHoldInfoResponse.
 */
package edu.mit.atlas.domain.covid19.medical;

import java.util.Date;
import java.util.List;

public class MedicalHoldInfo {
    String titleTextId;
    String infoTextId;
    /**
     * May be null when never set; nothing here substitutes an empty list.
     */
    List<HoldInfoInstructions> instructionsList;
    Date testDate;
    boolean endIsolation;
    /**
     * A plain int day count with no range check. Zero is also the unset value, so the two cannot
     * be told apart.
     */
    int isolationDay;
    boolean scheduledToClear;

    public String getTitleTextId() {
        return titleTextId;
    }

    public void setTitleTextId(String titleTextId) {
        this.titleTextId = titleTextId;
    }

    public String getInfoTextId() {
        return infoTextId;
    }

    public void setInfoTextId(String infoTextId) {
        this.infoTextId = infoTextId;
    }

    public Date getTestDate() {
        return testDate;
    }

    public void setTestDate(Date testDate) {
        this.testDate = testDate;
    }

    public List<HoldInfoInstructions> getInstructionsList() {
        return instructionsList;
    }

    public void setInstructionsList(List<HoldInfoInstructions> instructionsList) {
        this.instructionsList = instructionsList;
    }

    public boolean isEndIsolation() {
        return endIsolation;
    }

    public void setEndIsolation(boolean endIsolation) {
        this.endIsolation = endIsolation;
    }

    public int getIsolationDay() {
        return isolationDay;
    }

    public void setIsolationDay(int isolationDay) {
        this.isolationDay = isolationDay;
    }

    public boolean isScheduledToClear() {
        return scheduledToClear;
    }

    public void setScheduledToClear(boolean scheduledToClear) {
        this.scheduledToClear = scheduledToClear;
    }
}

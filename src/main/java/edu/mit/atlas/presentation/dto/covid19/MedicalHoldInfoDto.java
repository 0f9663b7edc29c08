/*
 * Holds one hold-information record that Jackson reads from or writes to JSON, mapping snake_case
 * keys onto Java fields. Unknown keys are skipped because of ignoreUnknown, and absent keys leave
 * their fields at Java defaults (null, false or 0). Beyond accessors, its only logic is a toString
 * for logging.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalHoldInfoDto {
    /**
     * These fields have no access modifier, so other classes in the same package can read and
     * write them directly without going through the setters.
     */
    @JsonProperty("title_text_id")
    String titleTextId;
    @JsonProperty("info_text_id")
    String infoTextId;
    @JsonProperty("test_date")
    String testDate;
    /**
     * The JSON key is instruction_list while the Java name is instructionsList; the annotation
     * decides the key, so renaming the field or its accessors leaves the wire format unchanged.
     */
    @JsonProperty("instruction_list")
    List<HoldInfoInstructionsDto> instructionsList;
    /**
     * Stays false when end_isolation_enabled is missing, so a payload without the key reads the
     * same as one that sets it to false.
     */
    @JsonProperty("end_isolation_enabled")
    boolean endIsolation;
    @JsonProperty("isolation_day")
    int isolationDay;
    @JsonProperty("scheduled_to_clear")
    boolean scheduledToClear;

    public boolean isScheduledToClear() {
        return scheduledToClear;
    }

    public void setScheduledToClear(boolean scheduledToClear) {
        this.scheduledToClear = scheduledToClear;
    }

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

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public List<HoldInfoInstructionsDto> getInstructionsList() {
        return instructionsList;
    }

    public void setInstructionsList(List<HoldInfoInstructionsDto> instructionsList) {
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

    @Override
    public String toString() {
        // Null strings print inside the quotes as 'null', and the instructions part comes from the
        // list's own toString, or null when no list was set.
        return "MedicalHoldInfoDto{" +
                "titleTextId='" + titleTextId + '\'' +
                ", infoTextId='" + infoTextId + '\'' +
                ", testDate='" + testDate + '\'' +
                ", instructionsList=" + instructionsList +
                ", endIsolation=" + endIsolation +
                ", isolationDay=" + isolationDay +
                ", scheduledToClear=" + scheduledToClear +
                '}';
    }
}

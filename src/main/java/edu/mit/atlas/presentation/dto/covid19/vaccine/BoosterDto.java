/*
 * Holds booster status read from JSON: whether a booster was received and when, its due date,
 * grace and exemption flags, a validity flag and a message. Field names keep the snake_case keys,
 * so the accessors are named getReceived_on, isIn_grace and so on.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra keys in the payload are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BoosterDto {

    /**
     * This and the other three booleans (in_grace, exemption, valid) are primitives and read as
     * false when their keys are absent. A missing flag therefore cannot be told apart from an
     * explicit false.
     */
    @JsonProperty("received")
    private boolean received;

    /**
     * Date text kept unparsed; it stays null when the key is missing.
     */
    @JsonProperty("received_on")
    private String received_on;

    @JsonProperty("due_date")
    private String due_date;

    @JsonProperty("in_grace")
    private boolean in_grace;

    @JsonProperty("exemption")
    private boolean exemption;

    @JsonProperty("valid")
    private boolean valid;

    @JsonProperty("message")
    private String message;

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public String getReceived_on() {
        return received_on;
    }

    public void setReceived_on(String received_on) {
        this.received_on = received_on;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public boolean isIn_grace() {
        return in_grace;
    }

    public void setIn_grace(boolean in_grace) {
        this.in_grace = in_grace;
    }

    public boolean isExemption() {
        return exemption;
    }

    public void setExemption(boolean exemption) {
        this.exemption = exemption;
    }
}

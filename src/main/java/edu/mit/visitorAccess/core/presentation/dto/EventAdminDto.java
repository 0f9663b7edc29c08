/*
 * Describes one event administrator as four string values (mitId, krbName, name, dlc), which
 * Jackson reads and writes under JSON keys of the same names while skipping unknown keys. No
 * constructor or initializer assigns them, so each stays null until set.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventAdminDto {
    @JsonProperty("mitId")
    private String mitId;

    @JsonProperty("krbName")
    private String krbName;

    @JsonProperty("name")
    private String name;

    @JsonProperty("dlc")
    private String dlc;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDlc() {
        return dlc;
    }

    public void setDlc(String dlc) {
        this.dlc = dlc;
    }

    /**
     * Wraps every value in quotes, so a null field prints as 'null' and cannot be told apart from
     * the text null.
     */
    @Override
    public String toString() {
        return "EventAdminDto{" +
            "mitId='" + mitId + '\'' +
            ", krbName='" + krbName + '\'' +
            ", name='" + name + '\'' +
            ", dlc='" + dlc + '\'' +
            '}';
    }
}

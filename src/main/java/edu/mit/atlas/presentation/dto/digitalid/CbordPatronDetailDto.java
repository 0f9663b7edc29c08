/*
 * Binds four strings from a JSON object: dbdEmail, localMobileRole, localMobileOrgLabel and
 * localMobileOrgValue. It is nested in CbordAuthDto under "patronDetail". Each field has a plain
 * getter and setter, and none of them checks its value. The label and value fields are separate
 * strings, and nothing here ties one to the other.
 */
package edu.mit.atlas.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped and missing keys leave the matching field null. Stored strings are not
 * trimmed or checked, so an empty string stays empty rather than becoming null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CbordPatronDetailDto {

    @JsonProperty("dbdEmail")
    private String dbdEmail;

    @JsonProperty("localMobileRole")
    private String localMobileRole;

    @JsonProperty("localMobileOrgLabel")
    private String localMobileOrgLabel;

    @JsonProperty("localMobileOrgValue")
    private String localMobileOrgValue;


    public String getDbdEmail() {
        return dbdEmail;
    }

    public void setDbdEmail(String dbdEmail) {
        this.dbdEmail = dbdEmail;
    }

    public String getLocalMobileRole() {
        return localMobileRole;
    }

    public void setLocalMobileRole(String localMobileRole) {
        this.localMobileRole = localMobileRole;
    }

    public String getLocalMobileOrgLabel() {
        return localMobileOrgLabel;
    }

    public void setLocalMobileOrgLabel(String localMobileOrgLabel) {
        this.localMobileOrgLabel = localMobileOrgLabel;
    }

    public String getLocalMobileOrgValue() {
        return localMobileOrgValue;
    }

    public void setLocalMobileOrgValue(String localMobileOrgValue) {
        this.localMobileOrgValue = localMobileOrgValue;
    }


    @Override
    public String toString() {
        // Each string is quoted, so an absent role prints as localMobileRole='null'.
        return "CbordPatronDetailDto{" +
                "dbdEmail='" + dbdEmail + '\'' +
                ", localMobileRole='" + localMobileRole + '\'' +
                ", localMobileOrgLabel='" + localMobileOrgLabel + '\'' +
                ", localMobileOrgValue='" + localMobileOrgValue + '\'' +
                '}';
    }
}

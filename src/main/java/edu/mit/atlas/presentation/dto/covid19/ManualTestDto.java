/*
 * Holds a manual test entry from JSON: a date string and a numeric test type id.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ManualTestDto {

    @JsonProperty("date")
    String date;

    /**
     * An absent test_type_id reads as 0, which looks the same as an explicit 0.
     */
    @JsonProperty("test_type_id")
    int    testTypeId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTestTypeId() {
        return testTypeId;
    }

    public void setTestTypeId(int testTypeId) {
        this.testTypeId = testTypeId;
    }


}

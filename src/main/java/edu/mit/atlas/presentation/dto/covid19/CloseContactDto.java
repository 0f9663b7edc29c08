package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a reported close contact (date yyyy-MM-dd).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloseContactDto {
    @JsonProperty("date")
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

/*
 * Summarizes a schedule slot as an available count, a reserved count and a start date string, all
 * read from JSON with unknown keys ignored.
 */
package edu.mit.atlas.presentation.dto.spaces;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpaceScheduleSummaryDto {
    /**
     * Both counts are primitive ints that default to 0, and nothing here keeps available and
     * reserved consistent with each other.
     */
    @JsonProperty("available")
    private int available;
    @JsonProperty("date_from")
    private String dateFrom;
    @JsonProperty("reserved")
    private int reserved;

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }
}

/*
 * Reads a single integer count from JSON. Unknown keys are skipped, and a missing count reads as
 * 0.
 */
package edu.mit.atlas.presentation.dto.spaces;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReserveSummaryDto {
    @JsonProperty("count")
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

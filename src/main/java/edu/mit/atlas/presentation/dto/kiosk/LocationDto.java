/*
 * Binds a kiosk location from JSON into four strings: an id, a description, a location text and a
 * printer GUID. Unknown keys are skipped and absent ones are left null.
 */
package edu.mit.atlas.presentation.dto.kiosk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("description")
    private String description;
    @JsonProperty("location")
    private String location;
    /**
     * Stored as plain text; nothing parses or checks it as a GUID, so a malformed value passes
     * through unchanged.
     */
    @JsonProperty("printerGuid")
    private String printerGuid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPrinterGuid() {
        return printerGuid;
    }

    public void setPrinterGuid(String printerGuid) {
        this.printerGuid = printerGuid;
    }

}

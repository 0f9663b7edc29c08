/*
 * Models one history line as JSON: an id, a type string, main text and subtext, a date and a
 * nested icon object. Jackson builds the icon by reading its JSON object into VaccineIconDto,
 * using that class's own key mappings.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of one line of a vaccine history.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineDisplayItemDto {
    @JsonProperty("id")
    private String id;
    /**
     * A string here, unlike the int type of ExemptionDto and VaccineProofUploadDto.
     */
    @JsonProperty("type")
    private String type;
    @JsonProperty("text")
    private String text;
    @JsonProperty("subtext")
    private String subtext;
    /**
     * Null when the icon key is missing or null, so readers must check it before reading its
     * fields.
     */
    @JsonProperty("icon")
    private VaccineIconDto icon;
    @JsonProperty("date")
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public VaccineIconDto getIcon() {
        return icon;
    }

    public void setIcon(VaccineIconDto icon) {
        this.icon = icon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

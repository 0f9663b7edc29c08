/*
 * Pairs a string id with its text; the empty constructor serves Jackson and the two-argument one
 * builds an entry in code.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a pass text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CovidTextsDto {
    @JsonProperty("id")
    private String id;
    /**
     * Null when the key is absent; nothing here checks that id and text are both present.
     */
    @JsonProperty("text")
    private String text;

    public CovidTextsDto() {
    }

    public CovidTextsDto(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

/*
 * Three string keys mapped one to one onto fields; the empty constructor lets Jackson create an
 * instance before filling it, and the three-argument one builds a page in code.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of an acknowledgement page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AcknowledgeDto {
    @JsonProperty("title")
    private String title;
    /**
     * Any string is accepted; no fixed set of types is checked here.
     */
    @JsonProperty("type")
    private String type;
    /**
     * Null when the key is missing.
     */
    @JsonProperty("text")
    private String text;

    public AcknowledgeDto() {
    }

    public AcknowledgeDto(String title, String type, String text) {
        this.title = title;
        this.type = type;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}

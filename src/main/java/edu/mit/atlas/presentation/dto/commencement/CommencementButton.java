/*
 * Pairs a label with a visibility flag read from JSON and is Serializable, so it can travel
 * through Java serialization along with its String and boolean fields.
 */
package edu.mit.atlas.presentation.dto.commencement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommencementButton implements Serializable {
    @JsonProperty("text")
    private String text;
    /**
     * Reads as false when the key is absent.
     */
    @JsonProperty("visible")
    private boolean visible;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}

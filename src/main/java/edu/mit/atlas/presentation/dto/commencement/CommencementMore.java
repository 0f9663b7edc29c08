/*
 * Label, visibility flag and an extra string read from JSON, with the same three keys as
 * CommencementPickupLocation; Serializable for passing through Java serialization.
 */
package edu.mit.atlas.presentation.dto.commencement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommencementMore implements Serializable {
    @JsonProperty("text")
    private String text;
    /**
     * False when the key is absent.
     */
    @JsonProperty("visible")
    private boolean visible;
    /**
     * Free text with no format enforced here; null when absent.
     */
    @JsonProperty("extra")
    private String extra;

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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}

/*
 * Jackson form of one registration text with id, text, target and type, matching the domain Text
 * field for field.
 */
package edu.mit.registration.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TextDto {

    /**
     * Null when the JSON omits it; such an entry never matches in TextResponse.getValueById, which
     * calls equals on the wanted id.
     */
    private String textId;
    private String text;
    private String target;
    private String type;

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

package edu.mit.registration.core.domain;

import java.util.ArrayList;
import java.util.List;

import edu.mit.registration.core.domain.api.ApiResponseBase;

/**
 * The registration texts, looked up by their id.
 */
public class TextResponse extends ApiResponseBase {

    private List<Text> texts = new ArrayList<>();

    public List<Text> getTexts() {
        return texts;
    }

    public void setTexts(List<Text> texts) {
        this.texts = texts;
    }

    /**
     * The text of the first entry with the given id, or null when there is none.
     */
    public String getValueById(String id) {
        if (texts == null) {
            return null;
        }
        for (Text t : texts) {
            if (id.equals(t.getTextId())) {
                return t.getText();
            }
        }
        return null;
    }
}

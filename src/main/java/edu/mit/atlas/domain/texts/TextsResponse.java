/*
 * Carries the texts list from TextApi.getTexts and, once set, a textId-to-text map for lookup.
 */
package edu.mit.atlas.domain.texts;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.HashMap;
import java.util.List;

public class TextsResponse extends ApiResponseBase {
    private List<TextData> texts;
    private HashMap<String,String> hmTexts;

    public List<TextData> getTexts() {
        return texts;
    }

    /**
     * The list must not be null. The map is a snapshot: later list changes don't reach it, and a
     * duplicate textId keeps the last entry.
     */
    public void setTexts(List<TextData> texts) {
        this.texts = texts;
        hmTexts = new HashMap<>();

        texts.stream().forEach(o -> {
            hmTexts.put(o.getTextId(), o.getText());
        });
    }

    /**
     * Returns null until setTexts has run.
     */
    public HashMap<String, String> getTextsAsHashMap() {
        return hmTexts;
    }
}

/*
 * Response carrying a list of Text entries and able to index them by id.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextResponse extends ApiResponseBase {
    private List<Text> textList;

    public List<Text> getTextList() {
        return textList;
    }

    public void setTextList(List<Text> textList) {
        this.textList = textList;
    }

    /**
     * Builds a fresh id-to-text map; when two entries share an id, the later entry's text wins.
     * textList must be set before calling.
     */
    public Map<String, String> getTextMap(){
        Map<String, String> textMap = new HashMap<>();

        for(Text text : textList){
            textMap.put(text.getId(), text.getText());
        }

        return textMap;
    }
}

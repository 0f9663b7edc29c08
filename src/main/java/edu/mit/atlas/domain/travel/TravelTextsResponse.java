/*
 * Carries a list of TravelTexts entries on top of the shared API response base.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class TravelTextsResponse extends ApiResponseBase {
    private List<TravelTexts> texts;

    public List<TravelTexts> getTexts() {
        return texts;
    }

    public void setTexts(List<TravelTexts> texts) {
        this.texts = texts;
    }

    @Override
    public String toString() {
        // Prints only the texts list; fields of the base class are left out, and a null list shows
        // as "null".
        return "TravelTextsResponse{" +
                "texts=" + texts +
                '}';
    }
}

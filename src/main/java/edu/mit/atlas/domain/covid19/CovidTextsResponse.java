/*
 * Carries a list of CovidTexts items in an API response type derived from ApiResponseBase.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class CovidTextsResponse extends ApiResponseBase {

    private List<CovidTexts> covidTexts;

    public List<CovidTexts> getCovidTexts() {
        return covidTexts;
    }

    public void setCovidTexts(List<CovidTexts> covidTexts) {
        this.covidTexts = covidTexts;
    }

    /**
     * Appends super.toString() after the list, so the base-class output follows the closing brace.
     */
    @Override
    public String toString() {
        return "CovidTextsResponse{" +
                "covidTexts=" + covidTexts +
                "} " + super.toString();
    }
}

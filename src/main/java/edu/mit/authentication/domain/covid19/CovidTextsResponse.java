/*
 * Carries a list of CovidTexts entries alongside the ApiResponseBase fields. toString prints the
 * list followed by the base text.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.api.ApiResponseBase;

import java.util.List;

public class CovidTextsResponse extends ApiResponseBase
{
    /**
     * Null until setCovidTexts is called, so callers should check before iterating.
     */
    private List<CovidTexts> covidTexts;

    public List<CovidTexts> getCovidTexts()
    {
        return covidTexts;
    }

    public void setCovidTexts(List<CovidTexts> covidTexts)
    {
        this.covidTexts = covidTexts;
    }

    @Override
    public String toString()
    {
        return "CovidTextsResponse{" +
                "covidTexts=" + covidTexts +
                "} " + super.toString();
    }
}

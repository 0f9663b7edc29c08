/*
 * Wraps the list of Covid19Feature entries with the shared ApiResponseBase fields. The list starts
 * null, so callers must expect null before it is set.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.api.ApiResponseBase;

import java.util.List;

public class Covid19FeatureResponse extends ApiResponseBase {
    private List<Covid19Feature> featureList;

    public List<Covid19Feature> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<Covid19Feature> featureList) {
        this.featureList = featureList;
    }


    /**
     * Prints only the list, not the base-class fields.
     */
    @Override
    public String toString() {
        return "Covid19FeatureResponse{" +
                "\n                            featureList=" + featureList +
                '}';
    }
}

/*
 * Carries the list of Covid19Feature entries on top of the ApiResponseBase fields; the list is
 * null until set.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class Covid19FeatureResponse extends ApiResponseBase {

    private List<Covid19Feature> featureList;

    public List<Covid19Feature> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<Covid19Feature> featureList) {
        this.featureList = featureList;
    }

    @Override
    public String toString() {
        // Prints only the feature list on a new indented line and leaves out the inherited base
        // fields.
        return "Covid19FeatureResponse{" +
                    "\n                            featureList=" + featureList +
                "}";
    }
}

/*
 * Pairs a version string with the names of features for it. The array is stored and returned as
 * the same reference, and either field stays null until set.
 */
package edu.mit.atlas.domain.api;


public class Feature {
    private String version;
    private String[] featureList;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String[] getFeatureList() {
        return featureList;
    }

    public void setFeatureList(String[] featureList) {
        this.featureList = featureList;
    }

}

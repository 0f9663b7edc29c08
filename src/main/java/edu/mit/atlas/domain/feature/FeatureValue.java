/*
 * Single-string holder for a feature value, null until set.
 */
package edu.mit.atlas.domain.feature;


public class FeatureValue {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

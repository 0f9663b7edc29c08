/*
 * Carries a list of ComorbidityType entries on top of the ApiResponseBase fields; the list is null
 * until set, and toString prints it via the list's toString.
 */
package edu.mit.atlas.domain.covid19.prescreen;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class ComorbidityResponse extends ApiResponseBase {
    /**
     * Package-private, so classes in the same package can reach it without the getter.
     */
    List<ComorbidityType> comorbidityTypes;

    public List<ComorbidityType> getComorbidityTypes() {
        return comorbidityTypes;
    }

    public void setComorbidityTypes(List<ComorbidityType> comorbidityTypes) {
        this.comorbidityTypes = comorbidityTypes;
    }

    @Override
    public String toString() {
        return "ComorbidityResponse{" +
                "comorbidityTypes=" + comorbidityTypes +
                '}';
    }
}

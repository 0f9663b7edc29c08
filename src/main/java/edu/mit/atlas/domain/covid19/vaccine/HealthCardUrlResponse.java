/*
 * Response wrapping a health-card URL object on top of the base API response fields.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class HealthCardUrlResponse extends ApiResponseBase {
     private HealthCardUrl healthCardUrl;

    public HealthCardUrl getHealthCardUrl() {
        return healthCardUrl;
    }

    public void setHealthCardUrl(HealthCardUrl healthCardUrl) {
        this.healthCardUrl = healthCardUrl;
    }

    @Override
    public String toString() {
        return "HealthCardUrlResponse{" +
                "healthCardUrl=" + healthCardUrl +
                '}';
    }
}

package edu.mit.onboarding.core.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import edu.mit.authentication.domain.api.ApiResponseBase;

/**
 * Answer of GET onboarding-v1/validations/hasSession: whether the user has an onboarding session.
 * The body is read straight into this object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionResponse extends ApiResponseBase {

    private boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}

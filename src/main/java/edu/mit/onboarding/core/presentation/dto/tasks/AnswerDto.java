/*
 * A result paired with an action, both plain strings, as a Jackson bean that ignores unknown JSON
 * properties; no value is checked or converted.
 */
package edu.mit.onboarding.core.presentation.dto.tasks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerDto {

    private String result;
    private String action;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}

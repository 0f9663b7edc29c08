/*
 * Pairs a question's int id with whether it is checked, the same shape as Covid19VaccineAnswerDto.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of the answer to one attestation question.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19SurveyAnswerDto {
    /**
     * Primitive, so a missing id reads as 0 and a missing checked reads as false.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("checked")
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

/*
 * Carries one Covid19AttestVaccineQuestion on top of the ApiResponseBase fields; it is null until
 * set.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class Covid19AttestVaccineQuestionReponse extends ApiResponseBase {
    private Covid19AttestVaccineQuestion attestVaccineQuestions;

    public Covid19AttestVaccineQuestion getAttestVaccineQuestions() {
        return attestVaccineQuestions;
    }

    public void setAttestVaccineQuestions(Covid19AttestVaccineQuestion attestVaccineQuestions) {
        this.attestVaccineQuestions = attestVaccineQuestions;
    }

    @Override
    public String toString() {
        // The base class's string follows the closing brace directly, so both parts print as one
        // run.
        return "Covid19AttestVaccineQuestionReponse{" + "attestVaccineQuestions=" + attestVaccineQuestions + '}' +
                super.toString();
    }
}

/*
 * Response wrapper returned by VisitorApi.getAttestVaccineQuestions, holding a single question
 * object beside the base HTTP status fields.
 */
package edu.mit.visitorAccess.core.domain.attestation;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

public class Covid19AttestVaccineQuestionReponse extends ApiResponseBase {

    private Covid19AttestVaccineQuestion attestVaccineQuestions;

    public Covid19AttestVaccineQuestionReponse(){

    }

    public Covid19AttestVaccineQuestion getAttestVaccineQuestions() {
        return attestVaccineQuestions;
    }

    public void setAttestVaccineQuestions(Covid19AttestVaccineQuestion attestVaccineQuestions) {
        this.attestVaccineQuestions = attestVaccineQuestions;
    }

    @Override
    public String toString() {
        return "Covid19AttestVaccineQuestionReponse" + "{attestVaccineQuestions=" + attestVaccineQuestions + '}' + super.toString();
    }
}

/*
 * Response wrapper for posting vaccine attestation answers: it adds the posted
 * Covid19AttestVaccineQuestionPost to the shared HTTP status fields of ApiResponseBase.
 */
package edu.mit.visitorAccess.core.domain.attestation;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

public class Covid19AttestVaccineQuestionPostResponse extends ApiResponseBase {
    private Covid19AttestVaccineQuestionPost attestVaccineQuestionsPost;

    public Covid19AttestVaccineQuestionPostResponse() {

    }

    public Covid19AttestVaccineQuestionPost getAttestVaccineQuestionsPost() {
        return attestVaccineQuestionsPost;
    }

    public void setAttestVaccineQuestionsPost(Covid19AttestVaccineQuestionPost attestVaccineQuestionsPost) {
        this.attestVaccineQuestionsPost = attestVaccineQuestionsPost;
    }

    @Override
    public String toString() {
        // Prints this payload first, then the base class fields.
        return "Covid19AttestVaccineQuestionPostResponse" + "{attestVaccineQuestionsPost=" + attestVaccineQuestionsPost + '}' + super.toString();
    }
}

/*
 * Carries one Covid19AttestVaccineQuestionPost on top of the ApiResponseBase fields; it is null
 * until set.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class Covid19AttestVaccineQuestionPostResponse extends ApiResponseBase {

    private Covid19AttestVaccineQuestionPost attestVaccineQuestionsPost;

    public Covid19AttestVaccineQuestionPost getAttestVaccineQuestionsPost() {
        return attestVaccineQuestionsPost;
    }

    public void setAttestVaccineQuestionsPost(Covid19AttestVaccineQuestionPost attestVaccineQuestionsPost) {
        this.attestVaccineQuestionsPost = attestVaccineQuestionsPost;
    }

    @Override
    public String toString() {
        // Appends the base class's string right after the closing brace with no space, unlike
        // AcknowledgeResponse.
        return "Covid19AttestVaccineQuestionPostResponse{" +
                "attestVaccineQuestionsPost=" + attestVaccineQuestionsPost +
                "}" + super.toString();
    }
}

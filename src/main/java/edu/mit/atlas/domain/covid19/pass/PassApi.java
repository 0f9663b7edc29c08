/*
 * Declares the client-side contract for the pass features: status and survey, building access,
 * waivers, training, user info, phone number, medical testing and planning, texts and vaccine
 * attestation. The interface holds no state and fixes no order of calls; each method takes at most
 * a few plain arguments or one request object and returns one result object. Every write except
 * postSurvey returns a plain ApiResponseBase, while reads return their own specific response
 * types.
 */
package edu.mit.atlas.domain.covid19.pass;

import edu.mit.atlas.domain.Covid19ReportSymptomsPost;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.covid19.AcknowledgeResponse;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestionPost;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestionReponse;
import edu.mit.atlas.domain.covid19.Covid19BuildingAccessResponse;
import edu.mit.atlas.domain.covid19.Covid19Confirmation;
import edu.mit.atlas.domain.covid19.Covid19FeatureResponse;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.Covid19SurveyRequest;
import edu.mit.atlas.domain.covid19.Covid19TrainingRequirementResponse;
import edu.mit.atlas.domain.covid19.Covid19UnobservedUserInfo;
import edu.mit.atlas.domain.covid19.Covid19Waiver;
import edu.mit.atlas.domain.covid19.Covid19WaiverResponse;
import edu.mit.atlas.domain.covid19.CovidTextsResponse;
import edu.mit.atlas.domain.covid19.MedicalPlanningResponse;
import edu.mit.atlas.domain.covid19.MedicalQueueTimesResponse;
import edu.mit.atlas.domain.covid19.PhoneNumberResponse;
import edu.mit.atlas.domain.covid19.QuestionResponse;
import edu.mit.atlas.domain.covid19.medical.MedicalHoldInfoResponse;

import java.util.Date;

public interface PassApi {
    /**
     * Unlike the other submissions, this returns the same Covid19StatusResponse type as
     * getCovid19Status rather than a plain ApiResponseBase.
     */
    Covid19StatusResponse postSurvey(Covid19SurveyRequest request);
    Covid19StatusResponse getCovid19Status();
    /**
     * Overload of the no-argument status read that adds a widget flag; both forms return
     * Covid19StatusResponse.
     */
    Covid19StatusResponse getCovid19Status(boolean widget);
    Covid19BuildingAccessResponse getBuildingAccess();
    Covid19WaiverResponse getWaiver();
    Covid19TrainingRequirementResponse getTrainingRequirements();
    Covid19FeatureResponse getFeatures();
    ApiResponseBase postWaiver(Covid19Waiver covid19Waiver);
    ApiResponseBase postConfirmation(Covid19Confirmation confirmation);
    ApiResponseBase postUserInfo(Covid19UnobservedUserInfo covid19UnobservedUserInfo);
    QuestionResponse getQuestions(boolean fetchNewOnes);
    /**
     * The status is passed as a raw int code; no type in this interface limits which values may be
     * sent.
     */
    ApiResponseBase updateCovid19Status(int covidStatusCode);
    ApiResponseBase postReportSymptoms(Covid19ReportSymptomsPost covid19ReportSymptomsPost);
    PhoneNumberResponse getPhoneNumber();
    /**
     * Takes the number as a plain String and returns ApiResponseBase, while the matching read,
     * getPhoneNumber, returns PhoneNumberResponse.
     */
    ApiResponseBase patchPhoneNumber(String phoneNumber);
    MedicalQueueTimesResponse getMedicalQueueTimes();
    MedicalHoldInfoResponse getMedicalHoldInfo();
    /**
     * Overload taking a medical test type; the no-argument form below sits beside it and returns
     * the same response type.
     */
    MedicalQueueTimesResponse getMedicalDropOffLocations(int medicalTestType);
    MedicalQueueTimesResponse getMedicalDropOffLocations();
    MedicalPlanningResponse getMedicalPlanning();
    /**
     * Takes a date and a selected flag; getMedicalPlanning is the matching read, returning
     * MedicalPlanningResponse.
     */
    ApiResponseBase selectMedicalPlanning(Date date, boolean selected);
    CovidTextsResponse getCovid19Texts();
    ApiResponseBase postAttestVaccineQuestions(Covid19AttestVaccineQuestionPost questions);
    Covid19AttestVaccineQuestionReponse getAttestVaccineQuestions();
    AcknowledgeResponse getAcknowledgeSetup();
}

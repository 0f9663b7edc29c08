/*
 * Contract for saving and reading back app state: display texts, the base URL, survey questions
 * and answers, the vaccine exemption reason, tokens, the active tab, invites and attestation
 * vaccine data. Saves and reads come in matching pairs, and each save reports success as a
 * boolean. Saves taking lists or objects declare Jackson's JsonProcessingException, which signals
 * a serialization failure.
 */
package edu.mit.visitorAccess.core.domain;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.visitorAccess.core.application.TokenRefreshListener;
import edu.mit.visitorAccess.core.domain.attestation.Covid19AttestVaccineQuestion;
import edu.mit.visitorAccess.core.domain.attestation.Covid19SurveyAnswer;
import edu.mit.visitorAccess.core.domain.attestation.Question;

import java.util.List;

public interface Settings {

    boolean saveTexts(List<Text> textList) throws JsonProcessingException;

    List<Text> getTexts();

    void setBaseUrl(String url);

    String getBaseUrl();

    boolean saveReasonForNotGettingVaccine(String reason);

    String getReasonForNotGettingVaccine();

    boolean saveAnswers(List<Covid19SurveyAnswer> answers) throws JsonProcessingException;

    List<Covid19SurveyAnswer> getAnswers();

    boolean saveQuestions(List<Question> questions) throws JsonProcessingException;

    List<Question> getQuestions();

    /**
     * Token handling is split across an auth access code, an access token and an auth access
     * token, each with its own method; refreshCognitoToken reports its result as a boolean.
     */
    boolean saveAuthAccessCode(String authCode);

    void setTokenRefreshListener(TokenRefreshListener tokenRefreshListener);

    boolean refreshCognitoToken();

    boolean saveAccessToken(String accessToken);

    String getAccessToken();

    String getAuthAccessToken();

    boolean saveActiveTab(String tab);

    String getActiveTab();

    AppCompatActivity getLandingActivity();

    boolean saveInvites(List<Invite> invites) throws JsonProcessingException;

    List<Invite> getInvites();

    boolean saveAttestationVaccineAnswer(String answer);

    String getAttestationVaccineAnswer();

    boolean saveAttestationVaccineData(Covid19AttestVaccineQuestion data) throws JsonProcessingException;

    Covid19AttestVaccineQuestion getAttestationVaccineData();
}

/*
 * Persists app state in the private SharedPreferences file "Visitors": base URL, tokens, vaccine
 * attestation answers, survey answers, questions, texts, invites and the active tab. Plain strings
 * are stored as they are. Lists and objects are first mapped to DTOs by the mapper classes, then
 * written as JSON through one lazily created Jackson ObjectMapper, and the getters reverse that
 * path. A getter returns null when its key was never written or its JSON no longer parses. Every
 * write uses commit(), which blocks until the value is on disk and returns whether it succeeded.
 * Token refresh and the landing activity are delegated to a TokenRefreshListener, which
 * setTokenRefreshListener must supply first; otherwise those calls log an error and return false
 * or null.
 */
package edu.mit.visitorAccess.core.infrastructure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.visitorAccess.core.application.TokenRefreshListener;
import edu.mit.visitorAccess.core.domain.Invite;
import edu.mit.visitorAccess.core.domain.Settings;
import edu.mit.visitorAccess.core.domain.Text;
import edu.mit.visitorAccess.core.domain.attestation.Covid19AttestVaccineQuestion;
import edu.mit.visitorAccess.core.domain.attestation.Covid19SurveyAnswer;
import edu.mit.visitorAccess.core.domain.attestation.Question;
import edu.mit.visitorAccess.core.presentation.dto.Covid19AttestVaccineQuestionDto;
import edu.mit.visitorAccess.core.presentation.dto.Covid19SurveyAnswerDto;
import edu.mit.visitorAccess.core.presentation.dto.InviteDto;
import edu.mit.visitorAccess.core.presentation.dto.QuestionDto;
import edu.mit.visitorAccess.core.presentation.dto.TextDto;
import edu.mit.visitorAccess.core.presentation.dto.mapper.Covid19AnswerDtoListMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.Covid19AttestVaccineQuestionMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.InviteMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.QuestionDtoListMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.TextsMapper;

import java.util.List;

public class SettingsImpl implements Settings {
    private static final String TAG = SettingsImpl.class.getCanonicalName();
    private static final String PREF_PRIVATE_NAME = "Visitors";
    private final SharedPreferences preferences;
    private ObjectMapper objectMapper;
    /**
     * In-memory copy of the ACCESS_TOKEN preference; null means it has not been loaded yet or
     * nothing is stored.
     */
    private String accessToken = null;
    private TokenRefreshListener tokenRefreshListener;

    protected final Context ctx;
    public SettingsImpl(Context ctx) {
        this.ctx = ctx;
        this.preferences = ctx.getSharedPreferences(PREF_PRIVATE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Created on first use and then shared by every JSON read and write in this class.
     */
    public ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        return objectMapper;
    }

    @Override
    public void setTokenRefreshListener(TokenRefreshListener listener) {
        this.tokenRefreshListener = listener;
    }

    @Override
    public boolean refreshCognitoToken()
    {
        // Without braces only the return is guarded; with no listener, control falls through to
        // the log line and reports false.
        if (tokenRefreshListener != null)
        return tokenRefreshListener.refreshCognitoToken();
        Log.e(TAG, "tokenRefreshListener is null.  Make sure you setTokenRefreshListener");
        return false;
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        // The boolean from commit is discarded, so a failed write goes unnoticed by the caller.
        preferences.edit().putString("BASE_URL", baseUrl).commit();
    }

    @Override
    public String getBaseUrl() {
        String url = preferences.getString("BASE_URL", null);
        // When nothing was saved, a built-in default host is returned after logging, so this
        // getter never returns null for an unset key.
        if (url == null) {
            Log.e(TAG, "Base URL is null = set it in the Atlas activity");
            url = "https://api-dev.campus.example";
        }
        return url;
    }

    @Override
    public boolean saveAccessToken(String token) {
        // The cache is updated before the commit, so getAccessToken returns the new token even if
        // the disk write reports false.
        accessToken = token;
        return preferences.edit().putString("ACCESS_TOKEN", accessToken).commit();
    }

    @Override
    public String getAccessToken() {
        // Loaded from preferences only while the cache is null; if no token was ever saved, each
        // call queries preferences again.
        if (accessToken == null) {
            accessToken = preferences.getString("ACCESS_TOKEN", null);
        }
        return accessToken;
    }

    @Override
    public String getAuthAccessToken() {
        // Reads AUTH_ACCESS_CODE, a different key from ACCESS_TOKEN, and defaults to an empty
        // string, so an unset code is sent as an empty Authorization header, not a missing one.
        return preferences.getString("AUTH_ACCESS_CODE", "");
    }

    @Override
    public boolean saveAuthAccessCode(String authCode) {
        Log.v(TAG, "Saving auth access code");
        return preferences.edit().putString("AUTH_ACCESS_CODE", authCode).commit();
    }

    @Override
    public boolean saveAttestationVaccineAnswer(String answer) {
        return preferences.edit().putString("ATTESTATION_VACCINE_ANSWER", answer).commit();

    }
    @Override
    public String getAttestationVaccineAnswer() {
        return preferences.getString("ATTESTATION_VACCINE_ANSWER", null);

    }

    @Override
    public boolean saveReasonForNotGettingVaccine(String reason) {
        return preferences.edit().putString("REASON_FOR_NOT_GETTING_VACCINE", reason).commit();

    }

    @Override
    public String getReasonForNotGettingVaccine() {
        return preferences.getString("REASON_FOR_NOT_GETTING_VACCINE", null);

    }

    @Override
    public boolean saveAnswers(List<Covid19SurveyAnswer> answers) throws JsonProcessingException {
        // writeValueAsString runs before putString, so a serialization failure throws to the
        // caller and leaves the stored answers unchanged.
        return preferences.edit().putString("COVID19_ANSWERS",
                getObjectMapper().writeValueAsString(Covid19AnswerDtoListMapper.mapFrom(answers))).commit();
    }

        @Override
    public List<Covid19SurveyAnswer> getAnswers() {
        String answerJson = preferences.getString("COVID19_ANSWERS", null);
        List<Covid19SurveyAnswer> answers;
        // A missing key returns null at once; an empty list that was saved is stored as "[]" and
        // is handed to the mapper like any other list.
        if (answerJson == null) {
            return null;
        }
        try {
             // The collection type is built explicitly because List<Covid19SurveyAnswerDto>.class
             // cannot be named; without it Jackson would produce generic maps instead of DTOs.
             List<Covid19SurveyAnswerDto> list =
                     getObjectMapper().readValue(answerJson,
                             getObjectMapper().getTypeFactory().constructCollectionType(List.class, Covid19SurveyAnswerDto.class));
             answers = Covid19AnswerDtoListMapper.mapTo(list);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse answers json", e);
            answers = null;
        }
        return answers;
    }


    @Override
    public boolean saveAttestationVaccineData(Covid19AttestVaccineQuestion data) throws JsonProcessingException {
        // Stored as a single JSON object, not a list, and read back by getAttestationVaccineData
        // through the same mapper.
        return preferences.edit().putString("ATTESTATION_VACCINE_DATA",
                getObjectMapper().writeValueAsString(Covid19AttestVaccineQuestionMapper.map(data))).commit();
    }

    @Override
    public Covid19AttestVaccineQuestion getAttestationVaccineData() {
        String answerJson = preferences.getString("ATTESTATION_VACCINE_DATA", null);
        Covid19AttestVaccineQuestion attestData;
        if (answerJson == null) {
            return null;
        }
        try {
            Covid19AttestVaccineQuestionDto dto =
                    getObjectMapper().readValue(answerJson,
                            Covid19AttestVaccineQuestionDto.class);
            attestData = Covid19AttestVaccineQuestionMapper.map(dto);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse answers json", e);
            attestData = null;
        }
        return attestData;
    }

    @Override
    public List<Question> getQuestions() {
        String questionJson = preferences.getString("QUESTIONS", null);
        List<Question> questions;
        if (questionJson == null) {
            return null;
        }
        try {
            // Same collection-type pattern as getAnswers, with QuestionDto as the element type.
            List<QuestionDto> list = getObjectMapper()
                    .readValue(questionJson,
                            getObjectMapper().getTypeFactory().constructCollectionType(List.class, QuestionDto.class));
            questions = QuestionDtoListMapper.mapTo(list);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse question", e);
            questions = null;
        }
        return questions;
    }

    @Override
    public boolean saveQuestions(List<Question> questions) throws JsonProcessingException {
        return preferences.edit().putString("QUESTIONS",
                getObjectMapper().writeValueAsString(QuestionDtoListMapper.mapFrom(questions))).commit();
    }

    @Override
    public List<Text> getTexts() {
        String textJson = preferences.getString("TEXTS", null);
        List<Text> texts;
        if (textJson == null) {
            return null;
        }
        try {
            // Texts use TextsMapper's list methods in both directions, so the stored JSON always
            // holds TextDto entries.
            List<TextDto> list = getObjectMapper()
                    .readValue(textJson,
                            getObjectMapper().getTypeFactory().constructCollectionType(List.class, TextDto.class));
            texts = TextsMapper.mapToList(list);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse texts", e);
            texts = null;
        }
        return texts;
    }

    @Override
    public boolean saveTexts(List<Text> texts) throws JsonProcessingException {
        return preferences.edit().putString("TEXTS",
                getObjectMapper().writeValueAsString(TextsMapper.mapFromList(texts))).commit();
    }

    @Override
    public List<Invite> getInvites() {
        String invitesJson = preferences.getString("INVITES", null);
        List<Invite> invites;
        if (invitesJson == null) {
            return null;
        }
        try {
            // The JSON holds InviteDto entries (as saveInvites writes them), mapped back through
            // InviteMapper.
            List<InviteDto> list =
                    getObjectMapper()
                            .readValue(invitesJson,
                                    getObjectMapper().getTypeFactory().constructCollectionType(List.class, InviteDto.class));
            invites = InviteMapper.mapToList(list);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse invites", e);
            invites = null;
        }
        return invites;
    }

    @Override
    public boolean saveInvites(List<Invite> invites) throws JsonProcessingException {
        return preferences.edit().putString("INVITES",
                getObjectMapper().writeValueAsString(InviteMapper.mapFromList(invites))).commit();
    }

    @Override
    public boolean saveActiveTab(String tabId)
    {
        // Passing null removes the key instead of storing a null string, so getActiveTab then
        // falls back to its null default.
        if (tabId != null)
            return preferences.edit().putString("ACTIVE_TAB", tabId).commit();
        else
            return preferences.edit().remove("ACTIVE_TAB").commit();
    }

    @Override
    public String getActiveTab()
    {
        return preferences.getString("ACTIVE_TAB", null);
    }

    @Override
    public AppCompatActivity getLandingActivity()
    {
        // Depends on the same listener as refreshCognitoToken; before setTokenRefreshListener is
        // called this logs and returns null.
        if (tokenRefreshListener == null){
            Log.e(TAG, "Cannot get landing activity - tokenRefreshListener is null");
            return null;
        }
        return tokenRefreshListener.getMainActivity();
    }

}

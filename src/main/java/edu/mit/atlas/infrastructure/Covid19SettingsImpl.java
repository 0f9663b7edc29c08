/*
 * Persists COVID-19 related app data in one private Android SharedPreferences file, storing each
 * list or object as a JSON string under its own fixed key. Every JSON save path converts domain
 * objects to DTOs through a matching mapper, serializes them with the one shared Jackson
 * ObjectMapper and writes synchronously with commit, returning whether the write succeeded. Every
 * load path reads the string back, deserializes it into DTOs and maps them back to domain objects.
 * A missing key yields null or an empty list depending on the getter, and parse failures are
 * logged and turned into a fallback or rethrown. Besides the JSON entries, the same file holds
 * plain strings, an onboarding flag, a default location id and per-key timestamps that decide
 * whether a cached API result is still fresh, and clearPreferences wipes all of them together.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.domain.AppStage;
import edu.mit.atlas.domain.SettingConstants;
import edu.mit.atlas.domain.covid19.Acknowledge;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestion;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19SurveyAnswer;
import edu.mit.atlas.domain.covid19.Covid19VaccineAnswer;
import edu.mit.atlas.domain.covid19.CovidTexts;
import edu.mit.atlas.domain.covid19.Question;
import edu.mit.atlas.domain.covid19.VaccineQuestion;
import edu.mit.atlas.domain.covid19.prescreen.AvailabilityType;
import edu.mit.atlas.domain.covid19.prescreen.ComorbidityType;
import edu.mit.atlas.domain.covid19.prescreen.InterestType;
import edu.mit.atlas.domain.covid19.prescreen.JobTypeRole;
import edu.mit.atlas.domain.covid19.prescreen.LocationType;
import edu.mit.atlas.domain.covid19.prescreen.ReceivedType;
import edu.mit.atlas.domain.covid19.prescreen.RelationshipType;
import edu.mit.atlas.domain.covid19.vaccine.RejectionReason;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.presentation.dto.covid19.AcknowledgeDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19AttestVaccineQuestionDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19FeatureDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19StatusDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19SurveyAnswerDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19VaccineAnswerDto;
import edu.mit.atlas.presentation.dto.covid19.CovidTextsDto;
import edu.mit.atlas.presentation.dto.covid19.QuestionDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.AvailabilityTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.ComorbidityDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.InterestTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.JobRoleTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.LocationTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.ReceivedTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.RelationshipTypeDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.RejectionReasonDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineCompanyDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineQuestionDto;
import edu.mit.atlas.presentation.dto.mappers.covid19.AcknowledgeDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19AnswerDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19AttestVaccineQuestionMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19FeatureDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19StatusDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19VaccineAnswerDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.CovidTextDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.PrescreeningMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.QuestionDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineProofMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineQuestionDtoListMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All state lives in the preferences file rather than in fields, so separate instances built from
 * the same context read and write the same entries.
 */
public class Covid19SettingsImpl implements Covid19Settings {

    /**
     * Name of the SharedPreferences file that holds every key below; changing it leaves all
     * previously saved data in the old file, where nothing here reads it.
     */
    private final static String SETTING_FILE_NAME = "COVID19";
    /**
     * The string values are what is written to disk, so renaming a value makes earlier saved
     * entries unreachable, while the Java constant names can change freely.
     */
    private final static String QUESTIONS = "QUESTIONS";
    private final static String ATTESTATION_VACCINE_ANSWER = "ATTESTATION_VACCINE_ANSWER";
    private final static String ATTESTATION_VACCINE_DATA = "ATTESTATION_VACCINE_DATA";
    private final static String REASON_FOR_NOT_GETTING_VACCINE = "REASON_FOR_NOT_GETTING_VACCINE";
    private final static String COVID19_ANSWERS = "COVID19_ANSWERS";
    private final static String COVID19_VACCINE_COMPANIES = "COVID19_VACCINE_COMPANIES";
    private final static String COVID19_VACCINE_REJECTION_REASONS = "COVID19_VACCINE_REJECTION_REASONS";
    private final static String COVID19_VACCINE_ANSWERS = "COVID19_VACCINE_ANSWERS";
    private final static String ONBOARDING = "ONBOARDING";
    private final static String COVID19_TEXTS = "COVID19_TEXTS";
    private final static String COVID19_STATUS = "COVID19_STATUS";
    private final static String COVID19_FEATURES = "COVID19_FEATURES";
    private final static String COVID19_ACKNOWLEDGE_LIST = "COVID19_ACKNOWLEDGE_LIST";
    private final static String VACCINE_ACKNOWLEDGE_LIST = "VACCINE_ACKNOWLEDGE_LIST";
    private final static String COVID19_MEDICAL_DEFAULT_LOCATION = "COVID19_MEDICAL_DEFAULT_LOCATION";
    private final static String VACCINE_QUESTIONS = "VACCINE_QUESTIONS";

    //prescreening settings
    private final static String PRESCREEN_INTEREST_TYPES = "PRESCREEN_INTEREST_TYPES";
    /**
     * The prescreening save methods catch serialization errors and return false, while most save
     * methods above let JsonProcessingException propagate to the caller.
     */
    private final static String PRESCREEN_AVAILABILITY_TYPES = "PRESCREEN_AVAILABILITY_TYPES";
    private final static String PRESCREEN_LOCATION_TYPES = "PRESCREEN_LOCATION_TYPES";
    private final static String PRESCREEN_COMORBIDITY_TYPES = "PRESCREEN_COMORBIDITY_TYPES";
    private final static String PRESCREEN_RELATIONSHIP_TYPES = "PRESCREEN_RELATIONSHIP_TYPES";
    private final static String PRESCREEN_JOBROLE_TYPES = "PRESCREEN_JOBROLE_TYPES";
    private final static String PRESCREEN_RECEIVED_TYPES = "PRESCREEN_RECEIVED_TYPES";

    /**
     * Kept so that getApiCallFromLocal can ask AppSettings for the current app stage.
     */
    private Context ctx;
    private static final String TAG = SettingServiceImpl.class.getName();
    private SharedPreferences preferences;
    /**
     * One mapper is reused for every read and write; its type factory also builds the List-of-DTO
     * types that the list getters need.
     */
    private ObjectMapper objectMapper;

    /**
     * The context must not be null because getSharedPreferences is called on it at once;
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public Covid19SettingsImpl(Context ctx) {
        this.ctx = ctx;
        this.objectMapper = new ObjectMapper();
        preferences = ctx.getSharedPreferences(SETTING_FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean saveQuestions(List<Question> questionList) throws JsonProcessingException {
        // Replaces any previously saved questions wholesale. Serialization runs before putString,
        // so a JsonProcessingException leaves the old value untouched; commit blocks until the
        // write finishes and returns false if it fails.
        return preferences.edit().putString(QUESTIONS, objectMapper.writeValueAsString(QuestionDtoListMapper.mapFrom(questionList))).commit();
    }

    @Override
    public List<Question> getQuestions() {
        // Null comes back both when nothing was saved and when the stored JSON cannot be parsed,
        // so callers cannot tell these two cases apart from the result.
        String jsonData = preferences.getString(QUESTIONS, null);
        if(jsonData == null) return null;
        try {
            // constructCollectionType tells Jackson the element type; with List.class alone, type
            // erasure would yield a list of maps rather than QuestionDto objects.
            return QuestionDtoListMapper.mapTo(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, QuestionDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse question", e);
            return null;
        }
    }

    @Override
    public boolean saveAttestationVaccineData(Covid19AttestVaccineQuestion q) throws JsonProcessingException {
        // A single object is stored rather than a list, so the getter reads it back with a plain
        // class literal instead of a collection type.
        return preferences.edit().putString(ATTESTATION_VACCINE_DATA, objectMapper.writeValueAsString(Covid19AttestVaccineQuestionMapper.map(q))).commit();
    }

    @Override
    public Covid19AttestVaccineQuestion getAttestationVaccineData() {
        // Same contract as getQuestions: null for a missing key and null, after logging, for
        // unreadable JSON.
        String jsonData = preferences.getString(ATTESTATION_VACCINE_DATA, null);
        if(jsonData == null) return null;
        try {
            return Covid19AttestVaccineQuestionMapper.map(objectMapper.readValue(jsonData, Covid19AttestVaccineQuestionDto.class));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse answers json", e);
            return null;
        }
    }

    @Override
    public boolean saveAttestationVaccineAnswer(String answer) {
        // The answer is stored as a raw string without JSON encoding; passing null to putString
        // removes the key, after which the getter returns null again.
        return preferences.edit().putString(ATTESTATION_VACCINE_ANSWER, answer).commit();
    }

    @Override
    public String getAttestationVaccineAnswer() {
        // Null when no answer has been saved or after the preferences were cleared.
        return preferences.getString(ATTESTATION_VACCINE_ANSWER, null);
    }

    @Override
    public boolean saveReasonForNotGettingVaccine(String reason) {
        // Written exactly as given, like the attestation answer, and likewise removed when null is
        // passed.
        return preferences.edit().putString(REASON_FOR_NOT_GETTING_VACCINE, reason).commit();
    }

    @Override
    public String getReasonForNotGettingVaccine() {
        return preferences.getString(REASON_FOR_NOT_GETTING_VACCINE, null);
    }

    @Override
    public boolean saveAnswers(List<Covid19SurveyAnswer> answerList) throws JsonProcessingException {
        // Survey answers and vaccine answers are kept under separate keys, so saving one list
        // never overwrites the other.
        return preferences.edit().putString(COVID19_ANSWERS, objectMapper.writeValueAsString(Covid19AnswerDtoListMapper.mapFrom(answerList))).commit();
    }

    @Override
    public boolean saveVaccineAnswers(List<Covid19VaccineAnswer> answerList) throws JsonProcessingException {
        return preferences.edit().putString(COVID19_VACCINE_ANSWERS, objectMapper.writeValueAsString(Covid19VaccineAnswerDtoListMapper.mapFrom(answerList))).commit();
    }

    @Override
    public List<Covid19SurveyAnswer> getAnswers() {
        // Null both for a missing key and for JSON that fails to parse.
        String jsonData = preferences.getString(COVID19_ANSWERS, null);
        if(jsonData == null) return null;
        try {
            return Covid19AnswerDtoListMapper.mapTo(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, Covid19SurveyAnswerDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse answers json", e);
            return null;
        }
    }

    @Override
    public List<Covid19VaccineAnswer> getVaccineAnswers() {
        String jsonData = preferences.getString(COVID19_VACCINE_ANSWERS, null);
        if(jsonData == null) return null;
        try {
            // The DTO element type must match what saveVaccineAnswers wrote, since both go through
            // Covid19VaccineAnswerDtoListMapper.
            return Covid19VaccineAnswerDtoListMapper.mapTo(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, Covid19VaccineAnswerDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse vaccineanswers json", e);
            return null;
        }
    }

    @Override
    public boolean isOnboardingDone() {
        // Defaults to false, so a fresh install or a cleared file reports onboarding as not done.
        return preferences.getBoolean(ONBOARDING, false);
    }

    @Override
    public void setOnboardingDone() {
        // Uses apply instead of commit, so the disk write is asynchronous and no success result is
        // available; a later isOnboardingDone still sees true at once because apply updates the
        // in-memory copy immediately.
        preferences.edit().putBoolean(ONBOARDING, true).apply();
    }

    @Override
    public boolean saveTexts(List<CovidTexts> textsList) throws JsonProcessingException {
        // Overwrites the whole text list; getTextsHM reads whatever was last saved here.
        return preferences.edit().putString(COVID19_TEXTS, objectMapper.writeValueAsString(CovidTextDtoListMapper.mapFrom(textsList))).commit();
    }

    @Override
    public List<CovidTexts> getTexts() {
        String jsonData = preferences.getString(COVID19_TEXTS, null);
        // A missing key and a parse failure both give an empty list, so this getter never returns
        // null, which getTextsHM depends on.
        if(jsonData == null) return new ArrayList<>();
        try {
            return CovidTextDtoListMapper.mapTo(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, CovidTextsDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse texts json", e);
            return new ArrayList<>();
        }
    }

    @Override
    public HashMap<String, String> getTextsHM() {
        // Each text id becomes a map key; when two texts share an id the later one in the list
        // wins, since put overwrites. For example texts (a,"x"), (b,"y"), (a,"z") give {a="z",
        // b="y"}, and no saved texts gives an empty map.
        List<CovidTexts> texts = getTexts();
        HashMap<String, String> hashMap = new HashMap<>();
        for(CovidTexts t : texts) {
            hashMap.put(t.getId(), t.getText());
        }
        return hashMap;
    }

    @Override
    public boolean saveStatus(Covid19Status status) throws JsonProcessingException {
        // The status is a single object, mapped to one DTO before serialization.
        return preferences.edit().putString(COVID19_STATUS, objectMapper.writeValueAsString(Covid19StatusDtoMapper.map(status))).commit();
    }

    @Override
    public Covid19Status getStatus() throws Exception {
        String jsonData = preferences.getString(COVID19_STATUS, null);
        if(jsonData == null) return null;
        try {
            return Covid19StatusDtoMapper.map(objectMapper.readValue(jsonData, Covid19StatusDto.class));
        } catch (Exception e) {
            Log.e(TAG, "unable to parse status", e);
            throw e;
        }
    }

    @Override
    public boolean saveFeatures(List<Covid19Feature> featureList) throws JsonProcessingException {
        // Replaces the stored feature list as one JSON array.
        return preferences.edit().putString(COVID19_FEATURES, objectMapper.writeValueAsString(Covid19FeatureDtoListMapper.mapFrom(featureList))).commit();
    }

    @Override
    public List<Covid19Feature> getFeatures() {
        String jsonData = preferences.getString(COVID19_FEATURES, null);
        // A missing key gives an empty list but a parse failure gives null, so callers have to
        // handle both results.
        if(jsonData == null) return new ArrayList<>();
        try {
            return Covid19FeatureDtoListMapper.mapTo(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, Covid19FeatureDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse status", e);
            return null;
        }
    }

    @Override
    public void markApiCallDone(String key) {
        // Records the current epoch time in milliseconds under the caller-supplied key. These keys
        // share the file with the fixed keys above, so a key equal to one of them would overwrite
        // that entry, and clearPreferences erases the timestamps as well.
        preferences.edit().putLong(key, System.currentTimeMillis()).commit();
    }

    @Override
    public boolean getApiCallFromLocal(String key) {
        // True means the cached data is recent enough to skip the API call. Both conditions must
        // hold: the app stage is not DEV, so DEV always reports false, and less than FIVE_MIN has
        // passed since markApiCallDone for this key. A never-marked key reads as 0, so the elapsed
        // time is the full current epoch time. For example, marked at 1,000,000 ms and checked at
        // 1,060,000 ms gives 60,000 elapsed, fresh whenever FIVE_MIN exceeds that.
        if(AppSettings.getInstance().getAppStage(ctx) != AppStage.DEV && (System.currentTimeMillis() - preferences.getLong(key, 0)) < SettingConstants.FIVE_MIN ) {
            return true;
        }
        return false;
    }

    @Override
    public List<Acknowledge> getAcknowledgeList() {
        String jsonData = preferences.getString(COVID19_ACKNOWLEDGE_LIST, null);
        // A missing key gives an empty list, whereas unreadable JSON gives null after logging.
        if(jsonData == null) return new ArrayList<>();
        try {
            return AcknowledgeDtoMapper.mapList(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, AcknowledgeDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse status", e);
            return null;
        }
    }

    @Override
    public boolean saveAcknowledgeList(List<Acknowledge> ackList) throws JsonProcessingException {
        // Saving uses AcknowledgeDtoMapper.mapListTo and loading uses mapList; the COVID-19 and
        // vaccine acknowledgement lists share the AcknowledgeDto format but live under separate
        // keys.
        return preferences.edit().putString(COVID19_ACKNOWLEDGE_LIST, objectMapper.writeValueAsString(AcknowledgeDtoMapper.mapListTo(ackList))).commit();
    }

    @Override
    public List<Acknowledge> getVaccineAcknowledgeList() {
        String jsonData = preferences.getString(VACCINE_ACKNOWLEDGE_LIST, null);
        // Same split as getAcknowledgeList: empty list when absent, null when the JSON cannot be
        // parsed.
        if(jsonData == null) return new ArrayList<>();
        try {
            return AcknowledgeDtoMapper.mapList(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, AcknowledgeDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse status", e);
            return null;
        }
    }

    @Override
    public boolean saveVaccineAcknowledgeList(List<Acknowledge> ackList) throws JsonProcessingException {
        return preferences.edit().putString(VACCINE_ACKNOWLEDGE_LIST, objectMapper.writeValueAsString(AcknowledgeDtoMapper.mapListTo(ackList))).commit();
    }

    @Override
    public boolean saveMedicalDefaultLocation(int locationId) {
        // Stored as a plain int, with no JSON involved.
        return preferences.edit().putInt(COVID19_MEDICAL_DEFAULT_LOCATION, locationId).commit();
    }

    @Override
    public int getMedicalDefaultLocation() {
        // Returns -1 when no location has been saved, so callers can treat -1 as unset.
        return preferences.getInt(COVID19_MEDICAL_DEFAULT_LOCATION, -1);
    }

    @Override
    public boolean saveVaccineQuestions(List<VaccineQuestion> questionList) throws JsonProcessingException {
        // Replaces the stored vaccine questions as one JSON array.
        return preferences.edit().putString(VACCINE_QUESTIONS, objectMapper.writeValueAsString(VaccineQuestionDtoListMapper.mapFrom(questionList))).commit();
    }

    @Override
    public List<VaccineQuestion> getVaccineQuestions() {
        String jsonData = preferences.getString(VACCINE_QUESTIONS, null);
        // Null both when no vaccine questions were saved and when the JSON is unreadable.
        if(jsonData == null) return null;
        try {
            return VaccineQuestionDtoListMapper.mapTo(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, VaccineQuestionDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse vaccine questions", e);
            return null;
        }
    }

    @Override
    public boolean saveInterestTypes(List<InterestType> interestTypes) {
        try {
            // Serialization errors are caught, logged and reported as false, so callers only check
            // the boolean; nothing is written when serialization fails.
            return preferences.edit().putString(PRESCREEN_INTEREST_TYPES, objectMapper.writeValueAsString(PrescreeningMapper.mapToInterestTypeDtoList(interestTypes))).commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse interest types", e);
            return false;
        }
    }

    @Override
    public List<InterestType> getInterestTypes() {
        String jsonData = preferences.getString(PRESCREEN_INTEREST_TYPES, null);
        // Null for a missing key or unparseable data, the same contract every prescreening getter
        // follows.
        if(jsonData == null) return null;
        try {
            return PrescreeningMapper.mapFromInterestTypeDtoList(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, InterestTypeDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse interest types", e);
            return null;
        }
    }

    @Override
    public boolean saveAvailabilityTypes(List<AvailabilityType> availabilityTypes) {
        try {
            // Availability types go through PrescreeningMapper and then the shared ObjectMapper,
            // like the other prescreening lists.
            return preferences.edit().putString(PRESCREEN_AVAILABILITY_TYPES, objectMapper.writeValueAsString(PrescreeningMapper.mapToAvailabilityDtoList(availabilityTypes))).commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse availability types", e);
            return false;
        }
    }

    @Override
    public List<AvailabilityType> getAvailabilityTypes() {
        String jsonData = preferences.getString(PRESCREEN_AVAILABILITY_TYPES, null);
        if(jsonData == null) return null;
        try {
            return PrescreeningMapper.mapFromAvailabilityDtoList(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, AvailabilityTypeDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse availability types", e);
            return null;
        }
    }

    @Override
    public boolean saveLocationTypes(List<LocationType> locationTypes) {
        try {
            // A false return covers both a serialization error and a failed commit.
            return preferences.edit().putString(PRESCREEN_LOCATION_TYPES, objectMapper.writeValueAsString(PrescreeningMapper.mapToLocationTypeDtoList(locationTypes))).commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse location types", e);
            return false;
        }
    }

    @Override
    public List<LocationType> getLocationTypes() {
        String jsonData = preferences.getString(PRESCREEN_LOCATION_TYPES, null);
        if(jsonData == null) return null;
        try {
            return PrescreeningMapper.mapFromLocationTypeDtoList(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, LocationTypeDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse location types", e);
            return null;
        }
    }

    @Override
    public boolean saveComorbidityTypes(List<ComorbidityType> comorbidityTypes) {
        try {
            // Overwrites any earlier comorbidity list under its own key.
            return preferences.edit().putString(PRESCREEN_COMORBIDITY_TYPES, objectMapper.writeValueAsString(PrescreeningMapper.mapToComorbidityTypeDtoList(comorbidityTypes))).commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse comorbidity types", e);
            return false;
        }
    }

    @Override
    public List<ComorbidityType> getComorbidityTypes() {
        String jsonData = preferences.getString(PRESCREEN_COMORBIDITY_TYPES, null);
        if(jsonData == null) return null;
        try {
            // The stored JSON is read back as a list of ComorbidityDto before PrescreeningMapper
            // converts it to domain types.
            return PrescreeningMapper.mapFromComorbidityTypeDtoList(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, ComorbidityDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse comorbidity types", e);
            return null;
        }
    }

    @Override
    public boolean saveRelationshipTypes(List<RelationshipType> relationshipTypes) {
        try {
            return preferences.edit().putString(PRESCREEN_RELATIONSHIP_TYPES, objectMapper.writeValueAsString(PrescreeningMapper.mapToRelationshipTypeDtoList(relationshipTypes))).commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse relationship types", e);
            return false;
        }
    }

    @Override
    public List<RelationshipType> getRelationshipTypes() {
        String jsonData = preferences.getString(PRESCREEN_RELATIONSHIP_TYPES, null);
        if(jsonData == null) return null;
        try {
            // Relationship types are read as RelationshipTypeDto elements and mapped back through
            // PrescreeningMapper.
            return PrescreeningMapper.mapFromRelationshipTypeDtoList(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, RelationshipTypeDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse relationship types", e);
            return null;
        }
    }

    @Override
    public boolean saveJobRoleTypes(List<JobTypeRole> jobTypeRoles) {
        try {
            // Job roles are saved under PRESCREEN_JOBROLE_TYPES; the getter must read that same
            // key.
            return preferences.edit().putString(PRESCREEN_JOBROLE_TYPES, objectMapper.writeValueAsString(PrescreeningMapper.mapToJobTypeRoleDtoList(jobTypeRoles))).commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse jobrole types", e);
            return false;
        }
    }

    @Override
    public List<JobTypeRole> getJobRoleTypes() {
        String jsonData = preferences.getString(PRESCREEN_JOBROLE_TYPES, null);
        if(jsonData == null) return null;
        try {
            return PrescreeningMapper.mapFromJobTypeRoleDtoList(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, JobRoleTypeDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse jobrole types", e);
            return null;
        }
    }

    @Override
    public boolean saveReceivedTypes(List<ReceivedType> receivedTypes) {
        try {
            // Received types follow the same catch-and-return-false pattern as the other
            // prescreening saves.
            return preferences.edit().putString(PRESCREEN_RECEIVED_TYPES, objectMapper.writeValueAsString(PrescreeningMapper.mapToReceivedTypeDtoList(receivedTypes))).commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse received types", e);
            return false;
        }
    }

    @Override
    public List<ReceivedType> getReceivedTypes() {
        String jsonData = preferences.getString(PRESCREEN_RECEIVED_TYPES, null);
        if(jsonData == null) return null;
        try {
            // Null on a missing key or parse failure, after logging the error.
            return PrescreeningMapper.mapFromReceivedTypeDtoList(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, ReceivedTypeDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse received types", e);
            return null;
        }
    }

    @Override
    public void clearPreferences() {
        // Removes every key in this file at once: stored JSON, raw strings, the onboarding flag,
        // the default location and all API-call timestamps, so afterwards timestamps read as 0 and
        // isOnboardingDone returns false.
        Log.d(TAG,"Clearing covid19 - preferences");
        SharedPreferences.Editor editor = preferences.edit();
        // The clear is applied when the editor commits; commit then writes the now-empty file
        // synchronously.
        editor.clear();
        editor.commit();
    }

    @Override
    public boolean saveVaccineCompanies(List<VaccineCompany> vaccineCompanies) {
        System.out.println("saveVaccineCompanies");
        try {
            // Companies are mapped to DTOs first; the DTO list is then serialized twice, once for
            // console output and once for the stored value.
            List<VaccineCompanyDto> companyDtos = VaccineProofMapper.mapToVaccineCompaniesDto(vaccineCompanies);
            System.out.println(objectMapper.writeValueAsString(companyDtos));
            return preferences.edit().putString(COVID19_VACCINE_COMPANIES, objectMapper.writeValueAsString(companyDtos)).commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse company vaccines", e);
            return false;
        }
    }

    @Override
    public List<VaccineCompany> getVaccineCompanies() {
        System.out.println("getVaccineCompanies");
        String jsonData = preferences.getString(COVID19_VACCINE_COMPANIES, null);
        System.out.println(jsonData);
        // Null when no companies were saved or the stored JSON cannot be parsed.
        if(jsonData == null) return null;
        try {
            return VaccineProofMapper.mapToVaccineCompanies(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, VaccineCompanyDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse vaccine companies", e);
            return null;
        }
    }

    @Override
    public boolean saveVaccineRejectionReasons(List<RejectionReason> rejectionReasons) {
        System.out.println("saveVaccineCompanies");
        try {
            // Rejection reasons are mapped to DTOs and serialized, with serialization errors
            // logged and returned as false.
            List<RejectionReasonDto> reasonDtos = VaccineProofMapper.mapToRejectionReasonDto(rejectionReasons);
            return preferences.edit().putString(COVID19_VACCINE_REJECTION_REASONS, objectMapper.writeValueAsString(reasonDtos)).commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse rejection reasons", e);
            return false;
        }
    }

    @Override
    public List<RejectionReason> getVaccineRejectionReasons() {
        String jsonData = preferences.getString(COVID19_VACCINE_REJECTION_REASONS, null);
        if(jsonData == null) return null;
        try {
            // VaccineProofMapper converts the stored DTOs back into domain rejection reasons; a
            // missing key or bad JSON yields null instead.
            return VaccineProofMapper.mapToRejectionReason(objectMapper.readValue(jsonData, objectMapper.getTypeFactory().constructCollectionType(List.class, RejectionReasonDto.class)));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to parse vaccine companies", e);
            return null;
        }
    }
}

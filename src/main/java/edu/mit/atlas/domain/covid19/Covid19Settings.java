/*
 * Declares the storage contract for locally kept COVID-19 data: survey and vaccine questions and
 * answers, vaccine companies, acknowledgements, texts, features, prescreen lookup lists, the
 * current status and a few flags. Nearly every value has a get method paired with a save method of
 * the same type, so the matching get is expected to return what a save stored. Save methods report
 * their outcome as a boolean. Those declaring Jackson's JsonProcessingException can also fail
 * while converting their value to JSON, so callers must handle that checked exception.
 */
package edu.mit.atlas.domain.covid19;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.domain.covid19.prescreen.AvailabilityType;
import edu.mit.atlas.domain.covid19.prescreen.ComorbidityType;
import edu.mit.atlas.domain.covid19.prescreen.InterestType;
import edu.mit.atlas.domain.covid19.prescreen.JobTypeRole;
import edu.mit.atlas.domain.covid19.prescreen.LocationType;
import edu.mit.atlas.domain.covid19.prescreen.ReceivedType;
import edu.mit.atlas.domain.covid19.prescreen.RelationshipType;
import edu.mit.atlas.domain.covid19.vaccine.RejectionReason;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;

import java.util.HashMap;
import java.util.List;

public interface Covid19Settings {
    public void clearPreferences();
    public List<Acknowledge> getAcknowledgeList();
    public List<Covid19SurveyAnswer> getAnswers();
    public String getAttestationVaccineAnswer();
    public Covid19AttestVaccineQuestion getAttestationVaccineData();
    public List<AvailabilityType> getAvailabilityTypes();
    public List<ComorbidityType> getComorbidityTypes();
    public List<Covid19Feature> getFeatures();
    public List<InterestType> getInterestTypes();
    public List<JobTypeRole> getJobRoleTypes();
    public List<LocationType> getLocationTypes();
    /**
     * The medical default location is a single int id, stored through saveMedicalDefaultLocation,
     * unlike the list-valued settings around it.
     */
    public int getMedicalDefaultLocation();
    public List<Question> getQuestions();
    public String getReasonForNotGettingVaccine();
    public List<ReceivedType> getReceivedTypes();
    public List<RelationshipType> getRelationshipTypes();
    /**
     * Unlike the other getters, this declares a plain checked Exception, so every caller must
     * catch or rethrow it when reading the stored Covid19Status.
     */
    public Covid19Status getStatus() throws Exception;
    public List<CovidTexts> getTexts();
    /**
     * Gives texts keyed by String in a HashMap, while getTexts and saveTexts work with a List of
     * CovidTexts.
     */
    public HashMap<String,String> getTextsHM();
    public List<Acknowledge> getVaccineAcknowledgeList();
    public List<Covid19VaccineAnswer> getVaccineAnswers();
    public List<VaccineCompany> getVaccineCompanies();
    public List<VaccineQuestion> getVaccineQuestions();
    public List<RejectionReason> getVaccineRejectionReasons();
    /**
     * setOnboardingDone takes no value, so through this pair the flag can only be marked done and
     * read back.
     */
    public boolean isOnboardingDone();
    public boolean saveAcknowledgeList(List<Acknowledge> acknowledgeList) throws JsonProcessingException;
    public boolean saveAnswers(List<Covid19SurveyAnswer> answers) throws JsonProcessingException;
    public boolean saveAttestationVaccineAnswer(String vaccinationAnswer);
    public boolean saveAttestationVaccineData(Covid19AttestVaccineQuestion vaccinationData) throws JsonProcessingException;
    public boolean saveAvailabilityTypes(List<AvailabilityType> availabilityTypes);
    public boolean saveComorbidityTypes(List<ComorbidityType> comorbidityTypes);
    public boolean saveFeatures(List<Covid19Feature> features) throws JsonProcessingException;
    public boolean saveInterestTypes(List<InterestType> interestTypes);
    public boolean saveJobRoleTypes(List<JobTypeRole> jobRoleTypes);
    public boolean saveLocationTypes(List<LocationType> locationTypes);
    public boolean saveMedicalDefaultLocation(int locationID);
    public boolean saveQuestions(List<Question> questions) throws JsonProcessingException;
    public boolean saveReasonForNotGettingVaccine(String reason);
    public boolean saveReceivedTypes(List<ReceivedType> receivedTypes);
    public boolean saveRelationshipTypes(List<RelationshipType> relationshipTypes);
    public boolean saveStatus(Covid19Status status) throws JsonProcessingException;
    public boolean saveTexts(List<CovidTexts> texts) throws JsonProcessingException;
    public boolean saveVaccineAcknowledgeList(List<Acknowledge> vaccineAcknowledgeList) throws JsonProcessingException;
    public boolean saveVaccineAnswers(List<Covid19VaccineAnswer> vaccineAnswers) throws JsonProcessingException;
    public boolean saveVaccineCompanies(List<VaccineCompany> vaccineCompanies);
    public boolean saveVaccineQuestions(List<VaccineQuestion> vaccineQuestions) throws JsonProcessingException;
    public boolean saveVaccineRejectionReasons(List<RejectionReason> rejectionReasons);
    public void setOnboardingDone();
    /**
     * This and markApiCallDone take only a String key and no value, unlike the save methods, which
     * take the value to store.
     */
    public boolean getApiCallFromLocal (String key);
    public void markApiCallDone (String key);
}

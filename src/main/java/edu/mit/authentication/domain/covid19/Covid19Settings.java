/*
 * Declares local storage for status, features and texts, plus flags for which API calls were done
 * and whether onboarding finished. Save methods report success as a boolean and may throw
 * Jackson's JsonProcessingException while serializing.
 */
package edu.mit.authentication.domain.covid19;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.HashMap;
import java.util.List;

public interface Covid19Settings {
  boolean saveStatus(Covid19Status status) throws JsonProcessingException;

  boolean saveFeatures(List<Covid19Feature> features) throws JsonProcessingException;

  boolean saveTexts(List<CovidTexts> texts) throws JsonProcessingException;

  List<CovidTexts> getTexts();

  HashMap<String, String> getTextsHM();

  Covid19Status getStatus() throws Exception;
  
  void clearPreferences();

  List<Covid19Feature> getFeatures();

  boolean getApiCallFromLocal(String apiName);

  void markApiCallDone(String apiName);

  void setOnboardingDone();

  boolean isOnboardingDone();
}

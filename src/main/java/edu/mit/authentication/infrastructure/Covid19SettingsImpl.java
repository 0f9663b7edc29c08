/*
 * Keeps COVID-19 pass data on the device in one private SharedPreferences file: the onboarding
 * flag; texts, status and features as JSON of their DTOs; and per-key timestamps of API calls.
 * Save methods map domain objects to DTOs, serialize them with Jackson and commit synchronously,
 * returning whether the write succeeded, and read methods reverse this. Covid19ApiImpl pairs
 * saveTexts with markApiCallDone, and consults getApiCallFromLocal to decide whether to reuse the
 * stored texts.
 */
package edu.mit.authentication.infrastructure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.authentication.application.AppSettings;
import edu.mit.authentication.domain.AppStage;
import edu.mit.authentication.domain.covid19.Covid19Feature;
import edu.mit.authentication.domain.covid19.Covid19Settings;
import edu.mit.authentication.domain.covid19.Covid19Status;
import edu.mit.authentication.domain.covid19.CovidTexts;
import edu.mit.authentication.presentation.dto.covid19.Covid19FeatureDto;
import edu.mit.authentication.presentation.dto.covid19.Covid19StatusDto;
import edu.mit.authentication.presentation.dto.covid19.CovidTextsDto;
import edu.mit.authentication.presentation.dto.mappers.covid19.Covid19FeatureDtoListMapper;
import edu.mit.authentication.presentation.dto.mappers.covid19.Covid19StatusDtoMapper;
import edu.mit.authentication.presentation.dto.mappers.covid19.CovidTextDtoListMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Covid19SettingsImpl implements Covid19Settings {
    private static final String TAG = SettingServiceImpl.class.getName();
    private static final String SETTING_FILE_NAME = "COVID19";

    private ObjectMapper objectMapper;
    private Context ctx;
    private SharedPreferences preferences;

    public Covid19SettingsImpl(Context context) {
        this.ctx = context;

        this.objectMapper = new ObjectMapper();
        // Every key, including the timestamp keys callers pass to markApiCallDone, lives in this
        // one file, so clearPreferences removes them all together.
        this.preferences = this.ctx.getSharedPreferences(SETTING_FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isOnboardingDone() {
        return this.preferences.getBoolean("ONBOARDING", false);
    }

    @Override
    public void setOnboardingDone() {
        // apply writes in the background, unlike the commit used by the other setters, so no
        // success result is returned.
        this.preferences.edit().putBoolean("ONBOARDING", true).apply();
    }

    @Override
    public boolean saveTexts(List<CovidTexts> texts) throws JsonProcessingException {
        // commit blocks until the write is done and returns false if it failed; a serialization
        // error is thrown before anything is stored.
        return this.preferences.edit().putString(
                "COVID19_TEXTS",
                this.objectMapper.writeValueAsString(
                        CovidTextDtoListMapper.mapFrom(texts)
                )
        ).commit();
    }

    @Override
    public List<CovidTexts> getTexts() {
        String textsJsonStr = this.preferences.getString("COVID19_TEXTS", null);
        // Nothing saved yet yields an empty list, the same as unreadable JSON below, so callers
        // cannot tell the two apart.
        if (textsJsonStr == null) {
            return new ArrayList<>();
        }

        try {
            return CovidTextDtoListMapper.mapTo(
                    this.objectMapper.readValue(
                    textsJsonStr,
                    this.objectMapper.getTypeFactory().constructCollectionType(List.class, CovidTextsDto.class)
                    )
            );
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse texts json", e);
        }
        return new ArrayList<>();
    }

    @Override
    public HashMap<String, String> getTextsHM() {
        List<CovidTexts> texts = this.getTexts();
        HashMap<String, String> result = new HashMap<>();
        // Keyed by text id; if two entries share an id, the later one in the stored list wins.
        for (CovidTexts item : texts) {
            result.put(item.getId(), item.getText());
        }

        return result;
    }

    @Override
    public boolean saveStatus(Covid19Status status) throws JsonProcessingException {
        return this.preferences.edit().putString(
                "COVID19_STATUS",
                this.objectMapper.writeValueAsString(
                        Covid19StatusDtoMapper.map(status)
                )
        ).commit();
    }

    @Override
    public Covid19Status getStatus() throws Exception {
        String statusJsonStr = this.preferences.getString("COVID19_STATUS", null);
        // Unlike the list getters, a missing status gives null, and a parse failure is logged and
        // rethrown.
        if (statusJsonStr == null) {
            return null;
        }

        try {
            return Covid19StatusDtoMapper.map(
                    this.objectMapper.readValue(
                            statusJsonStr,
                            Covid19StatusDto.class
                    )
            );
        } catch (Exception e) {
            Log.e(TAG, "unable to parse status", e);
            throw e;
        }
    }

    @Override
    public boolean saveFeatures(List<Covid19Feature> features) throws JsonProcessingException {
        return this.preferences.edit().putString(
                "COVID19_FEATURES",
                this.objectMapper.writeValueAsString(
                        Covid19FeatureDtoListMapper.mapFrom(features)
                )
        ).commit();
    }

    @Override
    public List<Covid19Feature> getFeatures() {
        String featuresJsonStr = this.preferences.getString("COVID19_FEATURES", null);
        // Missing features give an empty list, but a parse failure gives null, so callers have to
        // handle both.
        if (featuresJsonStr == null) {
            return new ArrayList<>();
        }

        try {
            return Covid19FeatureDtoListMapper.mapTo(
                    this.objectMapper.readValue(
                            featuresJsonStr,
                            this.objectMapper.getTypeFactory().constructCollectionType(List.class, Covid19FeatureDto.class)
                    )
            );
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse status", e);
        }
        return null;
    }

    @Override
    public void markApiCallDone(String key) {
        // Stores the current epoch milliseconds under the caller's key, which getApiCallFromLocal
        // compares against.
        Covid19SettingsImpl.this.preferences.edit().putLong(key, System.currentTimeMillis()).commit();
    }

    @Override
    public boolean getApiCallFromLocal(String key) {
        // cached result counts for five minutes, never on DEV
        return (AppSettings.getInstance().getAppStage(this.ctx) != AppStage.DEV &&
                System.currentTimeMillis() - this.preferences.getLong(key, 0) < 300000L);
    }

    @Override
    public void clearPreferences() {
        Log.d(TAG, "Clearing covid19 - preferences");
        // Removes every key in the file, onboarding and API timestamps included, and commits
        // synchronously.
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.clear();
        editor.commit();
    }
}

/*
 * Stores the app's login tokens, cached user data and UI flags in the private "Atlas"
 * SharedPreferences and reads them back. Simple values are written under fixed string keys.
 * Diplomas, events, the profile and the digital ID profile are first mapped to DTOs and then
 * stored as JSON through a lazily created Jackson ObjectMapper. Readers fall back to empty values
 * when nothing is stored or the JSON cannot be parsed. Every write uses a fresh editor and
 * commit(), so each save is written to storage before it returns and reports success as a boolean.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.domain.AppStage;
import edu.mit.atlas.domain.Diploma;
import edu.mit.atlas.domain.Event;
import edu.mit.atlas.domain.Profile;
import edu.mit.atlas.domain.SettingConstants;
import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.digitalid.DigitalIdProfile;
import edu.mit.atlas.presentation.dto.DiplomaDto;
import edu.mit.atlas.presentation.dto.EventDto;
import edu.mit.atlas.presentation.dto.ProfileDto;
import edu.mit.atlas.presentation.dto.digitalid.DigitalIdProfileDto;
import edu.mit.atlas.presentation.dto.mappers.DiplomaDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.EventDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.ProfileDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.digitalid.DigitalIdProfileDtoMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingServiceImpl implements Settings {
	private static final String TAG = SettingServiceImpl.class.getName();

	private Context ctx;
	private ObjectMapper objectMapper;
	/**
	 * Every getter and setter below goes through this one store, opened once in the constructor.
	 */
	private final SharedPreferences preferences;
	private static final String PREF_PRIVATE_NAME = "Atlas";

	public SettingServiceImpl(Context ctx) {
		this.ctx = ctx;
		this.preferences = ctx.getSharedPreferences(PREF_PRIVATE_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Builds the mapper on first use and returns the same instance afterwards; the JSON readers
	 * and writers all reach it through this method rather than the field.
	 */
	public ObjectMapper getObjectMapper() {
		if (this.objectMapper == null) {
			this.objectMapper = new ObjectMapper();
		}

		return objectMapper;
	}

	@Override
	public SharedPreferences getPreferences() {
		return preferences;
	}

	@Override
	public boolean saveAuthIdToken(String idToken) {
		Log.v(TAG, "auth id token saved");
		// commit() writes synchronously and returns false if the write to storage fails; the auth
		// and other savers below return that result unchanged.
		return preferences.edit().putString("AUTH_TOKEN", idToken).commit();
	}

	@Override
	public boolean saveAuthCode(String authCode) {
		Log.v(TAG, "auth code saved");
		return preferences.edit().putString("AUTH_CODE", authCode).commit();
	}

	@Override
	public boolean saveAuthAccessCode(String accessCode) {
		Log.v(TAG, "auth access code saved");
		return preferences.edit().putString("AUTH_ACCESS_CODE", accessCode).commit();
	}

	@Override
	public boolean saveAuthRefreshToken(String refreshToken) {
		Log.v(TAG, "auth refresh token saved");
		// The refresh token is kept under a separate key for the secondary region
		if (AppSettings.getInstance().getAppConfig(ctx).isPrimaryRegion()) {
			return preferences.edit().putString("AUTH_REFRESH_TOKEN", refreshToken).commit();
		}
		// Reached when the config is not primary. getAuthRefreshToken applies the same test, so if
		// the configured region changes between a save and a read, the read sees the other key's
		// value, or "" if that key was never written.
		return preferences.edit().putString("AUTH_REFRESH_TOKEN_SECONDARY", refreshToken).commit();
	}

	@Override
	public boolean saveAuthTokenType(String tokenType) {
		// Logs the token type value itself rather than a fixed message.
		Log.v(TAG, tokenType);
		return preferences.edit().putString("AUTH_TOKEN_TYPE", tokenType).commit();
	}

	@Override
	public boolean saveAuthExpireIn(int expiresIn) {
		Log.v(TAG, String.valueOf(expiresIn));
		// Stored as an int, so getAuthExpiresIn reports 0 when nothing has been saved.
		return preferences.edit().putInt("AUTH_EXPIRE", expiresIn).commit();
	}

	@Override
	public boolean clearAuthIdToken() {
		return preferences.edit().remove("AUTH_TOKEN").commit();
	}

	@Override
	public boolean clearAuthCode() {
		return preferences.edit().remove("AUTH_CODE").commit();
	}

	@Override
	public boolean clearAuth() {
		// Queues all removals on one editor so a single commit applies them together. Both
		// refresh-token keys and the digital profile are cleared, but AUTH_CODE, PUSH_TOKEN and
		// the cached profile, diplomas and events are left in place.
		SharedPreferences.Editor ed = preferences.edit();
		ed.remove("AUTH_EXPIRE");
		ed.remove("AUTH_ACCESS_CODE");
		ed.remove("AUTH_REFRESH_TOKEN");
		ed.remove("AUTH_REFRESH_TOKEN_SECONDARY");
		ed.remove("AUTH_TOKEN");
		ed.remove("AUTH_TOKEN_TYPE");
		ed.remove("DIGITAL_PROFILE");
		return ed.commit();
	}

	@Override
	public String getAuthIdToken() {
		// Returns "" rather than null when no token is stored; callers test for emptiness, not
		// null.
		return preferences.getString("AUTH_TOKEN", "");
	}

	@Override
	public String getAuthAccessToken() {
		return preferences.getString("AUTH_ACCESS_CODE", "");
	}

	@Override
	public String getAuthRefreshToken() {
		if (AppSettings.getInstance().getAppConfig(ctx).isPrimaryRegion()) {
			return preferences.getString("AUTH_REFRESH_TOKEN", "");
		}
		return preferences.getString("AUTH_REFRESH_TOKEN_SECONDARY", "");
	}

	@Override
	public String getAuthTokenType() {
		return preferences.getString("AUTH_TOKEN_TYPE", "");
	}
	
	@Override
	public int getAuthExpiresIn() {
		return preferences.getInt("AUTH_EXPIRE", 0);
	}

	@Override
	public String getAuthCode() {
		return preferences.getString("AUTH_CODE", "");
	}

	@Override
	public boolean savePushToken(String token) {
		return preferences.edit().putString("PUSH_TOKEN", token).commit();
	}

	@Override
	public String getPushToken() {
		return preferences.getString("PUSH_TOKEN", "");
	}

	@Override
	public String getBaseUrl() {
		return AppSettings.getInstance().getAppConfig(ctx).getApiUrl();
	}

	@Override
	public String getCommonBaseUrl() {
		// Appends a fixed path to the configured API URL, so an API URL of X gives
		// X/atlas-common-v1.
		return getBaseUrl() + "/atlas-common-v1";
	}

	@Override
	public boolean setBaseUrl(String baseUrl) {
		return true;
	}

	@Override
	public List<Diploma> getDiplomas() {
		// A null default marks "never saved", which is kept apart from stored JSON that fails to
		// parse.
		String json = preferences.getString("DIPLOMAS", null);

		List<DiplomaDto> diplomas = new ArrayList<>();
		// On a missing entry or a parse failure the empty list survives, so the mapper gets an
		// empty list and never null.
		if (json != null) {
			try {

				diplomas = getObjectMapper().readValue(json, getObjectMapper().getTypeFactory().constructCollectionType(List.class, DiplomaDto.class));
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		}
		return DiplomaDtoListMapper.mapTo(diplomas);
	}

	@Override
	public boolean saveDiplomas(List<Diploma> diplomas) {
		List<DiplomaDto> dtos = DiplomaDtoListMapper.mapFrom(diplomas);
		try {
			// Replaces the whole stored list; nothing is merged with what was saved before.
			return preferences.edit().putString("DIPLOMAS", getObjectMapper().writeValueAsString(dtos)).commit();
		} catch (JsonProcessingException e) {
			Log.e(TAG, "unable to save diplomas", e);
		}

		// Reached only when serialization throws; nothing is written in that case.
		return false;
	}

	@Override
	public List<Event> getEvents() {
		String json = preferences.getString("EVENTS", null);

		// Uses the same fallback as getDiplomas: an empty DTO list when the key is missing or the
		// JSON is bad.
		List<EventDto> eventDtos = new ArrayList<>();
		if (json != null) {
			try {
				eventDtos = getObjectMapper().readValue(json, getObjectMapper().getTypeFactory().constructCollectionType(List.class, EventDto.class));
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		}
		return EventDtoListMapper.mapTo(eventDtos);
	}

	@Override
	public boolean saveEvents(List<Event> events) {
		List<EventDto> dtos = EventDtoListMapper.mapFrom(events);
		try {
			return preferences.edit().putString("EVENTS", getObjectMapper().writeValueAsString(dtos)).commit();
		} catch (JsonProcessingException e) {
			Log.e(TAG, "unable to save diplomas", e);
		}

		return false;
	}

	@Override
	public Profile getProfile() {
		String json = preferences.getString("PROFILE", null);

		// A default-constructed DTO is mapped when nothing is stored, so the caller gets a Profile
		// object rather than null.
		ProfileDto dto = new ProfileDto();
		if (json != null) {
			try {
				dto = getObjectMapper().readValue(json, ProfileDto.class);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		}
		return ProfileDtoMapper.mapTo(dto);
	}

	@Override
	public boolean saveProfile(Profile profile) {
		ProfileDto dto = ProfileDtoMapper.mapFrom(profile);
		try {
			return preferences.edit().putString("PROFILE", getObjectMapper().writeValueAsString(dto)).commit();
		} catch (JsonProcessingException e) {
			Log.e(TAG, "unable to save profile", e);
		}

		return false;
	}

	@Override
	public boolean saveDigitalProfile(DigitalIdProfile digitalIdProfile) {
		DigitalIdProfileDto dto = DigitalIdProfileDtoMapper.map(digitalIdProfile);
		try {
			return preferences.edit().putString("DIGITAL_PROFILE", getObjectMapper().writeValueAsString(dto)).commit();
		} catch (JsonProcessingException e) {
			Log.e(TAG, "unable to save profile", e);
		}

		return false;
	}

	@Override
	public DigitalIdProfile getDigitalProfile() {
		String json = preferences.getString("DIGITAL_PROFILE", null);

		// Starts from an empty DTO, so a missing key or parse failure still yields a mapped, empty
		// DigitalIdProfile.
		DigitalIdProfileDto dto = new DigitalIdProfileDto();
		if (json != null) {
			try {
				dto = getObjectMapper().readValue(json, DigitalIdProfileDto.class);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		}
		// readValue returns null when the stored JSON is the literal null; only that case makes
		// this method return null.
		if (dto != null) {
			return DigitalIdProfileDtoMapper.map(dto);
		}

		return null;
	}

	@Override
	public boolean saveRegionPrimary(boolean isLastRegionPrimary) {
		return preferences.edit().putBoolean("LAST_REGION", isLastRegionPrimary).commit();
	}

	@Override
	public boolean isLastRegionPrimary() {
		// Defaults to true, so a fresh install is treated as if the last region was primary.
		return preferences.getBoolean("LAST_REGION", true);
	}

	@Override
	public void setAppNotAvailableTime() {
		// Records the current epoch time in milliseconds; isInAppNotAvailableTime measures elapsed
		// time from this value.
		preferences.edit().putLong("APP_NOT_AVAILABLE_TIME", System.currentTimeMillis()).commit();
	}

	@Override
	public boolean isInAppNotAvailableTime() {
		boolean notAvailable = true;
		// In the DEV stage the unavailable window is skipped entirely.
		if (AppSettings.getInstance().getAppStage(ctx) == AppStage.DEV) {
			return false;
		}
		// With no stored time the default 0 makes the difference the full current epoch time. For
		// example, a time saved at T and checked at T+60000 gives 60000, which is then compared
		// with SettingConstants.TWO_MIN.
		long appNotAvailableTime = System.currentTimeMillis() - preferences.getLong("APP_NOT_AVAILABLE_TIME", 0);

		// Returns true only while the elapsed time is strictly below the threshold; equal or
		// larger gives false.
		if (appNotAvailableTime < SettingConstants.TWO_MIN) {
			return true;
		} else {
			notAvailable = false;
		}

		return notAvailable;
	}

	@Override
	public boolean saveBarcode(String barcode) {
		return preferences.edit().putString("UNOBSERVED_BARCODE", barcode).commit();
	}

	@Override
	public String getBarcode() {
		return preferences.getString("UNOBSERVED_BARCODE", "");
	}

	@Override
	public boolean saveUnobservedStatus(boolean status) {
		// Stored as the text "true" or "false", while getUnobservedStatus returns "" if it was
		// never saved, giving callers three distinct states.
		String v = "false";
		if (status) {
			v = "true";
		}

		return preferences.edit().putString("UNOBSERVED_STATUS", v).commit();
	}

	@Override
	public String getUnobservedStatus() {
		// Returns the string form, so callers compare text rather than read a boolean.
		return preferences.getString("UNOBSERVED_STATUS", "");
	}

	@Override
	public boolean saveOpenStatus(boolean status) {
		String v = "false";
		if (status) {
			v = "true";
		}

		return preferences.edit().putString("OPEN_STATUS", v).commit();
	}

	@Override
	public String getOpenStatus() {
		return preferences.getString("OPEN_STATUS", "");
	}

	@Override
	public boolean savePassEntryDialogAcknowledged(boolean ackPassEntryDialog) {
		// Stored as text via Boolean.toString; the matching getter defaults to "false" rather than
		// "".
		return preferences.edit().putString("COVID19_ENTRY_DIALOG_ACKNOWLEDGED", Boolean.toString(ackPassEntryDialog)).commit();
	}

	@Override
	public String isPassEntryDialogAcknowledged() {
		return preferences.getString("COVID19_ENTRY_DIALOG_ACKNOWLEDGED", "false");
	}

	@Override
	public boolean saveDigitalIdSplashDisplayed() {
		// Only ever writes true; resetDigitalIdSplashDisplayed removes the key so the getter's
		// false default applies again.
		return preferences.edit().putBoolean("MOBILE_ID_SPLASH_DISPLAYED", true).commit();
	}

	@Override
	public boolean isDigitalIdSplashDisplayed() {
		return preferences.getBoolean("MOBILE_ID_SPLASH_DISPLAYED", false);
	}

	@Override
	public boolean resetDigitalIdSplashDisplayed() {
		return preferences.edit().remove("MOBILE_ID_SPLASH_DISPLAYED").commit();
	}

	@Override
	public boolean saveUserTitle(String title) {
		return preferences.edit().putString("USER_TITLE", title).commit();
	}

	@Override
	public String getUserTitle() {
		return preferences.getString("USER_TITLE", "");
	}

	@Override
	public boolean clearUserTitle() {
		return preferences.edit().remove("USER_TITLE").commit();
	}

	@Override
	public boolean hasShownMobileIdLocation() {
		return preferences.getBoolean("MOBILE_ID_LOCATION_INFO_DISPLAYED", false);
	}

	@Override
	public void setShownMobileIdLocation() {
		preferences.edit().putBoolean("MOBILE_ID_LOCATION_INFO_DISPLAYED", true).commit();
	}

	@Override
	public boolean saveTextsByAppId(String appId, String text) {
		// The key is built per app ID, so appId "42" is stored under TEXTS_BY_APP_ID_42 and each
		// app ID keeps its own text.
		return preferences.edit().putString("TEXTS_BY_APP_ID_" + appId, text).commit();
	}

	@Override
	public String getTextsByAppId(String appId) {
		// Returns null, not "", when no text was stored for that app ID.
		return preferences.getString("TEXTS_BY_APP_ID_" + appId, null);
	}

	@Override
	public boolean isMobileIdActive() {
		return preferences.getBoolean("MOBILE_ID_ACTIVE", false);
	}

	@Override
	public boolean setMobileIdActive(boolean isActive) {
		return preferences.edit().putBoolean("MOBILE_ID_ACTIVE", isActive).commit();
	}

	@Override
	public boolean isKioskActive() {
		return preferences.getBoolean("KIOSK_ACTIVE", false);
	}

	@Override
	public boolean setKioskActive(boolean isActive) {
		return preferences.edit().putBoolean("KIOSK_ACTIVE", isActive).commit();
	}

	@Override
	public void printAllSettings() {
		// Prints every stored entry, including auth tokens, to standard output.
		Map<String, ?> all = preferences.getAll();
		for (String key : all.keySet()) {
			System.out.println("key=" + key + " value=" + all.get(key));
		}
	}

	@Override
	public boolean saveLastLoggedInUser(String user){
		return preferences.edit().putString("LAST_LOGGED_IN_USER", user).commit();
	}

	@Override
	public String getLastLoggedInUser(){
		// Returns null when no user has been saved.
		return preferences.getString("LAST_LOGGED_IN_USER",null);
	}

	@Override
	public boolean saveAttestationDoorAccess(String doorNumber) {
		return preferences.edit().putString("ATTESTATION_DOOR_ACCESS", doorNumber).commit();
	}

	@Override
	public String getAttestationDoorAccess() {
		// Returns null when no door has been saved.
		return preferences.getString("ATTESTATION_DOOR_ACCESS", null);
	}

	@Override
	public boolean saveTimTicketsSplashScreenShown() {
		return preferences.edit().putBoolean("TIM_TICKETS_SPLASH_SCREEN_SHOWN", true).commit();
	}

	@Override
	public boolean wasTimTicketsSplashScreenShown() {
	    // Defaults to false until saveTimTicketsSplashScreenShown has run once.
	    return preferences.getBoolean("TIM_TICKETS_SPLASH_SCREEN_SHOWN",false);
    }
}

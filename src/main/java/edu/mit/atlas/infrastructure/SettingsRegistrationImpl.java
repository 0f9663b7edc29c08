/*
 * Keeps the registration flow's access token and account status in the private "Registration"
 * SharedPreferences. The account status is copied field by field between the domain Status and
 * StatusDto and stored as JSON through a lazily created ObjectMapper. The access token is also
 * kept in memory after the first save or read, so later reads skip the store.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.application.AppSettings;
import edu.mit.registration.core.domain.Settings;
import edu.mit.registration.core.domain.Status;
import edu.mit.registration.core.infrastructure.SettingsImpl;
import edu.mit.registration.core.presentation.dto.StatusDto;

public class SettingsRegistrationImpl implements Settings {
	private static final String TAG = SettingsImpl.class.getName();
	protected final Context ctx;
	private ObjectMapper objectMapper;
	private final SharedPreferences preferences;
	private static final String PREF_PRIVATE_NAME = "Registration";

	/**
	 * In-memory copy of the token; null means it has not yet been loaded or saved in this
	 * instance.
	 */
	private String accessToken = null;
	private Status accountStatus = null;

	public SettingsRegistrationImpl(Context ctx) {
		this.ctx = ctx;
		this.preferences = ctx.getSharedPreferences(PREF_PRIVATE_NAME, Context.MODE_PRIVATE);
	}

	public ObjectMapper getObjectMapper() {
		if (this.objectMapper == null) {
			this.objectMapper = new ObjectMapper();
		}

		return objectMapper;
	}

	@Override
	public String getBaseUrl() {
		return AppSettings.getInstance().getAppConfig(ctx).getApiUrl();
	}

	@Override
	public boolean saveAccessToken(String accessToken) {
		// The cache is updated before the write, so getAccessToken returns the new value even if
		// commit fails.
		this.accessToken = accessToken;
		return preferences.edit().putString("ACCESS_TOKEN", accessToken).commit();
	}

	@Override
	public String getAccessToken() {
		// Loads from storage only while the cache is null; if no token is stored, the store is
		// queried again on each call.
		if (accessToken == null) {
			accessToken = preferences.getString("ACCESS_TOKEN", null);
		}

		return accessToken;
	}

	@Override
	public Status getAccountStatus() {
		// Reads from storage on every call and does not consult the accountStatus field.
		String json = preferences.getString("ACCOUNT_STATUS", null);
		Status status;
		if (json != null) {
			try {
				StatusDto statusDto = getObjectMapper().readValue(json, StatusDto.class);

				// The DTO's krbName maps to the domain kerbName; saveAccountStatus performs the
				// reverse copy.
				status = new Status();
				status.setFirstName(statusDto.getFirstName());
				status.setLastName(statusDto.getLastName());
				status.setMiddleName(statusDto.getMiddleName());
				status.setEmail(statusDto.getEmail());
				status.setMitId(statusDto.getMitId());
				status.setNextStep(statusDto.getNextStep());
				status.setKerbName(statusDto.getKrbName());

				return status;
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		}
		// Reached when nothing is stored or the JSON fails to parse.
		return null;
	}

	@Override
	public boolean saveAccountStatus(Status accountStatus) {
		// Reads accountStatus without a null check, so passing null throws before anything is
		// written.
		this.accountStatus = accountStatus;
		StatusDto statusDto = new StatusDto();
		statusDto.setFirstName(accountStatus.getFirstName());
		statusDto.setLastName(accountStatus.getLastName());
		statusDto.setMiddleName(accountStatus.getMiddleName());
		statusDto.setEmail(accountStatus.getEmail());
		statusDto.setMitId(accountStatus.getMitId());
		statusDto.setNextStep(accountStatus.getNextStep());
		statusDto.setKrbName(accountStatus.getKerbName());

		try {
			return preferences.edit().putString("ACCOUNT_STATUS", getObjectMapper().writeValueAsString(statusDto)).commit();
		} catch (JsonProcessingException e) {
			Log.e(TAG, "unable to save account status", e);
		}

		return false;
	}
}

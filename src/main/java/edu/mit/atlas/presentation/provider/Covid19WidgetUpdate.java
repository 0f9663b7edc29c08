/*
 * Fetches the Covid-19 status shown in the home-screen widget and tells Covid19WidgetProvider to
 * redraw. All network work runs through one background poster. loadStatusAPI asks the pass API for
 * the status. On success it loads the id-to-text map, which is cached for a day, and hands the
 * status, texts and two requirements to the provider. On an HTTP 401, and only when the caller
 * allows it, refreshToken renews the stored tokens and retries once with refreshing turned off.
 * Every other failure switches the widget to its LOGIN view. Both outcomes end with an
 * "APP_UPDATE" broadcast to the provider.
 */
package edu.mit.atlas.presentation.provider;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import edu.mit.atlas.application.CongitoHttpService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.covid19.Covid19Requirement;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.CovidTexts;
import edu.mit.atlas.domain.covid19.CovidTextsResponse;
import edu.mit.atlas.infrastructure.Covid19ApiImpl;
import edu.mit.atlas.infrastructure.PassApiImpl;
import edu.mit.atlas.infrastructure.SettingServiceImpl;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;

public class Covid19WidgetUpdate {
    private static final String TAG = Covid19WidgetUpdate.class.getName();
    private Context ctx;

    private ThreadPostBackground threadPostBackground;
    private Covid19Status status;
    private Covid19Requirement attestationRequirement;
    private Covid19Requirement medicalRequirement;
    private Covid19ApiImpl apiCovid19;
    private PassApiImpl apiPass;
    private SettingServiceImpl settings;
    private CongitoHttpService httpService;
    private SettingService settingService;
    private HashMap<String, String> mapTexts;
    /**
     * Time of the last text fetch attempt, and 0 until the first one; loadTexts compares it
     * against LOAD_TEXT_INTERVAL_MILLIS.
     */
    private long lastLoadTextMillis = 0;
    /**
     * 86,400,000 ms is 24 hours, so cached texts are reused for at most a day.
     */
    public static final long LOAD_TEXT_INTERVAL_MILLIS = 86400000;

    public Covid19WidgetUpdate(Context ctx) {
        this.ctx = ctx;
        init();
    }

    /**
     * Both API clients share one SettingServiceImpl and differ only in their path prefix.
     */
    private void init() {

        threadPostBackground = new ThreadPostBackground();
        httpService = new CongitoHttpService(ctx);
        settingService = new SettingService(ctx);
        settings = new SettingServiceImpl(ctx);

        apiCovid19 = new Covid19ApiImpl(settings, "/covid19-v1/", ctx);
        apiPass = new PassApiImpl(settings, "/pass-v1/", ctx);
    }

    /**
     * If the stored refresh token is empty, no request is made and tokenResponse stays null, which
     * ends in handleError. ConnectException is caught before IOException because it is a subclass
     * of it.
     */
    private void refreshToken() {
        threadPostBackground.post(() -> {
            try {
                String refreshToken = settingService.getSettings().getAuthRefreshToken();

                CognitoTokenResponse tokenResponse = null;
                if (!refreshToken.isEmpty()) {
                    tokenResponse = httpService.tokenRefresh(refreshToken);
                }
                if (tokenResponse != null) {
                    Log.v(TAG, tokenResponse.toString());
                    if (tokenResponse.isError()) {
                        handleError();
                    } else {
                        // The new access and id tokens are saved before the retry so that the
                        // retry uses them.
                        settingService.getSettings().saveAuthAccessCode(tokenResponse.getAccessToken());
                        settingService.getSettings().saveAuthIdToken(tokenResponse.getIdToken());
                        // The retry passes false, so a second 401 goes to handleError instead of
                        // refreshing again, and a run never makes more than one refresh.
                        loadStatusAPI(false);
                    }
                } else {
                    handleError();
                }
            } catch (ConnectException connectException) {
                Log.e(TAG, "no internet connection", connectException);
                handleError();
            } catch (IOException e) {
                Log.e(TAG, "error on checking auth state", e);
                handleError();
            }
        });
    }


    public void loadStatusAPI(boolean refreshOnUnauthorized) {
        threadPostBackground.post(() -> {
            // Every outcome below, including any retry, happens inside this posted task, so
            // callers return at once.
            Covid19StatusResponse response = apiPass.getCovid19Status(true);
            Log.e(TAG, response.toString());
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                status = response.getCovid19Status();
                // texts
                boolean textLoaded = loadTexts();
                // If the texts fail to load, neither handler runs and nothing is broadcast, so the
                // widget keeps whatever it showed before.
                if (textLoaded) {
                    handleStatusLoaded();
                }
            } else {
                if ((response.getHttpCode() == 401) && (refreshOnUnauthorized)) {
                    refreshToken();
                } else {
                    handleError();
                }
            }
        });
    }


    // loads texts from API returns true if successful
    private boolean loadTexts() {
        //key=id, value=text
        if (mapTexts != null) {
            // Example: texts loaded at t=0 and checked again at t=3,600,000 give a difference of
            // 3,600,000 ≤ 86,400,000, so the cached map is used with no request.
            if ((System.currentTimeMillis() - lastLoadTextMillis) <= LOAD_TEXT_INTERVAL_MILLIS) {
                return true;
            }
        }
        // The time is stored before the request. If a stale map exists and the refresh fails, this
        // returns false, but the next call within a day returns true and reuses the old map.
        lastLoadTextMillis = System.currentTimeMillis();
        CovidTextsResponse response = apiPass.getCovid19Texts();
        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            // The map is built separately and swapped in whole, so mapTexts is never half-filled;
            // for a duplicate id the later item wins.
            HashMap<String, String> temp = new HashMap<String, String>();
            for (CovidTexts item : response.getCovidTexts()) {
                temp.put(item.getId(), item.getText());
            }
            mapTexts = temp;
            return true;
        }
        return false;
    }

    /**
     * Errors are reported only through the provider's static view state plus a broadcast; no
     * exception leaves this class.
     */
    private void handleError() {
        Covid19WidgetProvider.setWidgetMainView(Covid19WidgetProvider.WidgetMainView.LOGIN);
        Intent intentRefresh = new Intent(ctx, Covid19WidgetProvider.class);
        intentRefresh.setAction("APP_UPDATE");
        ctx.sendBroadcast(intentRefresh);
    }

    /**
     * status must already be set by loadStatusAPI, because both requirements are looked up on it
     * before the provider is updated.
     */
    private void handleStatusLoaded() {
        this.attestationRequirement = status.getFn(Covid19Status.FunctionType.ATTESTATION);
        this.medicalRequirement = status.getFn(Covid19Status.FunctionType.MEDICAL);
        // set text, requirement..
        Covid19WidgetProvider.setCovid19Status(status, ctx, mapTexts, attestationRequirement, medicalRequirement);
        Intent intentRefresh = new Intent(ctx, Covid19WidgetProvider.class);
        intentRefresh.setAction("APP_UPDATE");
        ctx.sendBroadcast(intentRefresh);
    }
}

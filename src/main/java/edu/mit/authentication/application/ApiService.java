/*
 * Builds and holds the API clients used by the app: a common API client and a COVID-19 client,
 * each given a SettingServiceImpl over the same Context and its own base path. Callers pick a
 * constructor, then fetch the clients through the getters; the clients are made once per
 * ApiService and are not rebuilt afterwards.
 */
package edu.mit.authentication.application;

import android.content.Context;

import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.domain.api.AltasCommonAPI;
import edu.mit.authentication.domain.cognito.CognitoHttp;
import edu.mit.authentication.domain.covid19.Covid19Api;
import edu.mit.authentication.infrastructure.AltasCommonApiImpl;
import edu.mit.authentication.infrastructure.CognitoHttpImpl;
import edu.mit.authentication.infrastructure.Covid19ApiImpl;
import edu.mit.authentication.infrastructure.SettingServiceImpl;

public class ApiService {
    public static final String BASE_PATH_COVID19 = "/covid19-v1/";
    private static final String BASE_PATH_FEATURE = "/feature-v1/";

    private Context ctx;

    private Covid19Api apiCovid19;
    private AltasCommonAPI altasCommonAPI;
    private Settings settings;

    private CognitoHttp cognitoHttp;

    public ApiService(Context ctx) {
        this.ctx = ctx;
        this.settings = new SettingServiceImpl(ctx);
        this.cognitoHttp = new CognitoHttpImpl();
        initFromSettings();
    }

    /**
     * Accepts a ready common API client, so only the COVID-19 client is built here and
     * initFromSettings is not run.
     */
    public ApiService(AltasCommonAPI api, Context ctx) {
        this.ctx = ctx;
        this.settings = new SettingServiceImpl(ctx);
        this.altasCommonAPI = api;
        this.cognitoHttp = new CognitoHttpImpl();
        this.apiCovid19 = new Covid19ApiImpl(settings, BASE_PATH_COVID19, this.ctx, this.cognitoHttp);
    }

    /**
     * The cognitoHttp reassigned here is the instance handed to the COVID-19 client.
     */
    private void initFromSettings() {

        this.altasCommonAPI = new AltasCommonApiImpl(this.settings, ctx, BASE_PATH_FEATURE );
        this.cognitoHttp = new CognitoHttpImpl();

        this.apiCovid19 = new Covid19ApiImpl(this.settings, BASE_PATH_COVID19, this.ctx, this.cognitoHttp);
    }


    public AltasCommonAPI getCommonAPI() {return this.altasCommonAPI; }


    public Covid19Api getApiCovid19() {
        return this.apiCovid19;
    }

}

/*
 * Acts as a registry that builds one client object for each backend API group and exposes them
 * through plain getters. A constructor creates a settings store from the context and a single
 * Cognito HTTP client, then builds each client with those shared objects and its own base path, so
 * all clients made by one instance share the same settings and HTTP client. The onboarding client
 * instead takes authentication-module settings. The three constructors differ only in which
 * clients the caller may supply.
 */
package edu.mit.atlas.application;

import android.content.Context;

import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.AltasCommonAPI;
import edu.mit.atlas.domain.api.AtlasApi;
import edu.mit.atlas.domain.api.BaseApi;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.covid19.Covid19Api;
import edu.mit.atlas.domain.covid19.medical.MedicalApi;
import edu.mit.atlas.domain.covid19.pass.PassApi;
import edu.mit.atlas.domain.covid19.spaces.SpacesApi;
import edu.mit.atlas.domain.covid19.vaccine.VaccineApi;
import edu.mit.atlas.domain.covid19.vaccine.VaccineV2Api;
import edu.mit.atlas.domain.kiosk.KioskApi;
import edu.mit.atlas.domain.preferences.PreferencesApi;
import edu.mit.atlas.domain.registration.AccountApi;
import edu.mit.atlas.domain.texts.TextApi;
import edu.mit.atlas.domain.travel.TravelApi;
import edu.mit.atlas.infrastructure.AccountApiImpl;
import edu.mit.atlas.infrastructure.AltasCommonApiImpl;
import edu.mit.atlas.infrastructure.AtlasApiImpl;
import edu.mit.atlas.infrastructure.BaseApiImpl;
import edu.mit.atlas.infrastructure.CognitoHttpImpl;
import edu.mit.atlas.infrastructure.Covid19ApiImpl;
import edu.mit.atlas.infrastructure.KioskApiImpl;
import edu.mit.atlas.infrastructure.MedicalApiImpl;
import edu.mit.atlas.infrastructure.PassApiImpl;
import edu.mit.atlas.infrastructure.PreferencesApiImpl;
import edu.mit.atlas.infrastructure.SettingServiceImpl;
import edu.mit.atlas.infrastructure.SpacesApiImpl;
import edu.mit.atlas.infrastructure.TextApiImpl;
import edu.mit.atlas.infrastructure.TravelApiImpl;
import edu.mit.atlas.infrastructure.VaccineApiImpl;
import edu.mit.atlas.infrastructure.VaccineV2ApiImpl;
import edu.mit.onboarding.core.domain.OnboardingApi;
import edu.mit.onboarding.core.infrastructure.OnboardingApiImpl;

public class ApiService {

    /**
     * Public, unlike most of the other base paths, so it can be read from outside this class; each
     * path has a slash on both ends and is passed unchanged to its client.
     */
    public final static String BASE_PATH_COVID19 = "/covid19-v1/";

    /**
     * Read only by the context-only constructor, through initFromSettings; the other constructors
     * take the common-features client from the caller instead of building one with this path.
     */
    private final static String BASE_PATH_FEATURE = "/feature-v1/";
    private final static String BASE_PATH_SPACES = "/spaces-v1/";
    private final static String BASE_PATH_SPACES2 = "/spaces-v2/";
    private final static String BASE_PATH_TRAVEL = "/travel-v1/";
    private final static String BASE_PATH_MEDICAL = "/medical-v1/";
    private final static String BASE_PATH_VACCINE = "/vaccine-v1/";
    private final static String BASE_PATH_VACCINE_V2 = "/vaccine-v2/";
    /**
     * Also public, like the COVID-19 path, so other code can read the pass path.
     */
    public final static String BASE_PATH_PASS = "/pass-v1/";
    private final static String BASE_PATH_KIOSK = "/unicard-kiosk-v1/";
    private final static String BASE_PATH_TEXTS = "/text-v1/";
    private final static String BASE_PATH_PREFERENCES = "/preferences-v1/";

    private Context ctx;
    private Settings settings;
    /**
     * Settings from the separate authentication module, not the app's settings store; only the
     * onboarding client is built with them.
     */
    private edu.mit.authentication.domain.Settings authenticationSettings;
    private AltasCommonAPI altasCommonAPI;
    private SpacesApi spacesApi;
    private TravelApi travelApi;
    private OnboardingApi onboardingApi;
    private Covid19Api apiCovid19;
    private MedicalApi medicalApi;
    private VaccineApi vaccineApi;
    private VaccineV2Api vaccineV2Api;
    private PassApi passApi;
    private KioskApi kioskApi;
    private AtlasApi api;
    private AccountApi accountApi;
    private BaseApi spaces2Api;
    /**
     * One HTTP client instance is passed to every Cognito-aware client built by the same
     * constructor.
     */
    private CognitoHttp cognitoHttp;
    private TextApi textApi;
    private PreferencesApi preferencesApi;


    /**
     * Builds every client itself, including the common-features client, by deferring all of the
     * wiring to initFromSettings.
     */
    public ApiService(Context ctx){
        this.ctx = ctx;
        settings = new SettingServiceImpl(this.ctx);
        cognitoHttp = new CognitoHttpImpl();
        // Must run after settings is assigned, because every client built inside receives that
        // settings object.
        initFromSettings();
    }

    /**
     * Uses the common-features client supplied by the caller and builds all the others, including
     * the main Atlas client.
     */
    public ApiService(AltasCommonAPI altasCommonAPI, Context ctx){
        this.ctx = ctx;
        settings = new SettingServiceImpl(this.ctx);
        this.altasCommonAPI = altasCommonAPI;
        // The main Atlas client takes only settings and context, so it can be built before the
        // HTTP client exists.
        this.api = new AtlasApiImpl(settings, this.ctx);
        cognitoHttp = new CognitoHttpImpl();
        authenticationSettings = new edu.mit.authentication.infrastructure.SettingServiceImpl(ctx);
        this.apiCovid19 = new Covid19ApiImpl(this.settings, BASE_PATH_COVID19, this.ctx, cognitoHttp);
        this.spacesApi = new SpacesApiImpl(settings, BASE_PATH_SPACES, this.ctx, cognitoHttp);
        this.travelApi = new TravelApiImpl(settings, BASE_PATH_TRAVEL, this.ctx, cognitoHttp);
        this.spaces2Api = new BaseApiImpl(settings, BASE_PATH_SPACES2, this.ctx, cognitoHttp);
        this.medicalApi = new MedicalApiImpl(settings, BASE_PATH_MEDICAL, this.ctx, cognitoHttp);
        // Onboarding needs the authentication settings created two lines above; building it
        // earlier would pass null.
        this.onboardingApi = new OnboardingApiImpl(authenticationSettings, ctx);
        this.vaccineApi = new VaccineApiImpl(settings, BASE_PATH_VACCINE, this.ctx, cognitoHttp);
        this.vaccineV2Api = new VaccineV2ApiImpl(settings, BASE_PATH_VACCINE_V2, this.ctx, cognitoHttp);
        this.passApi = new PassApiImpl(settings, BASE_PATH_PASS, this.ctx, cognitoHttp);
        // The account client gets no base path argument, unlike the neighbouring clients.
        this.accountApi = new AccountApiImpl(settings, this.ctx, cognitoHttp);
        this.kioskApi = new KioskApiImpl(this.settings, BASE_PATH_KIOSK, this.ctx, cognitoHttp);
        this.textApi = new TextApiImpl(this.settings, BASE_PATH_TEXTS, this.ctx, cognitoHttp);
        this.preferencesApi = new PreferencesApiImpl(this.settings, BASE_PATH_PREFERENCES, this.ctx, cognitoHttp);

    }

    /**
     * Accepts both the common-features client and the main Atlas client from the caller and builds
     * the rest the same way as the two-argument constructor.
     */
    public ApiService(AltasCommonAPI altasCommonAPI, AtlasApi api, Context ctx){
        this.altasCommonAPI = altasCommonAPI;
        this.api = api;
        this.ctx = ctx;
        settings = new SettingServiceImpl(this.ctx);
        cognitoHttp = new CognitoHttpImpl();
        authenticationSettings = new edu.mit.authentication.infrastructure.SettingServiceImpl(ctx);
        this.apiCovid19 = new Covid19ApiImpl(this.settings, BASE_PATH_COVID19, this.ctx, cognitoHttp);
        this.spacesApi = new SpacesApiImpl(settings, BASE_PATH_SPACES, this.ctx, cognitoHttp);
        this.travelApi = new TravelApiImpl(settings, BASE_PATH_TRAVEL, this.ctx, cognitoHttp);
        this.spaces2Api = new BaseApiImpl(settings, BASE_PATH_SPACES2, this.ctx, cognitoHttp);
        this.medicalApi = new MedicalApiImpl(settings, BASE_PATH_MEDICAL, this.ctx, cognitoHttp);
        this.onboardingApi = new OnboardingApiImpl(authenticationSettings, ctx);
        this.vaccineApi = new VaccineApiImpl(settings, BASE_PATH_VACCINE, this.ctx, cognitoHttp);
        this.vaccineV2Api = new VaccineV2ApiImpl(settings, BASE_PATH_VACCINE_V2, this.ctx, cognitoHttp);
        this.passApi = new PassApiImpl(settings, BASE_PATH_PASS, this.ctx, cognitoHttp);
        this.accountApi = new AccountApiImpl(settings, this.ctx, cognitoHttp);
        this.kioskApi = new KioskApiImpl(this.settings, BASE_PATH_KIOSK, this.ctx, cognitoHttp);
        this.textApi = new TextApiImpl(this.settings, BASE_PATH_TEXTS, this.ctx, cognitoHttp);
        this.preferencesApi = new PreferencesApiImpl(this.settings, BASE_PATH_PREFERENCES, this.ctx, cognitoHttp);
    }

    /**
     * Order matters: the HTTP client and the authentication settings are assigned before any
     * client that takes them is built, otherwise those clients would receive the previous value or
     * null.
     */
    private void initFromSettings(){
        altasCommonAPI = new AltasCommonApiImpl(settings, ctx, BASE_PATH_FEATURE);
        api = new AtlasApiImpl(settings, ctx);
        // Replaces the HTTP client made by the constructor, so every client built below shares
        // this newer instance.
        cognitoHttp = new CognitoHttpImpl();
        authenticationSettings = new edu.mit.authentication.infrastructure.SettingServiceImpl(ctx);

        apiCovid19 = new Covid19ApiImpl(this.settings, BASE_PATH_COVID19, ctx, cognitoHttp);
        vaccineApi = new VaccineApiImpl(settings, BASE_PATH_VACCINE, ctx, cognitoHttp);
        vaccineV2Api = new VaccineV2ApiImpl(settings, BASE_PATH_VACCINE_V2, ctx, cognitoHttp);
        spacesApi = new SpacesApiImpl(settings, BASE_PATH_SPACES, ctx, cognitoHttp);

        travelApi = new TravelApiImpl(settings, BASE_PATH_TRAVEL, ctx, cognitoHttp);
        spaces2Api = new BaseApiImpl(settings, BASE_PATH_SPACES2, ctx, cognitoHttp);
        medicalApi = new MedicalApiImpl(settings, BASE_PATH_MEDICAL, ctx, cognitoHttp);
        passApi = new PassApiImpl(settings, BASE_PATH_PASS, ctx, cognitoHttp);
        kioskApi = new KioskApiImpl(settings, BASE_PATH_KIOSK, ctx, cognitoHttp);
        preferencesApi = new PreferencesApiImpl(settings, BASE_PATH_PREFERENCES, ctx, cognitoHttp);

        onboardingApi = new OnboardingApiImpl(authenticationSettings, ctx);
        accountApi = new AccountApiImpl(this.settings, this.ctx, cognitoHttp);

        textApi = new TextApiImpl(this.settings, BASE_PATH_TEXTS, this.ctx, cognitoHttp);
    }

    /**
     * Each getter returns the instance built or passed in at construction, so repeated calls
     * return the same object rather than a new client.
     */
    public AltasCommonAPI getCommonAPI() {
        return altasCommonAPI;
    }

    public AtlasApi getApi() {
        return api;
    }

    public Covid19Api getApiCovid19() {
        return apiCovid19;
    }

    public SpacesApi getSpacesApi() {
        return spacesApi;
    }

    public TravelApi getTravelApi() {
        return travelApi;
    }

    public BaseApi getSpaces2Api() {
        return spaces2Api;
    }

    public MedicalApi getMedicalApi() {
        return medicalApi;
    }

    public OnboardingApi getOnboardingApi(){
        return onboardingApi;
    }

    public VaccineApi getVaccineApi() {
        return vaccineApi;
    }

    public VaccineV2Api getVaccineV2Api() {
        return vaccineV2Api;
    }


    public PassApi getPassApi() {
        return passApi;
    }

    public AccountApi getAccountApi() {
        return accountApi;
    }

    public KioskApi getKioskApi() {
        return kioskApi;
    }

    public TextApi getTextApi(){
        return textApi;
    }

    public PreferencesApi getPreferencesApi(){ return preferencesApi; }
}

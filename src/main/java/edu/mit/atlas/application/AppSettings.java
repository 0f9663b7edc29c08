/*
 * Keeps one process-wide instance that loads the stage-specific configuration from the bundled
 * config.json asset the first time it is needed and caches it until clear is called. The file
 * lists several stage configurations plus an active stage name; loading picks the entry whose
 * stage equals that name, or the name the caller passed, and copies its URLs, client credentials,
 * scope and Firebase values into an AppConfig. Other code reads the cached config, the stage enum
 * or Firebase options built from it.
 */
package edu.mit.atlas.application;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.FirebaseOptions;

import edu.mit.atlas.domain.AppConfig;
import edu.mit.atlas.domain.AppStage;
import edu.mit.atlas.presentation.dto.AppConfigDto;
import edu.mit.atlas.presentation.dto.AppConfigFileDto;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

public class AppSettings {

    private final static String TAG = AppSettings.class.getCanonicalName();

    /**
     * Created lazily on the first getInstance call and never reset.
     */
    private static AppSettings thisObj;
    private AppConfig appConfig = null;

    private String[] supportedVersions;

    private AppSettings(){

    }

    public static AppSettings getInstance(){
        if(thisObj == null)
            thisObj = new AppSettings();

        return thisObj;
    }

    /**
     * An empty stage name means the active stage written in the file is used.
     */
    public AppConfig getAppConfig(Context ctx){
        return getAppConfig(ctx, "");
    }

    /**
     * The stage argument only takes effect while nothing is cached: once a config is loaded, later
     * calls return it whatever stage they pass, until clear runs.
     */
    public AppConfig getAppConfig(Context ctx, String activeStage){
        if(appConfig == null){
            try{
                appConfig = loadAppConfig(ctx, activeStage);
            }catch (IOException asE){
                // A read or parse failure yields null and leaves the cache empty, so the next call
                // tries loading again.
                return null;
            }
        }

        return this.appConfig;
    }

    public AppStage getAppStage(Context ctx){
        if(appConfig == null){
            try{
                appConfig = loadAppConfig(ctx, "");
            }catch (IOException asE){
                return null;
            }
        }

        // The stage string must match an AppStage constant exactly; otherwise valueOf throws
        // IllegalArgumentException.
        return this.appConfig == null ? null : AppStage.valueOf(this.appConfig.getStage());
    }

    /**
     * Returns null when the file has no config list or no entry matches the chosen stage; the
     * cache then stays empty.
     */
    private AppConfig loadAppConfig(Context ctx, String activeStage) throws IOException {
        AppConfig appConfig = null;

        ObjectMapper objectMapper = new ObjectMapper();
        // Try-with-resources closes the asset stream whether parsing succeeds or throws.
        try(InputStream is = ctx.getAssets().open("config.json")){
            AppConfigFileDto configFile = objectMapper.readValue(is, AppConfigFileDto.class);

            if(configFile == null || configFile.getConfigs() == null)
                return null;

            //override active stage
            if(!activeStage.isEmpty())
                configFile.setActiveStage(activeStage);

            // With the stage name taken from the file or the override, the first config whose
            // stage equals it is chosen and any later duplicates are ignored.
            Optional<AppConfigDto> foundConfig = configFile.getConfigs().stream().filter(c -> c.getStage().equals(configFile.getActiveStage())).findFirst();

            if(!foundConfig.isPresent())
                return null;

            appConfig = new AppConfig();
            appConfig.setApiUrl(foundConfig.get().getApiUrl());
            appConfig.setAuthUrl(foundConfig.get().getAuthUrl());
            // The region flag is set before the branch below reads it, so the primary client id
            // and secret are the ones copied.
            appConfig.setPrimaryRegion(true);
            appConfig.setAuthScope(foundConfig.get().getAuthScope());

            if(appConfig.isPrimaryRegion()){
                appConfig.setClientId(foundConfig.get().getClientId());
                appConfig.setClientSecret(foundConfig.get().getClientSecret());
            }else{
                appConfig.setClientId(foundConfig.get().getClientIdSecondary());
                appConfig.setClientSecret(foundConfig.get().getClientSecretSecondary());
            }

            appConfig.setStage(foundConfig.get().getStage());
            appConfig.setFirebaseProjectId(foundConfig.get().getFirebaseProjectId());
            appConfig.setFirebaseAPIKey(foundConfig.get().getFirebaseAPIKey());
            appConfig.setFirebaseAppId(foundConfig.get().getFirebaseAppId());

            appConfig.setMistSecret(foundConfig.get().getMistSecret());

        }

        return appConfig;
    }

    /**
     * Clearing forces the next getter to reload config.json, which also lets a different stage
     * override take effect.
     */
    public void clear(){
        appConfig = null;
    }

    /**
     * Goes through getAppConfig, so the configuration is loaded here if it is not cached yet.
     */
    public FirebaseOptions getFirebaseOptions(Context ctx){
        AppConfig appConfig = getAppConfig(ctx);
        return new FirebaseOptions.Builder()
                .setApplicationId(appConfig.getFirebaseAppId())
                .setApiKey(appConfig.getFirebaseAPIKey())
                .setProjectId(appConfig.getFirebaseProjectId()).build();
    }

    public String[] getSupportedVersions() {
        return supportedVersions;
    }

    public void setSupportedVersions(String[] supportedVersions) {
        this.supportedVersions = supportedVersions;
    }
}

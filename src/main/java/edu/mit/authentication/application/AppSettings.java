/*
 * Keeps one lazily loaded app configuration for the whole process: the first getter call reads
 * config.json from the assets, picks the entry for the active stage and caches it as an AppConfig.
 * Later calls return the cached object until clear() drops it or setAppConfig replaces it. The
 * cached config also feeds the FirebaseOptions builder and the stage lookup, and the object holds
 * a list of supported version strings set from outside.
 */
package edu.mit.authentication.application;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.FirebaseOptions;

import edu.mit.authentication.domain.AppConfig;
import edu.mit.authentication.domain.AppStage;
import edu.mit.authentication.domain.IAppConfig;
import edu.mit.authentication.presentation.dto.AppConfigDto;
import edu.mit.authentication.presentation.dto.AppConfigFileDto;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

public class AppSettings {

    // Log tag.
    private static final String TAG = AppSettings.class.getName();

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AppSettings thisObj;
    /**
     * Null means not loaded yet; a failed or empty load leaves it null, so the next getter tries
     * the file again.
     */
    private IAppConfig appConfig = null;

    private String[] supportedVersions;

    private AppSettings () {}

    public static AppSettings getInstance() {

        if( thisObj == null ) {
            thisObj = new AppSettings();
        }

        return thisObj;
    }


    public IAppConfig getAppConfig( Context ctx ) { return getAppConfig(ctx, ""); }

    public void setAppConfig(IAppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * stageOverride must not be null, and it only takes effect on the load that fills the cache;
     * once a config is cached, later overrides are ignored until clear() is called.
     */
    public IAppConfig getAppConfig(Context ctx, String stageOverride) {

        if( appConfig == null ) {

            try {
                appConfig = loadAppConfig( ctx, stageOverride );
            } catch (IOException e) {
                return null;
            }

        }

        return this.appConfig;
    }


    public AppStage getAppStage(Context ctx) {

        if( appConfig == null ) {

            try {
                appConfig = loadAppConfig( ctx, "");
            } catch (IOException e) {
                return null;
            }

        }

        // The stage string must match an AppStage constant name exactly, otherwise valueOf throws
        // IllegalArgumentException.
        return this.appConfig == null ? null : AppStage.valueOf(this.appConfig.getStage());
    }








    /**
     * Load the json config file from the assets and return an instance of AppConfig.
     *
     * @param ctx Context used to access assets folder
     * @param stageOverride stage to activate instead of the file's active stage, ignored when empty
     * @return the config of the active stage, or null if none matches
     * @throws IOException if the config file cannot be read
     */
    private AppConfig loadAppConfig( Context ctx, String stageOverride ) throws IOException {

        ObjectMapper mapper = new ObjectMapper();
        try (InputStream is = ctx.getAssets().open("config.json")) {

            AppConfigFileDto cfg = mapper.readValue(is, AppConfigFileDto.class);

            if (cfg != null && cfg.getConfigs() != null) {


                // An empty override keeps the file's own active stage.
                if( !stageOverride.isEmpty() ) {
                    cfg.setActiveStage( stageOverride );
                }

                // The first entry whose stage equals the active stage wins; for entries with
                // stages "a", "b", "b" and active stage "b", the second entry is used and the
                // third is never read.
                Optional<AppConfigDto> first = cfg.getConfigs().stream().filter(c -> c.getStage().equals(cfg.getActiveStage())).findFirst();

                if( first.isPresent() ) {
                    AppConfig ret = new AppConfig();

                    ret.setApiUrl( first.get().getApiUrl() );
                    ret.setAuthUrl( first.get().getAuthUrl() );
                    // Primary region is set true just above, so the branch below always takes the
                    // primary client id and secret.
                    ret.setPrimaryRegion( true );
                    ret.setAuthScope( first.get().getAuthScope() );

                    if( ret.isPrimaryRegion() ) {
                        ret.setClientId( first.get().getClientId() );
                        ret.setClientSecret( first.get().getClientSecret() );
                    }
                    else {
                        ret.setClientId( first.get().getClientIdSecondary() );
                        ret.setClientSecret( first.get().getClientSecretSecondary() );
                    }

                    ret.setStage( first.get().getStage() );
                    ret.setFirebaseProjectId( first.get().getFirebaseProjectId() );
                    ret.setFirebaseAPIKey( first.get().getFirebaseAPIKey() );
                    ret.setFirebaseAppId( first.get().getFirebaseAppId() );
                    ret.setMistSecret( first.get().getMistSecret() );

                    return ret;
                }
            }


        }

        // Reached when the file parses to nothing, has no configs, or no entry matches the active
        // stage.
        return null;
    }

    public void clear() {
        this.appConfig = null;
    }


    public FirebaseOptions getFirebaseOptions( Context ctx ) {

        IAppConfig config = this.getAppConfig(ctx);

        if( config == null ) {
            return null;
        }

        // Only the app id, API key and project id are set on the Firebase builder.
        return new FirebaseOptions.Builder()
                .setApplicationId( config.getFirebaseAppId() )
                .setApiKey( config.getFirebaseAPIKey() )
                .setProjectId( config.getFirebaseProjectId() )
                .build();
    }

    public String[] getSupportedVersions() {
        return this.supportedVersions;
    }

    public void setSupportedVersions(String[] supportedVersions) {
        this.supportedVersions = supportedVersions;
    }

    // End class.
}

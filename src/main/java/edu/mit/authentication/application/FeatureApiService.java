/*
 * Builds one FeatureApiImpl from a SettingServiceImpl over the given Context and the feature base
 * path, then returns that same client on every call to getFeatureAPI.
 */
package edu.mit.authentication.application;

import android.content.Context;

import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.domain.feature.FeatureAPI;
import edu.mit.authentication.infrastructure.FeatureApiImpl;
import edu.mit.authentication.infrastructure.SettingServiceImpl;

public class FeatureApiService {

    /**
     * Same value ApiService passes to its common API client.
     */
    private static final String BASE_PATH_FEATURE = "/feature-v1/";

    private Context context;
    private FeatureAPI featureAPI;
    private Settings settings;

    public FeatureApiService(Context ctx) {
        this.context = ctx;
        this.settings = new SettingServiceImpl(ctx);
        this.featureAPI = new FeatureApiImpl(this.settings, BASE_PATH_FEATURE, ctx);
    }

    public FeatureAPI getFeatureAPI() {
        return this.featureAPI;
    }

}

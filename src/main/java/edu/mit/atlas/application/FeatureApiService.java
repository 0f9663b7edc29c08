/*
 * Builds one feature API client at construction using a settings store created from the context
 * and the feature base path, which holds the same value as the feature path in ApiService.
 */
package edu.mit.atlas.application;

import android.content.Context;

import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.feature.FeatureAPI;
import edu.mit.atlas.infrastructure.FeatureApiImpl;
import edu.mit.atlas.infrastructure.SettingServiceImpl;

public class FeatureApiService {

	private Context context;
	private Settings settings;
	private FeatureAPI featureAPI;
	
	private final static String BASE_PATH_FEATURE = "/feature-v1/";

	
	public FeatureApiService(Context context){
		this.context = context;
		this.settings = new SettingServiceImpl(context);
		this.featureAPI = new FeatureApiImpl(settings, BASE_PATH_FEATURE, context);
	}
	
	public FeatureAPI getFeatureAPI() {
		return featureAPI;
	}
}

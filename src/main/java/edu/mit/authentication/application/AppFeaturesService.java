/*
 * Reads and saves the app's feature flags by passing the preferences of a fresh SettingService to
 * AppFeaturesImpl, which does the actual reading and writing.
 */
package edu.mit.authentication.application;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.authentication.domain.AppFeatures;
import edu.mit.authentication.domain.common.Features;
import edu.mit.authentication.infrastructure.AppFeaturesImpl;

public class AppFeaturesService {

    private SettingService settingService;
    private AppFeatures appFeatures;

    public AppFeaturesService(Context context) {
        this.settingService = new SettingService(context);
        this.appFeatures = new AppFeaturesImpl();
    }

    public Features getAppFeatures() {
        return appFeatures.getAppFeatures(this.settingService.getSettings().getPreferences());
    }

    /**
     * Declares JsonProcessingException from the Jackson step, which callers must handle; the
     * boolean result comes straight from AppFeaturesImpl.
     */
    public boolean saveAppFeatures(Features obj) throws JsonProcessingException {
        return appFeatures.saveAppFeatures(obj, this.settingService.getSettings().getPreferences());
    }

}

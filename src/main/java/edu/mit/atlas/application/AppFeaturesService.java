/*
 * Reads and stores the app's feature flags in the preferences obtained from a settings service
 * created from the context. Both methods look up the preferences again on every call and then
 * delegate to a features store.
 */
package edu.mit.atlas.application;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.domain.AppFeatures;
import edu.mit.atlas.domain.common.Features;
import edu.mit.atlas.infrastructure.AppFeaturesImpl;

public class AppFeaturesService {

    private SettingService settingService;
    private AppFeatures appFeatures;

    public AppFeaturesService(Context context) {
        this.settingService = new SettingService(context);
        this.appFeatures = new AppFeaturesImpl();
    }

    /**
     * The preferences are fetched fresh each time, so a call sees the latest stored features.
     */
    public Features getAppFeatures() {
        return this.appFeatures.getAppFeatures(settingService.getSettings().getPreferences());
    }

    /**
     * The Jackson JsonProcessingException raised while saving is passed to the caller; the boolean
     * result comes straight from the features store.
     */
    public boolean saveAppFeatures(Features features) throws JsonProcessingException {
        return this.appFeatures.saveAppFeatures(features, settingService.getSettings().getPreferences());
    }
}

/*
 * Base screen for the COVID-19 pages: init creates the API client and the settings service, and
 * caches the settings text map. It may also load the pass status, first from stored settings and,
 * when none is stored, from the server on the background thread. Subclasses call init before they
 * use api, settingsService or status. The getResText overloads look labels up in the cached map,
 * and each overload has its own fallback.
 */
package edu.mit.atlas.presentation.ui.covid19;

import android.widget.TextView;

import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.presentation.ui.BaseActivity;

import java.util.HashMap;
import java.util.Optional;

public class Covid19BaseActivity extends BaseActivity {

    protected ApiService api;
    protected Covid19SettingsService settingsService;
    protected Covid19Status status;
    protected HashMap<String, String> mapTexts;

    @Override
    protected void init() {
        // Plain init always loads the status; a caller that has no use for the status calls
        // init(false) directly.
        init(true);
    }

    protected void init(boolean loadStatus) {
        super.init();

        api = new ApiService(this);
        settingsService = new Covid19SettingsService(this);
        mapTexts = settingsService.getSettings().getTextsHM();
        if (loadStatus) {
            try {
                status = settingsService.getSettings().getStatus();
                // A null stored status triggers a server request, and its result is assigned later
                // on the background thread, so status can still be null right after init returns
                // and stays null if the request does not succeed.
                if (status == null) {
                    threadPostBackground.post(() -> {
                        Covid19StatusResponse covid19Status = api.getPassApi().getCovid19Status();
                        if (covid19Status.getStatus() == ApiResponseStatus.SUCCESS)
                            status = covid19Status.getCovid19Status();
                    });
                }
            } catch (Exception exception) {
                String errorMessage = "Unable to read status";
                showError(errorMessage, exception);
            }
        }
    }

    protected boolean isEssentialTrainingRequired() {
        // Only the first feature with this id counts, and its value is returned; if no feature
        // matches, the result is false.
        Optional<Covid19Feature> featureOptional = settingsService.getSettings().getFeatures().stream().
                filter(c -> c.getId().equals("covid19.app.essential.training")).findFirst();
        if (featureOptional.isPresent())
            return featureOptional.get().isValue();
        return false;
    }

    public ApiService getApi() {
        return api;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressBar != null)
            progressBar.cancel();
    }

    @Override
    public String getResText(String key, String def){
        // Before init, mapTexts is null, so each overload falls back: this one to def, the next to
        // the key itself, and the last to the text already in the view.
        if (mapTexts != null && mapTexts.containsKey(key))
            return mapTexts.get(key);
        return def;
    }

    @Override
    public String getResText(String key){
        if (mapTexts != null && mapTexts.containsKey(key))
            return mapTexts.get(key);
        return key;
    }

    @Override
    public CharSequence getResText(String key, TextView textView){
        if (mapTexts != null && mapTexts.containsKey(key))
            return mapTexts.get(key);
        return textView.getText();
    }

}

/*
 * Menu-based COVID-19 base activity that reads settings through the inherited
 * covid19SettingsService rather than its own service. init creates the API client and reads the
 * stored status, and isEssentialTrainingRequired checks the same feature flag as the plain base
 * activity.
 */
package edu.mit.atlas.presentation.ui.covid19;

import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;

import java.util.Optional;

public class Covid19BaseMenuActivity extends MenuBaseActivity {

    protected ApiService api;
    protected Covid19Status status;

    @Override
    protected void init() {
        init(true);
    }

    protected void init(boolean loadStatus) {
        super.init();
        api = new ApiService(this);
        if (loadStatus) {
            try {
                // A null stored status is kept as it is; the server is asked only when reading the
                // settings throws, after the error is shown, and its result is assigned later on
                // the background thread.
                status = covid19SettingsService.getSettings().getStatus();
            } catch (Exception exception) {
                String errorMessage = "Unable to read status";
                showError(errorMessage, exception);
                threadPostBackground.post(() -> {
                    Covid19StatusResponse covid19Status = api.getPassApi().getCovid19Status();
                    if (covid19Status.getStatus() == ApiResponseStatus.SUCCESS)
                        status = covid19Status.getCovid19Status();
                });
            }
        }
    }

    protected boolean isEssentialTrainingRequired() {
        Optional<Covid19Feature> featureOptional = covid19SettingsService.getSettings().getFeatures().stream().
                filter(c -> c.getId().equals("covid19.app.essential.training")).findFirst();
        if (featureOptional.isPresent())
            return featureOptional.get().isValue();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any progress bar still showing is cancelled so it does not outlive the screen.
        if (progressBar != null)
            progressBar.cancel();
    }
}

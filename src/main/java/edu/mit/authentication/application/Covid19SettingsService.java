/*
 * Wraps a Covid19SettingsImpl created once from the given Context and hands that same instance out
 * on every getSettings call.
 */
package edu.mit.authentication.application;

import android.content.Context;

import edu.mit.authentication.domain.covid19.Covid19Settings;
import edu.mit.authentication.infrastructure.Covid19SettingsImpl;

public class Covid19SettingsService {

    private Covid19Settings settings;

    public Covid19SettingsService(Context context) {
       this.settings = new Covid19SettingsImpl(context);
    }

    public Covid19Settings getSettings() {
        return this.settings;
    }

}

/*
 * Creates the COVID-19 settings store once from the context and returns that same instance from
 * its getter.
 */
package edu.mit.atlas.application;

import android.content.Context;

import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.infrastructure.Covid19SettingsImpl;

public class Covid19SettingsService {

    private Covid19Settings settings;

    public Covid19SettingsService(Context context) {
        this.settings = new Covid19SettingsImpl(context);
    }

    public Covid19Settings getSettings(){
        return this.settings;
    }
}

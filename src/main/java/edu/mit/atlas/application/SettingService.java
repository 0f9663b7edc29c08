/*
 * Holds the Settings implementation for a context. The one-argument constructor creates a
 * SettingServiceImpl, the two-argument constructor accepts any Settings, and getSettings returns
 * whichever was supplied.
 */
package edu.mit.atlas.application;

import android.content.Context;

import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.infrastructure.SettingServiceImpl;

public class SettingService {

    private Settings settings;
    private Context ctx;

    public SettingService(Context ctx) {
        this.ctx = ctx;
        this.settings = new SettingServiceImpl(ctx);
    }

    public SettingService(Context ctx, Settings settings) {
        this.ctx = ctx;
        this.settings = settings;
    }

    public Settings getSettings() {
        return this.settings;
    }

}

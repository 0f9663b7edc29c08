/*
 * Holds one Settings object, either a SettingServiceImpl made from the Context or one passed in by
 * the caller, and returns it from getSettings unchanged.
 */
package edu.mit.authentication.application;

import android.content.Context;

import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.infrastructure.SettingServiceImpl;

public class SettingService {

    private Context ctx;
    private Settings settings;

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

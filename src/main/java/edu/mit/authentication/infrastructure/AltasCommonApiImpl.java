/*
 * Stores the settings, context and base path, and builds an HttpHelper from the same context. It
 * defines nothing beyond its constructor.
 */
package edu.mit.authentication.infrastructure;

import android.content.Context;

import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.domain.api.AltasCommonAPI;
import edu.mit.authentication.domain.api.HttpHelper;

public class AltasCommonApiImpl implements AltasCommonAPI {
    private static final String TAG = AltasCommonApiImpl.class.getCanonicalName();
    private final Context ctx;
    private Settings settings;
    private String basePath;
    private HttpHelper httpHelper;

    public AltasCommonApiImpl(Settings settings, Context ctx, String basePath) {
        this.settings = settings;
        this.ctx = ctx;
        this.basePath = basePath;
        // Each instance builds its own helper from the context it was given.
        this.httpHelper = new HttpHelper(ctx);
    }
}

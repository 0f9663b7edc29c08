/*
 * Lazily builds one shared set of visitor API clients on the first getInstance call, using the
 * application context when there is one. Settings is created first and handed to both clients, so
 * the token, base URL and refresh listener set through this class all land on the one Settings
 * object both clients were given. Later getInstance calls ignore their context and return the same
 * instance.
 */
package edu.mit.visitorAccess.core.application;

import android.content.Context;

import edu.mit.visitorAccess.core.domain.Settings;
import edu.mit.visitorAccess.core.domain.api.AccountApi;
import edu.mit.visitorAccess.core.domain.api.VisitorApi;
import edu.mit.visitorAccess.core.infrastructure.AccountApiImpl;
import edu.mit.visitorAccess.core.infrastructure.SettingsImpl;
import edu.mit.visitorAccess.core.infrastructure.VisitorApiImpl;

/**
 * The visitor module's API clients, one set for the app. Both clients share one Settings, which
 * also holds the token-refresh listener that the host activity registers.
 */
public class ApiService {

    private static ApiService instance;

    private final Settings settings;
    private final VisitorApi visitorApi;
    private final AccountApi accountApi;

    /**
     * Order matters: settings must exist before the two clients, since each receives it in its
     * constructor.
     */
    private ApiService(Context ctx) {
        settings = new SettingsImpl(ctx);
        visitorApi = new VisitorApiImpl(ctx, settings);
        accountApi = new AccountApiImpl(ctx, settings);
    }

    public static synchronized ApiService getInstance(Context ctx) {
        if (instance == null) {
            // Prefers the application context so the singleton does not keep the caller's activity
            // alive; falls back to ctx when that returns null.
            Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            // Publishes the same context to AppContext before the clients are built.
            AppContext.getInstance().setContext(app);
            instance = new ApiService(app);
        }
        return instance;
    }

    /** Stores the signed-in user's access token for the admin calls. */
    public static void setCognitoToken(String token) {
        // Before the first getInstance call there is no instance, so the token is not stored
        // anywhere.
        if (instance != null) {
            instance.settings.saveAuthAccessCode(token);
        }
    }

    public void setCognitoTokenRefreshListener(TokenRefreshListener listener) {
        // Stored on the shared settings rather than on either client, so one listener serves both.
        settings.setTokenRefreshListener(listener);
    }

    public void setBaseUrl(String url) {
        settings.setBaseUrl(url);
    }

    public Settings getSettings() {
        return settings;
    }

    public VisitorApi getVisitorApi() {
        return visitorApi;
    }

    public AccountApi getAccountApi() {
        return accountApi;
    }
}

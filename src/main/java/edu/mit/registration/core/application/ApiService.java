/*
 * Builds the account API client for a context, using the settings registered in the shared
 * AppContext, or new settings made from the context when none are registered. The client is
 * created once in the constructor and handed out by getAccountApi.
 */
package edu.mit.registration.core.application;

import android.content.Context;

import edu.mit.registration.core.domain.AccountApi;
import edu.mit.registration.core.domain.Settings;
import edu.mit.registration.core.infrastructure.AccountApiImpl;
import edu.mit.registration.core.infrastructure.SettingsImpl;

public class ApiService {
    private Context ctx;
    private AccountApi accountApi;

    public ApiService(Context ctx) {
        this.ctx = ctx;
        Settings settings = AppContext.getInstance().getSettings();
        if(settings == null) {
            settings = new SettingsImpl(ctx);
        }
        accountApi = new AccountApiImpl(ctx, settings);
    }

    public AccountApi getAccountApi() {
        return accountApi;
    }

}

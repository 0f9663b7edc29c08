/*
 * Builds one account API client on creation and hands it out through its getter, wiring it to a
 * settings store and a Cognito HTTP client created from the given context.
 */
package edu.mit.atlas.application;

import android.content.Context;

import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.registration.AccountApi;
import edu.mit.atlas.infrastructure.AccountApiImpl;
import edu.mit.atlas.infrastructure.CognitoHttpImpl;
import edu.mit.atlas.infrastructure.SettingServiceImpl;

public class AccountApiService{

    private Context ctx;
    private Settings settings;
    private AccountApi accountApi;
    private CognitoHttp cognitoHttp;


    /**
     * The settings and the HTTP client are assigned first because the account client's constructor
     * takes both, along with the context.
     */
    public AccountApiService(Context ctx){
        this.ctx = ctx;
        settings = new SettingServiceImpl(this.ctx);
        cognitoHttp = new CognitoHttpImpl();
        this.accountApi = new AccountApiImpl(settings, this.ctx, cognitoHttp);
    }

    public AccountApi getAccountApi() {
        return accountApi;
    }
}

/*
 * Runs a hosted login in a WebView and hands the resulting tokens back to the calling activity.
 * onCreate sets up the WebView, clears its cookies, installs the navigation client and builds the
 * authorize request. onResume loads that URL behind a loading dialog while the WebView is hidden.
 * onPageStarted checks every navigation in turn. An "error" query parameter leads to
 * ErrorActivity. A URL under the configured redirect gives an auth code, which a background task
 * exchanges for tokens; the tokens are saved through SettingService and returned by
 * finishActivity. Any other page reveals the WebView. The shared progressBar field is changed
 * inside threadPostUI posts on the navigation paths.
 */
package edu.mit.atlas.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import edu.mit.atlas.R;
import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CognitoURLFactory;
import edu.mit.atlas.application.CongitoHttpService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoRequest;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.presentation.ui.ErrorActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SSOLoginActivity extends Activity {
    private static final String TAG = SSOLoginActivity.class.getName();
    /**
     * Any navigation whose URL contains this text hides the WebView.
     */
    private static final String SAML_REDIRECT = "xx";
    private WebView webView;
    private AtlasProgressBar atlasProgressBarHelper;
    /**
     * Holds the dialog currently shown, or null. Code that shows a new one dismisses the old one
     * first.
     */
    private Dialog progressBar;
    private ThreadPostBackground threadPostBackground;
    private ThreadPostUI threadPostUI;
    private CognitoRequest cognitoRequest;
    private SettingService settingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssologin);
        this.settingService = new SettingService(this);
        this.threadPostBackground = new ThreadPostBackground();
        this.threadPostUI = new ThreadPostUI();
        this.atlasProgressBarHelper = new AtlasProgressBar();
        this.webView = (WebView) findViewById(R.id.cognito_wv);
        // The wide viewport and overview mode scale the page to the screen width; JavaScript and
        // script-opened windows are turned on below.
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Removes all WebView cookies so an earlier login session is not reused; the completion
        // callback does nothing.
        CookieManager.getInstance().removeAllCookies(
                aBoolean -> {

                });

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e(TAG, "nav from SSO:" + url);
                if(url.contains(SAML_REDIRECT)){
                    threadPostUI.post(()->{
                        webView.setVisibility(View.INVISIBLE);
                    });
                }
                final Map<String,String> queryMap = getQueryMap(url);
                // The error check runs before the redirect check, so a redirect URL that carries
                // an error also takes this path.
                if(queryMap.containsKey("error")){
                   threadPostUI.post(()->{
                       if(progressBar!= null) {
                           progressBar.dismiss();
                           progressBar.cancel();
                           progressBar = null;
                       }
                       new ErrorDialog().show(SSOLoginActivity.this, "Unable to load login");

                       // For example, error=access_denied&error_description=User+cancelled
                       // produces "Unable to load login\naccess_denied\nUser cancelled".
                       String errorMessage = String.format("Unable to load login\n%s", queryMap.get("error"));
                       if(queryMap.containsKey("error_description")){
                           errorMessage += "\n"+queryMap.get("error_description");
                       }
                       showError(errorMessage);
                   });

                }else if (url.startsWith(CognitoURLFactory.getInstance().getRedirectUrl())) {
                    final String authCode = queryMap.get("code");
                    Log.e(TAG, "auth code received");
                    webView.setVisibility(View.INVISIBLE);
                    settingService.getSettings().saveAuthCode(authCode);
                    // Any open dialog is swapped for "Completing Login" while the token exchange
                    // runs.
                    threadPostUI.post(() -> {
                        try {
                            if (progressBar != null) {
                                progressBar.dismiss();
                                progressBar.cancel();
                                progressBar = null;
                            }
                            progressBar =atlasProgressBarHelper.show(SSOLoginActivity.this, "Completing Login", false);
                        }catch (Exception exception){
                            Log.e(TAG, "unable to cancel progress bar",exception);
                        }
                    });

                    // The exchange runs on the background poster; an IOException from tokenAuth is
                    // logged and leaves the response null.
                    threadPostBackground.post(() -> {
                        CongitoHttpService congitoHttpService = new CongitoHttpService(SSOLoginActivity.this);
                        CognitoTokenResponse cognitoTokenResponse = null;
                        try {

                            if (!authCode.isEmpty()) {
                                cognitoTokenResponse = congitoHttpService.tokenAuth(authCode);
                            }

                        } catch (IOException e) {
                            Log.e(TAG, "error on checking auth state", e);
                        }
                        if (cognitoTokenResponse != null) {
                            Log.v(TAG, cognitoTokenResponse.toString());
                            // On success, every token field and the region flag are saved before
                            // finishActivity is posted to the UI side.
                            if (!cognitoTokenResponse.isError()) {

                                settingService.getSettings().saveAuthIdToken(cognitoTokenResponse.getIdToken());
                                settingService.getSettings().saveAuthAccessCode(cognitoTokenResponse.getAccessToken());
                                settingService.getSettings().saveAuthRefreshToken(cognitoTokenResponse.getRefreshToken());
                                settingService.getSettings().saveAuthTokenType(cognitoTokenResponse.getTokenType());
                                settingService.getSettings().saveAuthExpireIn(cognitoTokenResponse.getExpiresIn());
                                settingService.getSettings().saveRegionPrimary(
                                        AppSettings.getInstance().getAppConfig(SSOLoginActivity.this).isPrimaryRegion());

                                String finalToken = cognitoTokenResponse.getIdToken();
                                threadPostUI.post(() -> {
                                    finishActivity(authCode, finalToken, true);
                                });
                            }
                        }
                        // A null response, from an empty code or a failed request, ends in the
                        // same error screen as an error response.
                        if (cognitoTokenResponse == null || cognitoTokenResponse.isError()) {
                            threadPostUI.post(() -> {
                                if (progressBar != null) {
                                    progressBar.dismiss();
                                    progressBar = null;
                                }
                                showError("Unable to complete login");
                            });
                        }
                    });

                } else {


                    // Any other page reveals a hidden WebView at once. The loading dialog is
                    // dismissed after a 1 second sleep on the background poster, followed by a UI
                    // post.
                    if (webView.getVisibility() !=View.VISIBLE) {
                        threadPostBackground.post(()->{
                            try {
                                Thread.sleep(1000);
                            }catch (InterruptedException exception){
                                // ignored
                            }
                            threadPostUI.post(()->{
                                try {
                                    if (progressBar != null) {
                                        progressBar.dismiss();
                                    }
                                }catch (Exception exception){
                                    // unable to dismiss the dialog
                                    Log.e(TAG, "dialog dismiss error",exception);
                                }
                            });
                        });

                        webView.setVisibility(View.VISIBLE);
                    }


                }
            }
        });
        this.cognitoRequest = CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.AUTHORIZE, HttpVerb.GET,AppSettings.getInstance().getAppConfig(this));

    }
    /**
     * Uses the text after the first '?' unless '?' is the first character, splits it on '&', and
     * splits each pair at its first '='. Parameters without '=' are dropped, and for duplicate
     * keys the last value wins: "a=1&b&c=x%3Dy" gives {a=1, c=x=y}.
     */
    public Map<String, String> getQueryMap(String queryString) {
        String[] params = null;
        if(queryString.indexOf("?") > 0){
            queryString = queryString
                    .substring(queryString.indexOf("?") + 1);
        }
        params = queryString.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            Log.e(TAG, param.split("=")[0]);
            String[] keyValue = param.split("=", 2);
            if(keyValue.length > 1) {
                map.put(keyValue[0], decodeQueryValue(keyValue[1]));
            }
        }
        return map;

    }

    /**
     * A malformed percent escape makes URLDecoder throw IllegalArgumentException; the raw value is
     * returned in that case.
     */
    private static String decodeQueryValue(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException exception) {
            return value;
        }
    }

    private void showError(String message) {
        Intent showError = new Intent(this, ErrorActivity.class);
        Bundle extras = new Bundle();

        // The exception records the current stack. DETAIL gets the message followed by frames from
        // index 1, which skips frame 0, showError itself. Each frame is written as "fn:method
        // (File.java:N)".
        Throwable throwable = new Exception(message);
        extras.putString("MESSAGE", "Unable to load touchstone");

        String errorDetails = throwable.getMessage();
        errorDetails += "\n\n";
        for (int i = 1; i < throwable.getStackTrace().length; i++) {
            StackTraceElement stackTraceElement = throwable.getStackTrace()[i];
            Log.e(TAG, stackTraceElement.getClassName());

            errorDetails += String.format(Locale.getDefault(), "fn:%s (%s:%d)\n", stackTraceElement.getMethodName(), stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
        }
        extras.putString("DETAIL", errorDetails);

        // getCallingPackage is null unless this activity was started for a result.
        extras.putString("FROM", getCallingPackage());
        showError.putExtras(extras);
        startActivity(showError);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the dialog from outliving the activity's window.
        if(progressBar!= null) {
            progressBar.cancel();
        }
    }

    /**
     * Returns result code 9001. AUTH_TOKEN carries the token passed as access, and AUTH_ERROR is
     * the inverse of success, so success true sends AUTH_ERROR false.
     */
    private void finishActivity(String code, String access, Boolean success) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("AUTH_CODE", code);
        returnIntent.putExtra("AUTH_TOKEN", access);
        returnIntent.putExtra("AUTH_ERROR", !success);
        setResult(9001, returnIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URL is loaded only while the WebView is hidden: on the first resume, and again
        // whenever a redirect or SAML navigation has hidden it.
        if(webView.getVisibility()!= View.VISIBLE) {
            Log.v(TAG, cognitoRequest.getUrl().toString());
            webView.loadUrl(cognitoRequest.getUrl().toString());
            if (progressBar != null) {
                progressBar.dismiss();
            }
            progressBar = atlasProgressBarHelper.show(this, "Loading Touchstone Login", false);
        }
    }
}

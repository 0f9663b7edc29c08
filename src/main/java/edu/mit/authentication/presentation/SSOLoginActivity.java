/*
 * Hosts a WebView that loads the Cognito authorize URL and inspects every navigation for either an
 * error query or the redirect URL that carries the authorization code. When the redirect arrives,
 * the code is saved and exchanged for tokens on a background thread. The tokens and the region
 * flag are then stored through SettingService, and the activity finishes with result code 9001 and
 * the extras AUTH_CODE, AUTH_TOKEN and AUTH_ERROR. onCreate builds the helpers, the WebView client
 * and cognitoRequest, which onResume then uses to load the page. The progressBar field is shared
 * by the UI-thread posts and the lifecycle methods, which dismiss it and then clear or replace it.
 */
package edu.mit.authentication.presentation;

import android.annotation.SuppressLint;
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

import edu.mit.authentication.R;
import edu.mit.authentication.application.AppSettings;
import edu.mit.authentication.application.CognitoURLFactory;
import edu.mit.authentication.application.CongitoHttpService;
import edu.mit.authentication.application.SettingService;
import edu.mit.authentication.application.threads.ThreadPostBackground;
import edu.mit.authentication.application.threads.ThreadPostUI;
import edu.mit.authentication.domain.cognito.CognitoPathType;
import edu.mit.authentication.domain.cognito.CognitoRequest;
import edu.mit.authentication.domain.cognito.CognitoTokenResponse;
import edu.mit.authentication.domain.http.HttpVerb;
import edu.mit.authentication.presentation.ui.ErrorActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SSOLoginActivity extends Activity {

    private static final String TAG = SSOLoginActivity.class.getName();
    /**
     * When a navigated URL contains this substring, the web view is hidden while that page loads.
     */
    private static final String SAML_REDIRECT = "xx";
    private ThreadPostBackground threadPostBackground;
    private ThreadPostUI threadPostUI;
    private SettingService settingService;
    private CognitoRequest cognitoRequest;
    private AtlasProgressBar atlasProgressBarHelper;
    private WebView webView;
    /**
     * The current progress dialog, or null. Code that shows a new one dismisses the old one first,
     * so two dialogs never stack.
     */
    private Dialog progressBar;


    /**
     * Silences the lint warning raised by enabling JavaScript below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssologin);

        // These helpers are used from the WebView callbacks, so they must exist before the client
        // is set and the first load starts.
        settingService = new SettingService(this);
        threadPostBackground = new ThreadPostBackground();
        threadPostUI = new ThreadPostUI();
        atlasProgressBarHelper = new AtlasProgressBar();


        webView = findViewById(R.id.cognito_wv);
        // Wide viewport together with overview mode scales the hosted page to the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Clearing every cookie means a stored session cannot carry the user through, so each
        // launch starts a fresh sign-in. The empty callback ignores whether the removal succeeded.
        CookieManager.getInstance().removeAllCookies(success -> {

        });

        // A final local copy of the field, so the posted lambdas inside the anonymous client can
        // capture it.
        WebView finalWebView = webView;
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A navigation to a scheme the WebView cannot open is not treated as a failure.
                // Any other main-frame load error closes the spinner and opens the error screen.
                if (request.isForMainFrame() && !error.getDescription().toString().equals("net::ERR_UNKNOWN_URL_SCHEME")) {
                    threadPostUI.post(() -> {
                        if (progressBar != null) {
                            progressBar.dismiss();
                            progressBar.cancel();
                            progressBar = null;
                        }
                        showError(error.getDescription().toString());
                    });//end thread UI post
                } //end if
            }

            // Runs for each navigation and picks one of three cases in order: an error query, the
            // redirect URL, or any other page.
            @Override
            public void onPageStarted(WebView view, String urlstr, Bitmap favicon) {
                // the query part may carry the auth code, so it is left out of the log
                Log.e(TAG, "nav from SSO:" + urlstr.replaceAll("\\?.*", ""));

                if (urlstr.contains(SAML_REDIRECT)) {
                    threadPostUI.post(() -> {
                        finalWebView.setVisibility(View.INVISIBLE);
                    });
                }//end if

                //parse out the url.
                Map<String, String> queryMap = getQueryMap(urlstr);
                // The error check comes first, so a redirect URL that carries an error is handled
                // as an error, not as a code.
                if (queryMap.containsKey("error")) {
                    threadPostUI.post(() -> {
                        if (progressBar != null) {
                            progressBar.dismiss();
                            progressBar.cancel();
                            progressBar = null;
                        }
                        ErrorDialog errorDialog = new ErrorDialog();
                        errorDialog.show(SSOLoginActivity.this, "Unable to load login");
                        // For a query of "error=access_denied&error_description=denied", the text
                        // becomes "Unable to load login\naccess_denied\ndenied", with the values
                        // taken as they appear in the URL.
                        String errorText = String.format("Unable to load login\n%s", queryMap.get("error"));
                        if (queryMap.containsKey("error_description")) {
                            errorText += "\n" + queryMap.get("error_description");
                        }
                        showError(errorText);
                    });
                } else if (urlstr.startsWith(CognitoURLFactory.getInstance().getRedirectUrl())) {


                    // Read from the map built by getQueryMap, which keeps only the part of each
                    // pair between its first and second "=".
                    final String authCode = queryMap.get("code");
                    Log.e(TAG, "auth code received");

                    //change the view back to invisible.
                    SSOLoginActivity.this.webView.setVisibility(View.INVISIBLE);
                    // The code is stored before the exchange, so it is kept even if the exchange
                    // fails.
                    settingService.getSettings().saveAuthCode(authCode);

                    threadPostUI.post(() -> {
                        try {
                            if (progressBar != null) {
                                progressBar.dismiss();
                                progressBar.cancel();
                                progressBar = null;
                            }

                            // Replaces the loading dialog with a "Completing Login" dialog that
                            // stays up until the activity finishes.
                            progressBar = atlasProgressBarHelper.show(SSOLoginActivity.this, "Completing Login", false);
                        } catch (Exception ex) {
                            Log.e(TAG, "unable to cancel progress bar", ex);
                        }

                    });
                    // The exchange does network I/O, so it runs off the UI thread. On an
                    // IOException, an empty code or an error response, the activity finishes
                    // with AUTH_ERROR set.
                    threadPostBackground.post(() -> {
                        CongitoHttpService cs = new CongitoHttpService(SSOLoginActivity.this);
                        CognitoTokenResponse data = null;
                        try {
                            // An empty code skips the network call and leaves data null, so the
                            // failure result is posted.
                            if (!authCode.isEmpty()) {
                                data = cs.tokenAuth(authCode);
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "error on checking auth state", e);
                        }

                        if (data != null) {
                            Log.v(TAG, data.toString());

                            // Tokens are stored only for a response that is not an error; the
                            // return skips the failure post below.
                            if (!data.isError()) {
                                //set the data here
                                settingService.getSettings().saveAuthIdToken(data.getIdToken());
                                settingService.getSettings().saveAuthAccessCode(data.getAccessToken());
                                settingService.getSettings().saveAuthRefreshToken(data.getRefreshToken());
                                settingService.getSettings().saveAuthTokenType(data.getTokenType());
                                settingService.getSettings().saveAuthExpireIn(data.getExpiresIn());

                                // Records whether the current app config is the primary region,
                                // next to the tokens.
                                settingService.getSettings().saveRegionPrimary(AppSettings.getInstance().getAppConfig(SSOLoginActivity.this).isPrimaryRegion());

                                final String idToken = data.getIdToken();
                                // The ID token is sent back as AUTH_TOKEN. Finishing is posted to
                                // the UI thread because it touches the activity.
                                threadPostUI.post(() -> finishActivity(authCode, idToken, true));
                                return;
                            }
                        }//end if
                        // Reached after an IOException, an empty code, a null response or an error
                        // response; AUTH_TOKEN is null in each of these.
                        threadPostUI.post(() -> finishActivity(authCode, null, false));
                    });//end thread post


                } else {
                    // For any other page: if the view was hidden, by the first load or by the
                    // SAML_REDIRECT case, it becomes visible at once, and the dialog is dismissed
                    // about one second later.
                    if (SSOLoginActivity.this.webView.getVisibility() != View.VISIBLE) {
                        //runs after a delay on the background thread.
                        threadPostBackground.post(() -> {
                            try {
                                // An interruption is ignored; the dismissal is still posted.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {

                            }
                            //dismiss the dialog on the UI thread.
                            threadPostUI.post(() -> {
                                try {
                                    if (progressBar != null) {
                                        // This path only dismisses the dialog and leaves the field
                                        // set. The next replacement dismisses it again before
                                        // showing a new one.
                                        progressBar.dismiss();
                                    }
                                } catch (Exception ex) {
                                    Log.e(TAG, "dialog dismiss error", ex);
                                }
                            });

                        });//end thread post

                        SSOLoginActivity.this.webView.setVisibility(View.VISIBLE);
                    }
                }


            }

        });

        //prepare the cognito request.
        cognitoRequest = CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.AUTHORIZE, HttpVerb.GET, AppSettings.getInstance().getAppConfig(this));


    }


    public Map<String, String> getQueryMap(String query) {
        String[] params;
        int pathDev = query.indexOf("?");
        // The test is > 0 rather than >= 0, so a "?" at index 0 is not stripped and stays part of
        // the first name.
        if (pathDev > 0) {
            query = query.substring(pathDev + 1);
        }
        params = query.split("&");
        Map<String, String> map = new HashMap<>();
        for (String param : params) {
            // values are masked since they may hold the auth code
            Log.e(TAG, param.replaceAll("=.*", "=***"));
            String[] p = param.split("=");
            if (p.length > 1) {
                String name = p[0];
                String value = p[1];
                map.put(name, value);
            }

        }
        return map;
    }

    /**
     * Shows the error screen.
     */
    private void showError(String errorMessage) {
        // The Exception is created only to capture the current call stack. Its message and frames
        // become the DETAIL text.
        Intent errorIntent = new Intent(SSOLoginActivity.this, ErrorActivity.class);
        Bundle b = new Bundle();
        Throwable ex = new Exception(errorMessage);
        // MESSAGE is always this fixed text; the passed message goes into DETAIL.
        b.putString("MESSAGE", "Unable to load touchstone");
        String detailStr = ex.getMessage() + "\n\n";
        // Starts at frame 1 to skip frame 0, which is showError itself. Each later frame adds a
        // line such as "fn:onPageStarted (SSOLoginActivity.java:117)".
        for (int i = 1; i < ex.getStackTrace().length; i++) {
            StackTraceElement ele = ex.getStackTrace()[i];
            Log.e(TAG, ele.getClassName());
            String line = String.format(Locale.getDefault(), "fn:%s (%s:%d)\n", ele.getMethodName(), ele.getFileName(), ele.getLineNumber());
            detailStr += line;
        }//end for i
        b.putString("DETAIL", detailStr);


        // getCallingPackage is null unless this activity was started for a result.
        b.putString("FROM", this.getCallingPackage());
        errorIntent.putExtras(b);
        startActivity(errorIntent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still open when the activity is destroyed.
        if (progressBar != null) {
            progressBar.cancel();
        }//end if
    }

    /**
     * Finish the activity to provide data back to the caller.
     */
    private void finishActivity(final String authCode, final String authToken, final Boolean success) {
        final Intent intent = new Intent();
        intent.putExtra("AUTH_CODE", authCode);
        intent.putExtra("AUTH_TOKEN", authToken);
        // AUTH_ERROR is the inverse of success; the Boolean is unboxed here.
        intent.putExtra("AUTH_ERROR", !success);

        // Callers must match on result code 9001, not RESULT_OK.
        setResult(9001, intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The authorize URL is loaded only while the web view is not visible, so resuming over a
        // page that is already shown does not restart the flow.
        if (webView.getVisibility() != View.VISIBLE) {
            Log.v(TAG, cognitoRequest.getUrl().toString());
            webView.loadUrl(cognitoRequest.getUrl().toString());
            // The old dialog is dismissed before the field is overwritten, so it is not left on
            // screen without a reference.
            if (progressBar != null) {
                progressBar.dismiss();
            }
            progressBar = atlasProgressBarHelper.show(this, "Loading Touchstone Login", false);
        }//end if
    }//end on resume


}

/*
 * Loads UI texts for an app and language, serving them from a settings-backed cache unless a
 * reload is forced. A cache hit is parsed and returned with a 200 code set by hand. A miss, or a
 * forced reload, sends a GET with the stored access token, maps the JSON array through TextMapper
 * and writes the raw body back to the cache. On a non-200 reply flagged as token expiry,
 * updateAccessToken refreshes the tokens through Cognito and the request is repeated at most once,
 * limited by an allowRetry flag.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CognitoURLFactory;
import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.domain.texts.TextApi;
import edu.mit.atlas.domain.texts.TextsResponse;
import edu.mit.atlas.presentation.dto.mappers.TextMapper;
import edu.mit.atlas.presentation.dto.texts.TextDataDto;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;

public class TextApiImpl implements TextApi {

    private static final String TAG = SpacesApiImpl.class.getName();

    private final Context ctx;
    private final CognitoHttp cognitoHttp;

    private Settings settingService;
    private Covid19Settings covid19Settings;
    private final String basePath;


    private HttpHelper httpHelper;

    /**
     * Creates its own Cognito client and gives HttpHelper null instead of the context. The other
     * constructor takes the client from the caller and passes the context to HttpHelper.
     */
    public TextApiImpl(Settings settings, String base, Context context) {
        this.basePath = base;
        this.settingService = settings;
        this.covid19Settings = new Covid19SettingsImpl(context);
        this.ctx = context;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    public TextApiImpl(Settings settings, String base, Context context, CognitoHttp cognitoHttp) {
        this.basePath = base;
        this.settingService = settings;
        this.covid19Settings = new Covid19SettingsImpl(context);
        this.ctx = context;
        this.httpHelper = new HttpHelper(context);
        this.cognitoHttp = cognitoHttp;
    }


    /**
     * The public entry always starts with one token-refresh retry allowed.
     */
    @Override
    public TextsResponse getTexts(String appId, String language, boolean forceReload) {
        return getTexts(appId, language, forceReload, true);
    }

    /**
     * allowRetry is true on the first call and false on the repeat, so each public call refreshes
     * the token and resends the request at most once.
     */
    private TextsResponse getTexts(String appId, String language, boolean forceReload, boolean allowRetry) {
        TextsResponse response = new TextsResponse();

        String cachedContent = "";
        if (!forceReload) {
            cachedContent = settingService.getTextsByAppId(appId);
            // The cache is keyed by appId alone, so a hit is returned whatever language was asked
            // for. A null result means there is no entry and falls through to the network.
            if (cachedContent != null) {
                /* populate and return the object */
                response.setStatus(ApiResponseStatus.SUCCESS);
                // No request is made on a cache hit, so 200 is set by hand. Callers can't tell a
                // cached result from a fresh one by its code.
                response.setHttpCode(200);
                response.setBodyRaw(cachedContent);

                try {
                    List<TextDataDto> texts = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                            httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(
                                    List.class, TextDataDto.class));

                    response.setTexts(TextMapper.mapFromDtoList(texts));
                } catch (Exception ex) {
                    // A cached body that fails to parse reports CONNECTION_ERROR even though no
                    // connection was attempted, and the entry stays in the cache.
                    response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                    response.setErrorMessage(ex.getMessage());
                }

                return response;
            }
        }

        // appId and language are concatenated into the query without encoding.
        String path = settingService.getBaseUrl() + this.basePath + "texts?appId=" + appId + "&language=" + language;

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(path, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException ex) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());

            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {

                List<TextDataDto> texts = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(
                                List.class, TextDataDto.class));

                // The body is cached only after it has parsed and mapped, so a malformed 200 reply
                // never replaces the cached entry.
                response.setTexts(TextMapper.mapFromDtoList(texts));

                /* save to the cache */
                settingService.saveTextsByAppId(appId, response.getBodyRaw());
            } else {
                httpHelper.setErrorResponse(response);

                // forceReload is passed through unchanged, so a repeat without a forced reload
                // checks the cache first. allowRetry is false on the repeat, so a second expiry
                // returns the error instead of refreshing again.
                if (response.isTokenExpired() && allowRetry) {

                    Log.d(TAG, "token has expired, we had to update it");
                    boolean isNowUpdated = this.updateAccessToken();

                    if (isNowUpdated) {
                        Log.d(TAG, "update access token success.");
                        /* we can try request again with new auth access token */
                        return this.getTexts(appId, language, forceReload, false);
                    }
                }
            }

        } catch (Exception ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    /**
     * Returns false on an empty refresh token, on a null token or on a token that reports an
     * error. Otherwise it stores the new access and id tokens, which the repeated request reads
     * from settings.
     */
    private boolean updateAccessToken() throws IOException {

        boolean result = false;
        String refreshToken = settingService.getAuthRefreshToken();

        /* 1. get cognito token */
        if (!refreshToken.isEmpty()) {
            CognitoURLFactory urlFactory = CognitoURLFactory.getInstance();
            AppSettings settings = AppSettings.getInstance();

            /* make a token request to Cognito */
            CognitoTokenResponse token = cognitoHttp.tokenRefresh(urlFactory.newCognitoRequest(
                    CognitoPathType.TOKEN_REFRESH, HttpVerb.POST,
                    settings.getAppConfig(ctx)), refreshToken);

            if (token != null) {
                if (token.isError()) {
                    return false;
                }

                settingService.saveAuthAccessCode(token.getAccessToken());
                settingService.saveAuthIdToken(token.getIdToken());
                result = true;
            }
        }

        return result;
    }
}

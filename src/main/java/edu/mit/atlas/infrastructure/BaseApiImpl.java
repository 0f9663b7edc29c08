/*
 * Sends authenticated JSON requests to the app's backend and turns the replies into domain
 * objects. The sendApiRequest overloads fill in defaults and funnel into the last one: expected
 * code 200, no query. That one finds the Mappable DTO type of the response class by reflection and
 * builds the URL from the settings base URL and basePath. It then sends the request with the
 * stored access token and maps the body into the response class. When a reply is flagged as an
 * expired token, updateAccessToken asks the Cognito client for a new access token and stores it
 * through Settings, and the whole request is repeated.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CognitoURLFactory;
import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.BaseApi;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.http.HttpVerb;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

public class BaseApiImpl implements BaseApi {

    private static final String TAG = BaseApiImpl.class.getCanonicalName();

    /**
     * Prefix placed between the settings base URL and any relative path; paths starting with "/"
     * skip it.
     */
    private final String basePath;
    private final Context ctx;
    /**
     * Supplies the base URL and the access and refresh tokens, and is also where updateAccessToken
     * writes refreshed tokens back.
     */
    private Settings settingService;
    private HttpHelper httpHelper;
    /**
     * Used only for the token refresh. The three-argument constructor supplies a CognitoHttpImpl,
     * and the four-argument one lets another implementation be passed in.
     */
    private final CognitoHttp cognitoHttp;


    public BaseApiImpl(Settings settingService, String basePath, Context ctx) {
        this(settingService, basePath, ctx, new CognitoHttpImpl());
    }

    public BaseApiImpl(final Settings settingService, final String basePath, final Context ctx, CognitoHttp cognitoHttp) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.ctx = ctx;
        httpHelper = new HttpHelper(ctx);
        this.cognitoHttp = cognitoHttp;

    }

    @Override
    public <T extends Mappable, U> ApiResponse sendApiRequest(String method, String pathUrl, T requestDto, Class<U> clazz) {
        // Treats only HTTP 200 as a success code.
        return sendApiRequest(method, pathUrl, requestDto, clazz, Arrays.asList(HttpURLConnection.HTTP_OK));
    }

    @Override
    public <T extends Mappable, U> ApiResponse sendApiRequest(String method, String pathUrl, T requestDto, Class<U> clazz, List<Integer> expectedHttpCodes) {
        // The String cast picks the query-string overload; a bare null would match both the Map
        // and the String overloads and would not compile.
        return sendApiRequest(method, pathUrl, requestDto, clazz, expectedHttpCodes, (String)null);
    }

    @Override
    public <T extends Mappable, U> ApiResponse sendApiRequest(String method, String pathUrl, T requestDto, Class<U> clazz, List<Integer> expectedHttpCodes, Map queryParameters) {
        String queryString = null;
        if (queryParameters != null) {
            StringBuilder sb = new StringBuilder();
            // Every pair gets a leading "&" and the first one is then swapped for "?", so {a=1,
            // b=2} gives "&a=1&b=2" and then "?a=1&b=2". Keys and values are URL-encoded as UTF-8,
            // and their order follows HashMap iteration. An empty map yields just "?".
            queryParameters.forEach((k, v) -> sb.append("&").append(encodeQueryPart(k)).append("=").append(encodeQueryPart(v)));
            sb.replace(0,1,"?");
            queryString = sb.toString();
        }
        return sendApiRequest(method,pathUrl,requestDto,clazz,expectedHttpCodes,queryString);
    }

    @Override
    public <T extends Mappable, U> ApiResponse sendApiRequest(String method, String pathUrl, T requestDto, Class<U> clazz, List<Integer> expectedHttpCodes, String queryString) {
        // Keeps the class as passed in, because clazz is replaced by the element type for lists;
        // the original is still needed to build the result list and for the retry.
        Class<U> responseClazz = clazz;
        ApiResponse droidResponse = new ApiResponse<>();
        boolean isGeneric = false;
        AtomicReference<Class<?>> mappableClazz = new AtomicReference<>();
        if (clazz != null) {
            // A List response class must name its element type as the first type argument of its
            // direct superclass, e.g. a class extending ArrayList<Foo>. clazz then becomes Foo,
            // and isGeneric records that a list is expected.
            if (List.class.isAssignableFrom(clazz)) {
                isGeneric = true;
                clazz = (Class) ((ParameterizedType) clazz.getGenericSuperclass())
                        .getActualTypeArguments()[0];
            }
        }
        // resolve the type name of Mappable<dto>
        if (clazz != null) {
            // Only interfaces the class declares itself are searched. If none is Mappable<D>,
            // mappableClazz stays null, and a matching reply keeps its raw body but gets no
            // response object.
            Type[] typeArray = clazz.getGenericInterfaces();
            if (typeArray != null && typeArray.length > 0) {
                Arrays.asList(typeArray).stream().filter(type -> {
                    return type instanceof ParameterizedType
                            && ((ParameterizedType) type).getRawType().equals(Mappable.class);
                }).findFirst().ifPresent(finalType -> {
                    Type[] arguments = ((ParameterizedType) finalType).getActualTypeArguments();
                    if (arguments != null && arguments.length > 0) {
                        // The AtomicReference only carries the DTO class D out of the lambda.
                        mappableClazz.set((Class<?>) arguments[0]);
                    }
                });
            }
        }

        // build url
        // the base path is prepended unless the passed path starts with "/"
        String url = null;
        StringBuilder s = new StringBuilder();
        s.append(settingService.getBaseUrl());
        // With basePath "/api/" and pathUrl "items" the URL is the base URL plus "/api/items";
        // with pathUrl "/other" it is the base URL plus "/other".
        if (!pathUrl.startsWith("/")) {
            s.append(basePath);
        }
        s.append(pathUrl);
        if (queryString != null) {
            s.append(queryString);
        }
        url = s.toString();
        // send request
        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(url, method);
            // The stored access token is sent unchanged as the Authorization value, with no scheme
            // prefix added here.
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException ex) {
            droidResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            Log.d(TAG, "R0 sendApiRequest: " + method + " " + url);
            Log.d(TAG, "Response: " + droidResponse.toString());
            return droidResponse;
        }

        Object dto = null;
        try {
            // handle request
            if (requestDto != null) {
                // The body is written before getResponseCode below, since reading the response
                // sends the request. A failed write returns status ERROR with no HTTP code set.
                dto = requestDto.toDto();
                if (!httpHelper.outputObject(conn, dto)) {
                    droidResponse.setStatus(ApiResponseStatus.ERROR);
                    Log.d(TAG, "R1 sendApiRequest: " + method + " " + url);
                    Log.d(TAG, "Request: " + dto);
                    Log.d(TAG, "Response: " + droidResponse.toString());
                    return droidResponse;
                }
            }

            // handle output
            droidResponse.setStatus(ApiResponseStatus.SUCCESS);
            droidResponse.setHttpCode(conn.getResponseCode());
            droidResponse.setBodyRaw(httpHelper.getResponseText(conn));
            List<Integer> expectedCodes = expectedHttpCodes;
            // A null list falls back to the same 200-only default as the shorter overloads.
            if (expectedHttpCodes == null) {
                expectedCodes = Arrays.asList(HttpURLConnection.HTTP_OK);
            }
            if (expectedCodes.contains(droidResponse.getHttpCode())) {
                // deserialize if class is passed
                if (mappableClazz.get() != null) {
                    Object finalDto;
                    if (isGeneric) {
                        // List case: Jackson reads the body as a List of D, and each item goes
                        // into a fresh element instance through setFromDto. The results are
                        // gathered into a new instance of responseClazz. Items whose element can't
                        // be created or whose setFromDto throws are logged and dropped by the null
                        // filter.
                        Class<?> finalClazz = clazz;
                        droidResponse.setResponseObject(((List) httpHelper.getObjectMapper()
                                .readValue(droidResponse.getBodyRaw(), httpHelper.getObjectMapper()
                                        .getTypeFactory()
                                        .constructCollectionType(List.class,
                                                mappableClazz.get())))
                                .stream()
                                .map(dtoItem -> {
                                    Mappable mappable = null;
                                    try {
                                        mappable = ((Mappable) finalClazz.newInstance())
                                                .setFromDto(dtoItem);
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                    return mappable;
                                })
                                .filter(Objects::nonNull)
                                .collect(Collectors.toCollection(() -> {
                                    // responseClazz needs a public no-argument constructor; a null
                                    // list here makes the collect fail, and the outer catch
                                    // reports CONNECTION_ERROR.
                                    List<T> mappableList = null;
                                    try {
                                        mappableList = (List<T>) responseClazz.newInstance();
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                    return mappableList;
                                }))); // responseClazz must implement List inf.
                    } else {
                        // Single case: the body is read as D and handed to a new clazz instance. A
                        // failure in parsing or instantiation is caught below and reported as
                        // CONNECTION_ERROR.
                        finalDto = httpHelper.getObjectMapper().readValue(droidResponse.getBodyRaw(),
                                mappableClazz.get());
                        droidResponse.setResponseObject(((Mappable) clazz.newInstance()).setFromDto(finalDto));
                    }
                }

            } else {
                // Unexpected HTTP code: HttpHelper fills in the error details, and of these
                // replies only an expired-token one leads to a retry.
                httpHelper.setErrorResponse(droidResponse);
                // refresh the access token and retry the request
                if(droidResponse.isTokenExpired())
                {
                    Log.d(TAG,"token has expired, we had to update it");
                    if(updateAccessToken())
                    {
                        Log.d(TAG,"update access token success.");
                        // The retry passes the original responseClazz and the resolved
                        // expectedCodes, and runs the whole method again, including another
                        // refresh if the new token is also rejected. If the refresh fails, the
                        // expired-token error response is returned instead.
                        return sendApiRequest(method, pathUrl, requestDto, responseClazz, expectedCodes, queryString);
                    }
                }
            }

        } catch (Exception ex) {
            // Any exception after the connection is open ends here with its message kept on the
            // response. This includes JSON mapping errors and an IOException from the token
            // refresh.
            droidResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            droidResponse.setErrorMessage(ex.getMessage());
            Log.d(TAG, "R2 sendApiRequest: " + method + " " + url);
            Log.d(TAG, "Request: " + dto);
            Log.d(TAG, "Response: " + droidResponse.toString());
            return droidResponse;
        }

        Log.d(TAG, "R3 sendApiRequest: " + method + " " + url);
        Log.d(TAG, "Request: " + dto);
        Log.d(TAG, "Response: " + droidResponse.toString());
        return droidResponse;
    }

    private static String encodeQueryPart(Object part) {
        try {
            // String.valueOf turns a null key or value into the text "null". Every Java platform
            // must support UTF-8, so the IllegalStateException only satisfies the checked
            // exception.
            return URLEncoder.encode(String.valueOf(part), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns true only when a refresh token is stored and the Cognito reply is present and not an
     * error. The new access and ID tokens are then saved, and the stored refresh token is left as
     * it was. An empty refresh token returns false with no network call, and an IOException from
     * the call reaches the caller.
     */
    private boolean updateAccessToken() throws IOException {
        String refreshToken = settingService.getAuthRefreshToken();
        if(!refreshToken.isEmpty())
        {
            CognitoTokenResponse apiResponse = cognitoHttp.tokenRefresh(CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_REFRESH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(ctx)), refreshToken);
            if(apiResponse != null)
            {
                if(apiResponse.isError())
                {
                    return false;
                }
                settingService.saveAuthAccessCode(apiResponse.getAccessToken());
                settingService.saveAuthIdToken(apiResponse.getIdToken());
                return true;
            }
        }
        return false;
    }
}

/*
 * Calls the onboarding service's task, track and session endpoints and turns each exchange into a
 * response object holding status, HTTP code, raw body and parsed data. Each public method builds
 * its URL from the settings base URL plus basePath and opens a connection through HttpHelper with
 * the stored access token as Authorization. The PUT and POST methods then write a JSON body, and
 * every method reads the code and body. Success codes differ per method: 200, any 2xx, 201 or 204.
 * On another code HttpHelper records the error; if it marks the token expired, updateAccessToken
 * refreshes tokens through Cognito and the method calls itself again.
 */
package edu.mit.onboarding.core.infrastructure;

import android.content.Context;
import android.util.Log;

import edu.mit.authentication.application.AppSettings;
import edu.mit.authentication.application.CognitoURLFactory;
import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.domain.api.ApiResponseBase;
import edu.mit.authentication.domain.api.ApiResponseStatus;
import edu.mit.authentication.domain.api.HttpHelper;
import edu.mit.authentication.domain.cognito.CognitoHttp;
import edu.mit.authentication.domain.cognito.CognitoPathType;
import edu.mit.authentication.domain.cognito.CognitoTokenResponse;
import edu.mit.authentication.domain.covid19.Covid19Settings;
import edu.mit.authentication.domain.http.HttpVerb;
import edu.mit.authentication.infrastructure.CognitoHttpImpl;
import edu.mit.authentication.infrastructure.Covid19SettingsImpl;
import edu.mit.onboarding.core.domain.OnboardingApi;
import edu.mit.onboarding.core.domain.SessionResponse;
import edu.mit.onboarding.core.domain.tasks.PossibleAnswer;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tasks.TaskAllResponse;
import edu.mit.onboarding.core.domain.tasks.TaskResponse;
import edu.mit.onboarding.core.domain.tracks.TrackAllResponse;
import edu.mit.onboarding.core.presentation.dto.mappers.TaskDtoMapper;
import edu.mit.onboarding.core.presentation.dto.mappers.TrackDtoMapper;
import edu.mit.onboarding.core.presentation.dto.tasks.TaskDto;
import edu.mit.onboarding.core.presentation.dto.tracks.CategoryDto;
import edu.mit.onboarding.core.presentation.dto.tracks.TrackDto;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;
import java.util.stream.Collectors;

public class OnboardingApiImpl implements OnboardingApi {

    private static final String TAG = OnboardingApiImpl.class.getName();

    private final String basePath; //base path
    private Settings settingService;
    private HttpHelper httpHelper;
    private final Context ctx;
    private final CognitoHttp cognitoHttp;
    private Covid19Settings covid19Settings;

    /**
     * Takes basePath and the Cognito client from the caller; HttpHelper is built on ctx, and ctx
     * is also what updateAccessToken loads the app config from.
     */
    public OnboardingApiImpl(Settings settingService, String basePath, Context ctx, CognitoHttp cognitoHttp) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
        this.cognitoHttp = cognitoHttp;
    }

    public OnboardingApiImpl(Settings settingService, Context ctx) {
        this.basePath = "/onboarding-v1/";
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        // Default setup: the "/onboarding-v1/" path, an HttpHelper on this context (it records a
        // 503 not-available window), and its own Cognito client.
        this.httpHelper = new HttpHelper(ctx);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    @Override
    public TaskAllResponse getAllTasks() {

        TaskAllResponse response = new TaskAllResponse();

        // With the default constructor this is the settings base URL followed by
        // "/onboarding-v1/tasks"; the same path with "/<id>" appended fetches one task in getTask.
        String fullUrl = settingService.getBaseUrl() + this.basePath + "tasks";

        HttpURLConnection client;

        try {
            // A ProtocolException while opening the connection returns at once with
            // HTTP_PROTOCOL_ERROR, leaving the HTTP code and body unset.
            client = this.httpHelper.getHttpConnection(fullUrl, "GET");
            // The token is read from Settings at call time, which is why a rerun after a refresh
            // sends the newly saved token.
            client.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException e) {
            //openUrlError
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {

            // SUCCESS is set before the code is read and means the exchange completed; the HTTP
            // code decides which branch runs, and setErrorResponse is left to record failure
            // details for non-200 replies.
            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(client.getResponseCode());

            String jsonResponse = this.httpHelper.getResponseText(client);

            response.setBodyRaw(jsonResponse);

            if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {

                response.setBodyRaw(jsonResponse);

                // The body must be a JSON array of tasks; a collection type is built because a
                // List<TaskDto> cannot be named as a plain class, then TaskDtoMapper turns the
                // DTOs into domain tasks.
                List<TaskDto> tasks = this.httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        this.httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, TaskDto.class));

                response.setTasks(TaskDtoMapper.mapTo(tasks));
                response.setStatus(ApiResponseStatus.SUCCESS);
            } else {

                //200 not returned OK
                this.httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");

                    // If the refresh succeeds, the method runs from the start with the new token
                    // and its response replaces this one; if the refresh returns false, the caller
                    // gets this error response as it stands.
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        response = getAllTasks();
                    }
                }
            }

        } catch (Exception ex) {
            // Catching Exception means parse errors, mapper failures and an IOException thrown by
            // the token refresh all end as CONNECTION_ERROR with the exception's message.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    @Override
    public TrackAllResponse getAllTracks() {

        TrackAllResponse response = new TrackAllResponse();

        String fullUrl = settingService.getBaseUrl() + this.basePath + "track";

        HttpURLConnection client;

        try {
            client = this.httpHelper.getHttpConnection(fullUrl, "GET");
            client.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException e) {
            //openUrlError
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {

            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(client.getResponseCode());

            String jsonResponse = this.httpHelper.getResponseText(client);

            response.setBodyRaw(jsonResponse);

            if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {

                response.setBodyRaw(jsonResponse);

                // Unlike the task list, this body is a single track object whose categories each
                // carry their tasks; the endpoint name is the singular "track".
                TrackDto record = this.httpHelper.getObjectMapper().readValue(response.getBodyRaw(), TrackDto.class);

                //filter all categories @ have no tasks
                List<CategoryDto> categoriesWithTasks = record.getCategories()
                        .stream()
                        .filter(x -> x.getTasks().size() > 0)
                        .collect(Collectors.toList());

                // Categories with empty task lists are removed before mapping; for categories
                // holding 3, 0 and 2 tasks, the mapped track keeps the first and the third.
                record.setCategories(categoriesWithTasks);

                response.setTrack(TrackDtoMapper.map(record));
                response.setStatus(ApiResponseStatus.SUCCESS);
            } else {

                //200 not returned OK
                this.httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");

                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        response = getAllTracks();
                    }
                }
            }

        } catch (Exception ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
            ex.printStackTrace();
        }

        return response;
    }

    @Override
    public ApiResponseBase updateTrack(String id, PossibleAnswer possibleAnswer) {
        ApiResponseBase response = new ApiResponseBase();

        // Targets "track/<id>" with id appended as given, so an id of "7" yields the settings base
        // URL plus "/onboarding-v1/track/7" with the default path.
        String fullUrl = settingService.getBaseUrl() + this.basePath + "track" + '/' + id;

        HttpURLConnection client;

        try {
            client = this.httpHelper.getHttpConnection(fullUrl, "PUT");
            client.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException e) {
            //openUrlError
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {

            // The body is built by string concatenation: an action value of A produces {"answer":
            // "A"}.
            String objectString = "{\"answer\": \"" + possibleAnswer.getAction() + "\"}";

            // If HttpHelper cannot write the body, the call stops with ERROR and no reply is read,
            // so the HTTP code stays unset.
            boolean outputOK = this.httpHelper.outputString(client, objectString);

            if (!outputOK) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(client.getResponseCode());

            String jsonResponse = this.httpHelper.getResponseText(client);

            // No body is parsed for this PUT; callers read only the status, HTTP code and raw
            // body, and only 200 counts as success.
            response.setBodyRaw(jsonResponse);

            //200 not returned OK
            if (response.getHttpCode() != HttpURLConnection.HTTP_OK) {

                this.httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");

                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // Returns the retried call's response directly instead of falling through,
                        // so this attempt's error response is discarded.
                        return updateTrack(id, possibleAnswer);
                    }
                }
            }

        } catch (IOException ex) {
            // Only IOException is caught here, which includes failures reading the reply and those
            // thrown by updateAccessToken.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    @Override
    public TaskResponse getTask(String id) {
        TaskResponse response = new TaskResponse();

        // The GET uses the plural "tasks/<id>", while updateTask sends its PUT to "task/<id>".
        String fullUrl = settingService.getBaseUrl() + this.basePath + "tasks" + '/' + id;

        HttpURLConnection client;

        try {
            client = this.httpHelper.getHttpConnection(fullUrl, "GET");
            client.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            //openUrlError
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {

            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(client.getResponseCode());

            String jsonResponse = this.httpHelper.getResponseText(client);

            response.setBodyRaw(jsonResponse);

            if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {

                response.setBodyRaw(jsonResponse);

                // A single JSON object is expected and mapped into one domain task.
                TaskDto record = this.httpHelper.getObjectMapper().readValue(response.getBodyRaw(), TaskDto.class);

                response.setTask(TaskDtoMapper.map(record));
                response.setStatus(ApiResponseStatus.SUCCESS);
            } else {

                this.httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");

                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getTask(id);
                    }
                }
            }

        } catch (Exception ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    @Override
    public SessionResponse getHasSession() {
        SessionResponse response = new SessionResponse();

        // Asks the service whether a session exists at "validations/hasSession"; on 200 the reply
        // body itself is read as a SessionResponse.
        String fullUrl = settingService.getBaseUrl() + this.basePath + "validations/hasSession";

        HttpURLConnection client;

        try {
            client = this.httpHelper.getHttpConnection(fullUrl, "GET");
            client.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException e) {
            //openUrlError
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {

            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(client.getResponseCode());

            String jsonResponse = this.httpHelper.getResponseText(client);

            response.setBodyRaw(jsonResponse);

            if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {

                response.setBodyRaw(jsonResponse);

                // The deserialized object replaces the response built above, so its raw body and
                // status are set again on the next lines; any field the JSON does not supply keeps
                // the new object's defaults.
                response = this.httpHelper.getObjectMapper().readValue(response.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructType(SessionResponse.class));
                response.setBodyRaw(jsonResponse);
                response.setStatus(ApiResponseStatus.SUCCESS);
            } else {

                this.httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");

                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // A successful refresh reruns the whole request, and its result, which may
                        // itself be a deserialized replacement, becomes the response.
                        response = getHasSession();
                    }
                }
            }

        } catch (Exception ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    @Override
    public ApiResponseBase updateTask(String id, Task task) {

        ApiResponseBase response = new ApiResponseBase();
        String fullUrl = settingService.getBaseUrl() + this.basePath + "task" + '/' + id;
        HttpURLConnection client;

        try {
            client = this.httpHelper.getHttpConnection(fullUrl, "PUT");
            client.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException e) {
            //openUrlError
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }


        // The domain task is mapped to a DTO after the connection is opened and before anything is
        // written; the log line shows the DTO's toString.
        TaskDto taskDto = TaskDtoMapper.map(task);

        Log.d(TAG, "Updating task: " + taskDto.toString());

        try {

            // outputObject writes the DTO as the request body; a false result ends the call with
            // ERROR before any reply is read.
            boolean outputOK = this.httpHelper.outputObject(client, taskDto);

            if (!outputOK) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(client.getResponseCode());

            String jsonResponse = this.httpHelper.getResponseText(client);

            // The check below accepts any code from 200 through 299, so 200 and 204 both succeed,
            // while 199 or 300 and above take the error path.
            response.setBodyRaw(jsonResponse);

            //2xx not returned
            if (response.getHttpCode() < HttpURLConnection.HTTP_OK || response.getHttpCode() >= HttpURLConnection.HTTP_MULT_CHOICE) {

                this.httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");

                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return updateTask(id, task);
                    }
                }
            }

        } catch (Exception ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    @Override
    public ApiResponseBase deleteTask(String id) {

        ApiResponseBase response = new ApiResponseBase();
        String fullUrl = settingService.getBaseUrl() + this.basePath + "tasks/" + id;
        // Logs the full delete URL, for example the settings base URL plus
        // "/onboarding-v1/tasks/12" for id 12 with the default path.
        Log.d(TAG, fullUrl);
        HttpURLConnection client;

        try {
            client = this.httpHelper.getHttpConnection(fullUrl, "DELETE");
            client.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException e) {
            //openUrlError
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {

            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(client.getResponseCode());

            String jsonResponse = this.httpHelper.getResponseText(client);

            // For a delete, only 204 counts as success; a 200 reply goes through setErrorResponse
            // like any failure.
            response.setBodyRaw(jsonResponse);

            //204 not returned
            if (response.getHttpCode() != HttpURLConnection.HTTP_NO_CONTENT) {

                this.httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");

                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return deleteTask(id);
                    }
                }
            }

        } catch (Exception ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }
        return response;
    }

    @Override
    public TaskResponse createTask(Task task) {

        TaskResponse response = new TaskResponse();
        String fullUrl = settingService.getBaseUrl() + this.basePath + "tasks";
        HttpURLConnection client;

        try {
            client = this.httpHelper.getHttpConnection(fullUrl, "POST");
            client.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException e) {
            //openUrlError
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // The new task is mapped to a DTO and logged before being written as the POST body.
        TaskDto taskDto = TaskDtoMapper.map(task);

        Log.d(TAG, "Saving new task: " + taskDto.toString());

        try {

            boolean outputOK = this.httpHelper.outputObject(client, taskDto);

            if (!outputOK) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(client.getResponseCode());

            String jsonResponse = this.httpHelper.getResponseText(client);

            // Only 201 counts as success; setTask is never called here, so the returned
            // TaskResponse carries the raw body of the created task but no parsed task.
            response.setBodyRaw(jsonResponse);

            //201 not returned
            if (response.getHttpCode() != HttpURLConnection.HTTP_CREATED) {

                this.httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");

                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return createTask(task);
                    }
                }
            }


        } catch (Exception ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }
        return response;
    }

    //helpers
    private boolean updateAccessToken() throws IOException {

        // Trades the stored refresh token for new tokens. An empty refresh token returns false
        // with no request, and a null or error Cognito reply also returns false. Otherwise the new
        // access and ID tokens are saved into Settings before returning true.
        boolean success = false;
        String refreshToken = settingService.getAuthRefreshToken();

        if (refreshToken.isEmpty()) {
            return false;
        }
        // The request is built from the app config that AppSettings loads with ctx; an IOException
        // here propagates to the catch block of the API method that called it.
        CognitoTokenResponse tokenResponse = cognitoHttp.tokenRefresh(CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_REFRESH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(this.ctx)), refreshToken);

        if (tokenResponse != null) {
            if (tokenResponse.isError()) {
                return false;
            }

            settingService.saveAuthAccessCode(tokenResponse.getAccessToken());
            settingService.saveAuthIdToken(tokenResponse.getIdToken());

            return true;
        }
        return success;
    }
}

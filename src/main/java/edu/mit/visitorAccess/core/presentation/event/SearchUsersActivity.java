/*
 * Lets the user search user profiles by typing and returns the chosen profile to the caller as a
 * serialized result. Texts are fetched first on the background poster, and only then are the views
 * bound and the search watcher attached on the UI thread. Each change to the field starts a
 * FilterTask on the shared Timer unless one is already pending. That task waits two seconds, reads
 * the field, and either queries profiles for terms of three or more characters or empties the
 * list. Results replace the RecyclerView adapter, and selecting an item ends the activity with
 * SELECTED_USER_CODE as the result code.
 */
package edu.mit.visitorAccess.core.presentation.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.application.AppContext;
import edu.mit.visitorAccess.core.application.Utils;
import edu.mit.visitorAccess.core.domain.TextResponse;
import edu.mit.visitorAccess.core.domain.UserProfile;
import edu.mit.visitorAccess.core.domain.UserProfileResponse;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.presentation.ActivityBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchUsersActivity extends ActivityBase implements IUserSelectionListener {
    private static final String TAG = SearchUsersActivity.class.getName();
    /**
     * Result extra key; its value is the selected profile as a byte array from Utils.toByteArray.
     */
    public static final String SELECTED_USER = "SELECTED_USER";
    /**
     * Sent as the result code itself rather than RESULT_OK, so callers must compare the result
     * code against this value.
     */
    public static final int SELECTED_USER_CODE = 4455;

    private List<UserProfile> lstUsers;
    private Timer timer = new Timer();
    private FilterTask filterTask = new FilterTask();

    private RecyclerView rvUsers;

    private EditText etSearchBar;
    private View vBusy;
    private UsersAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_users);
        init();
        bindControls();
        // Made before the views exist and not attached to a RecyclerView here; it only gives
        // FilterTask an adapter to clear before any search has returned.
        adapter = new UsersAdapter(new ArrayList<>(), SearchUsersActivity.this,
                this, this, false);
    }

    @Override
    protected void onDestroy() {
        // Ends the timer thread; a task already sleeping or searching still completes its run.
        timer.cancel();
        super.onDestroy();
    }

    private void bindControls() {
        // The title and every view reference are set only after the texts call returns, whether or
        // not it succeeds. Until then the search field has no listener and rvUsers stays null.
        postBackground.post(() -> {
            TextResponse textResponse = this.apiService.getVisitorApi().getTexts(false);
            if (textResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                this.textsMap = textResponse.getTextMap();
            } else {
                Log.e(TAG, "Could not get texts: " + textResponse.getHttpCode() + " "
                        + textResponse.getErrorMessage());
            }
            postUI.post(() -> {
                getSupportActionBar().setTitle(getText("Search",
                        "visitor-admin.event.adminsearch"));
                rvUsers = findViewById(R.id.lstUsers);
                vBusy = findViewById(R.id.search_busy);
                etSearchBar = findViewById(R.id.search_field);
                etSearchBar.addTextChangedListener(new SearchBar());
            });
        });
    }

    private void populateList(List<UserProfile> userProfileList) {
        Log.d(TAG, "userProfileList=" + (userProfileList == null ? 0 : userProfileList.size()));
        // Null or empty results install a fresh empty adapter; only non-empty results also set a
        // new vertical layout manager.
        if (userProfileList == null || userProfileList.size() <= 0) {
            lstUsers = new ArrayList<>();
            adapter = new UsersAdapter(lstUsers, SearchUsersActivity.this,
                    this, this, false);
            rvUsers.setAdapter(adapter);
            return;
        }
        lstUsers = userProfileList;
        adapter = new UsersAdapter(lstUsers, SearchUsersActivity.this,
                SearchUsersActivity.this, SearchUsersActivity.this, false);
        LinearLayoutManager llManager = new LinearLayoutManager(AppContext.getInstance()
                .getContext(), LinearLayoutManager.VERTICAL, false);
        rvUsers.setLayoutManager(llManager);
        rvUsers.setHasFixedSize(false);
        rvUsers.setAdapter(adapter);
    }

    @Override
    public void onUserSelected(UserProfile selectedUser) {
        Intent intent = new Intent();
        intent.putExtra(SELECTED_USER, Utils.toByteArray(selectedUser));
        setResult(SELECTED_USER_CODE, intent);
        finish();
    }

    @Override
    public void onUserRemoved(UserProfile selectedUser) {
        /* Ignore */
    }

    /**
     * INVISIBLE keeps the list's space in the layout while the busy view shows.
     */
    private void showBusy(boolean busy) {
        postUI.post(() -> {
            if (busy) {
                vBusy.setVisibility(View.VISIBLE);
                rvUsers.setVisibility(View.INVISIBLE);
            } else {
                vBusy.setVisibility(View.GONE);
                rvUsers.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs once on the timer thread as the debounce for the search field; view changes are posted
     * to the UI thread.
     */
    private class FilterTask extends TimerTask {
        /**
         * volatile because it is written on the UI thread by onTextChanged and on the timer thread
         * by run.
         */
        private volatile boolean running = false;

        public FilterTask() {
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            try {
                running = true;
                Thread.sleep(2000);
                // Cleared before the field is read, so a keystroke from here on schedules a new
                // task, which runs after this one.
                running = false;
                String searchTerm = etSearchBar.getText().toString();
                // Terms shorter than three characters, for example "ab", empty the list without
                // calling the server, while "abc" is searched.
                if (searchTerm.length() >= 3) {
                    showBusy(true);
                    // Blocking call on the timer thread; the busy view is shown first and hidden
                    // in finally whatever the outcome.
                    UserProfileResponse userProfileResponse = apiService.getAccountApi()
                            .getUserProfiles(searchTerm);
                    if (userProfileResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                        postUI.post(() -> Toast.makeText(SearchUsersActivity.this,
                                "Error searching users", Toast.LENGTH_LONG).show());
                    } else {
                        postUI.post(() -> populateList(userProfileResponse.getUserProfiles()));
                    }
                } else {
                    lstUsers = new ArrayList<>();
                    postUI.post(() -> adapter.setItems(lstUsers));
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            } finally {
                showBusy(false);
                running = false;
                cancel();
            }
        }
    }

    private class SearchBar implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Keystrokes while a task waits do not schedule another one; it reads the field when
            // its wait ends. Text typed after that is searched by a new task after it finishes.
            if (!filterTask.isRunning()) {
                filterTask = new FilterTask();
                // Set before scheduling so that a second keystroke before the task starts sees it
                // as running and does not schedule another.
                filterTask.running = true;
                timer.schedule(filterTask, 0);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}

/*
 * Lets the user search people by text and pick one as a meeting invitee. Each edit schedules a
 * search one second later on a single-thread executor. Queries of three or more characters go to
 * the "individual" endpoint on a background thread, reqIndividuals stores the results, and the UI
 * thread then builds a new adapter over them. Errors are shown as toasts. Back and the invitee
 * button return control to the activity by setting a state on the shared view model.
 */
package edu.mit.atlas.presentation.ui.spaces2.meetings;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.Individual;
import edu.mit.atlas.domain.covid19.spaces2.IndividualList;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewMeetingViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SearchMembersFragment extends Fragment {
    private static final String TAG = SearchMembersFragment.class.getName();

    private ViewGroup viewGroup;
    private NewMeetingViewModel newMeetingViewModel;

    private RecyclerView rvSearchMembersList;

    private SearchMembersListAdaptor adapter;
    /**
     * Replaced by reqIndividuals after each successful search and read when the adapter is
     * rebuilt; it starts empty, so no rows show before the first search.
     */
    private List<Individual> individuals;
    // Runs the delayed searches one at a time; made with each view and shut down with it.
    private ScheduledExecutorService executor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewGroup = (ViewGroup) inflater.inflate(R.layout.spaces2_search_members, container, false);
        // Scoped to the activity, so this fragment shares its state with NewMeetingActivity and
        // the other steps.
        newMeetingViewModel = new ViewModelProvider(getActivity()).get(NewMeetingViewModel.class);
        bindControls();

        return viewGroup;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdownNow drops a search that is still waiting for its delay, so it cannot run after
        // the view is gone.
        executor.shutdownNow();
    }

    private void bindControls() {
        // Navigation: buttons
        Button btnBack = viewGroup.findViewById(R.id.btnBack);
        TextView tvTitle = viewGroup.findViewById(R.id.tvTitle);
        Button btnApply = viewGroup.findViewById(R.id.btnApply);
        Button btnSwitchToInvitee = viewGroup.findViewById(R.id.btnSwitchToInvitee);

        // Back returns to the meeting details step without adding anyone.
        btnBack.setOnClickListener(v -> {
            newMeetingViewModel.setCurrentState(NewMeetingActivity.NEW_MEETING_STATE);
        });

        btnSwitchToInvitee.setOnClickListener(v -> {
            newMeetingViewModel.setCurrentState(NewMeetingActivity.INVITEE);
        });

        //search bar
        EditText etSearch = viewGroup.findViewById(R.id.etSearch);
        // Created here, one per view, to match the shutdown in onDestroyView.
        executor = Executors.newSingleThreadScheduledExecutor();
        etSearch.addTextChangedListener(new TextWatcher() {

            // The pending delayed search, kept so the next edit can cancel it.
            ScheduledFuture future;
            private static final long TIMEOUT_PERIOD_s = 1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Run the search one second after the last change
                if (future != null) {
                    // Prevent from early triggering
                    future.cancel(false);
                }
                // Example: typing "smi" quickly cancels the scheduled searches for "s" and "sm",
                // so only "smi" runs. cancel(false) does not interrupt a search that has already
                // started.
                future = executor.schedule(() -> {
                    // s is the live Editable, so this reads the field's text at the moment the
                    // task fires.
                    String searchString = s.toString();
                    // Queries shorter than three characters send no request and leave the previous
                    // results on screen.
                    if (searchString.length() >= 3) {
                        // The blocking request runs off both the UI thread and the scheduler
                        // thread.
                        CompletableFuture.supplyAsync(() -> {
                            return reqIndividuals(searchString);
                        }).thenAccept((response) -> {
                            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                                // Posted to the UI thread because the RecyclerView must be changed
                                // there; a new adapter over the current list replaces the old one.
                                ThreadPostUI.getInstance().post(() -> {
                                    adapter = new SearchMembersListAdaptor(getContext(), individuals, newMeetingViewModel);
                                    rvSearchMembersList.setAdapter(adapter);
                                });
                            } else {
                                Log.e(TAG, "Unable to get individuals: " + response.getHttpCode() + " " + response.getErrorMessage());
                                // Removes every "Bad Request: " prefix so the toast shows only the
                                // server's message.
                                String errorMessage = response.getErrorMessage().replace("Bad Request: ", "");
                                ThreadPostUI.getInstance().post(() -> {
                                    // The search may have been left while the request ran.
                                    if (getActivity() != null)
                                        ((MenuBaseActivity) getActivity()).showToast(errorMessage);
                                });
                            }
                        });
                    }
                }, TIMEOUT_PERIOD_s, TimeUnit.SECONDS);
            }
        });

        // Navigation: title
        tvTitle.setText("Search for MIT Member");
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        btnApply.setVisibility(View.INVISIBLE);

        //Search Result List
        rvSearchMembersList = viewGroup.findViewById(R.id.rvSearchMembersList);
        individuals = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvSearchMembersList.setLayoutManager(layoutManager);
        // False because the list's size changes with each set of results.
        rvSearchMembersList.setHasFixedSize(false);
    }

    /* A function to query against individuals database according to the search condition
     * Return: the API response
     * Function: request individuals from API */
    public ApiResponse reqIndividuals(String query) {
        // Uri.encode escapes the query so spaces and symbols survive; for example, "ann lee"
        // becomes "ann%20lee".
        String query_param = "?search=" + Uri.encode(query);
        // A blocking GET on the "individual" resource, with the body read as an IndividualList; it
        // is called from a background thread.
        ApiResponse response = newMeetingViewModel.getApi().getSpaces2Api().sendApiRequest("GET", "individual", null, IndividualList.class, null, query_param);
        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            // Only a successful response replaces the list, so a failed search keeps the older
            // results.
            individuals = (List<Individual>) response.getResponseObject();
        }
        return response;
    }

}//SearchMembersFragment class

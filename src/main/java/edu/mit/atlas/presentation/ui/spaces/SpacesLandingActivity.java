/*
 * Shows the reservable spaces for a chosen day and lets the user filter them by name, step or pick
 * the date, see how many reservations they hold, and open a space's schedule. Every date change
 * goes through handleChangeDate, which keeps the date no earlier than today and then calls
 * loadSpaces. loadSpaces fetches the spaces and the reservation summary on a background thread and
 * posts the view updates to the UI thread. The date text in tvSearchDate is the shared state:
 * loading, stepping and selection all parse or pass it. Typing starts a delayed FilterTask that
 * narrows the adapter to matches within spacesList.
 */
package edu.mit.atlas.presentation.ui.spaces;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces.ReserveSummary;
import edu.mit.atlas.domain.covid19.spaces.ReserveSummaryResponse;
import edu.mit.atlas.domain.covid19.spaces.Space;
import edu.mit.atlas.domain.covid19.spaces.SpaceResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.dto.mappers.SpacesDtoMapper;
import edu.mit.atlas.presentation.ui.MainActivity;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

public class SpacesLandingActivity extends MenuBaseActivity implements ISpacesEvents, View.OnClickListener {

    private static final String TAG = SpacesLandingActivity.class.getName();

    private RecyclerView listContents;
    private SpacesListAdapter adapter;
    private ConstraintLayout viewReservedSpaces;
    private TextView tvReservedAmount;
    private TextView tvReservedTextLbl;
    private TextView tvSpacesSubheader;
    private EditText etSearchBar;
    private TextView tvNoSpacesLbl;

    private TextView tvSearchDate;
    private TextView tvSearchDateIncrease;
    private TextView tvSearchDateDecrease;

    /**
     * Full, unfiltered result of the last successful load, which FilterTask filters from and
     * restores when the query is empty.
     */
    List<Space> spacesList;

    private Timer timer = new Timer();
    /**
     * Starts as a placeholder that is not running, so the first keystroke schedules a real task.
     */
    private FilterTask filterTask = new FilterTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorWhite)));

        setContentView(R.layout.activity_spaces);

        init();

        getSupportActionBar().setTitle(getResText("spaces.header", getString(R.string.spaces_header)));

        bindControls();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so a pending FilterTask cannot post into a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navToClass(MainActivity.class, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navToClass(MainActivity.class, true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void bindControls() {
        listContents = findViewById(R.id.beaconList);

        viewReservedSpaces = findViewById(R.id.my_reserved_spaces_view);
        viewReservedSpaces.setOnClickListener(this);

        tvReservedAmount = findViewById(R.id.reserved_amount_lbl);

        tvNoSpacesLbl = findViewById(R.id.no_spaces_lbl);

        tvReservedTextLbl = findViewById(R.id.reserved_text_lbl);
        tvReservedTextLbl.setText(getResText("spaces.action", tvReservedTextLbl));

        tvSpacesSubheader = findViewById(R.id.spaces_subheader);
        String link = getResText("spaces.info", tvSpacesSubheader).toString();
        String linkTextToFind = getResText("spaces.faq", "FAQ").toString();
        // Appends the FAQ text when the info text lacks it, so buildLink always finds the text it
        // should turn into a link.
        if (link.indexOf(linkTextToFind) < 0) {
            link += linkTextToFind;
        }
        tvSpacesSubheader.setText(buildLink(link, linkTextToFind));
        tvSpacesSubheader.setOnClickListener(this);

        etSearchBar = findViewById(R.id.search_field);
        etSearchBar.addTextChangedListener(new SearchBar());

        tvSearchDate = findViewById(R.id.spaces_search_date);
        tvSearchDate.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date()));
        tvSearchDate.setOnClickListener(this);

        tvSearchDateIncrease = findViewById(R.id.spaces_search_date_inc);
        tvSearchDateIncrease.setOnClickListener(this);

        tvSearchDateDecrease = findViewById(R.id.spaces_search_date_dec);
        tvSearchDateDecrease.setOnClickListener(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        etSearchBar.setText("");
        tvSearchDate.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date()));
        // Besides clamping the date, this triggers the load, so each return to the screen
        // refetches today's spaces with an empty filter.
        this.handleChangeDate(0);
    }

    /**
     * Runs both requests in sequence on the background thread; the UI work is posted back because
     * views may only be touched on the UI thread.
     */
    private void loadSpaces() {
        // The progress bar is dismissed after a 403 or once the summary request returns.
        progressBar = getProgressBarHelper().show(this, getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE);
        threadPostBackground.post(() -> {
            SpaceResponse spaceResponse = null;
            Date dateDateObject = null;
            try {
                // If parsing fails, the date stays null and is still passed to getSpaces.
                dateDateObject = DateHelper.SHORT_MONTH_DAY_YEAR.parse(tvSearchDate.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            spaceResponse = api.getSpacesApi().getSpaces(dateDateObject);
            if (spaceResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                // spaceResponse is assigned twice, so it is not effectively final; the lambda
                // needs this final copy.
                SpaceResponse finalSpaceResponse = spaceResponse;
                threadPostUI.post(() -> {
                    populateSpacesList(finalSpaceResponse.getSpaces());
                });
            } else {
                if (spaceResponse.getHttpCode() == 403) {
                    Log.e(TAG, "User does not have access " + spaceResponse.getHttpCode() + " " + spaceResponse.getErrorMessage());
                    threadPostUI.post(() -> {
                        progressBar.dismiss();
                        disable(true);
                    });
                    // A 403 ends the load here, so the summary is not requested and the no-access
                    // state stays.
                    return;
                } else {
                    Log.e(TAG, "Error getting spaces " + spaceResponse.getHttpCode() + " " + spaceResponse.getErrorMessage());
                    SpaceResponse finalSpaceResponse = spaceResponse;
                    threadPostUI.post(() -> {
                        showError(finalSpaceResponse.getErrorMessage(), finalSpaceResponse.getErrorDetail());
                    });
                }
            }
            // Reached after a successful load and after any non-403 error, so the summary
            // refreshes even when the list failed.
            ReserveSummaryResponse summaryResponse = api.getSpacesApi().getReservationSummary();
            if (summaryResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    populateReservationSummary(summaryResponse.getSummary());
                    progressBar.dismiss();
                });
            } else {
                Log.e(TAG, "Error getting summary " + summaryResponse.getHttpCode() + " " + summaryResponse.getErrorMessage());
                threadPostUI.post(() -> {
                    progressBar.dismiss();
                });
            }
        });
    }

    /**
     * A null or empty list shows the no-spaces message through disable(false). Otherwise the views
     * are made visible again and a new adapter is built. The decrease control is left as
     * handleChangeDate set it.
     */
    private void populateSpacesList(List<Space> spaces) {
        if (spaces == null || spaces.size() <= 0) {
            this.disable(false);
        } else {
            spacesList = spaces;
            listContents.setVisibility(View.VISIBLE);
            tvNoSpacesLbl.setVisibility(View.GONE);
            etSearchBar.setVisibility(View.VISIBLE);
            tvSearchDateIncrease.setVisibility(View.VISIBLE);
            tvSearchDate.setVisibility(View.VISIBLE);
            adapter = new SpacesListAdapter(spaces, this, this);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            listContents.setLayoutManager(manager);
            listContents.setHasFixedSize(false);
            listContents.setAdapter(adapter);
        }
    }

    private void populateReservationSummary(ReserveSummary summary) {
        if (summary != null) {
            int amount = summary.getCount();
            // A count of zero or less hides the reserved-spaces entry. A null summary leaves its
            // visibility unchanged.
            if (amount > 0) {
                viewReservedSpaces.setVisibility(View.VISIBLE);
                tvReservedAmount.setText(amount + "");
            } else {
                viewReservedSpaces.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSpaceSelected(Space s) {
        Log.d(TAG, s.toString());

        // The mapped space is sent as JSON together with the displayed date string. Any failure
        // while mapping or starting the schedule screen is logged and shown as an error.
        ObjectMapper mapper = new ObjectMapper();
        try {
            String spaceJson = mapper.writeValueAsString(SpacesDtoMapper.map(s));
            Intent i = new Intent(this, SpacesScheduleActivity.class);
            i.putExtra("SELECTED_SPACE", spaceJson);
            i.putExtra("SELECTED_DATE", tvSearchDate.getText().toString());
            startActivity(i);
        } catch (Exception ex) {
            Log.e(TAG, "Unable to map selected space to object", ex);
            showError("Error with selected space");
        }
    }

    @Override
    public void onClick(View view) {
        // The controls are told apart by view id, which assumes that each of these views has a
        // distinct id.
        if (view.getId() == viewReservedSpaces.getId()) {
            navToClass(MyReservedSpacesActivity.class, false);
        } else if (view.getId() == tvSearchDate.getId()) {
            handleDateClicked();
        } else if (view.getId() == tvSearchDateDecrease.getId()) {
            handleChangeDate(-1);
        } else if (view.getId() == tvSearchDateIncrease.getId()) {
            handleChangeDate(1);
        } else if (view.getId() == tvSpacesSubheader.getId()) {
            handleLinkClicked();
        }
    }

    private void handleLinkClicked() {
        String URL_TO_FETCH = "http://covidapps.example/covid-pass#touchdown";
        // A URL found under spaces.faq.url in mapTexts replaces the built-in default.
        if (mapTexts.containsKey("spaces.faq.url")) {
            URL_TO_FETCH = mapTexts.get("spaces.faq.url");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(URL_TO_FETCH));
        startActivity(intent);
    }

    private void handleDateClicked() {
        // The picker writes the chosen date into tvSearchDate. The callback then clamps that date
        // and reloads.
        AtlasDatePicker.handlePickDate(tvSearchDate, this, DateHelper.SHORT_MONTH_DAY_YEAR, () -> {
            handleChangeDate(0);
        });
    }

    /**
     * Parses the displayed date, shifts it by the given number of days and reloads. Any result
     * earlier than now resets the text to today and hides the decrease control, so the user cannot
     * step into the past. For example, stepping back one day from tomorrow gives today. If the
     * format keeps no time of day, today parses to midnight and so also resets, with the decrease
     * control hidden.
     */
    private void handleChangeDate(int amountToModify) {
        try {
            Date dateDateObject = DateHelper.SHORT_MONTH_DAY_YEAR.parse(tvSearchDate.getText().toString());
            Calendar c = Calendar.getInstance();
            c.setTime(dateDateObject);
            c.add(Calendar.DATE, amountToModify);

            if (c.getTime().before(new Date())) {
                tvSearchDate.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date()));
                tvSearchDateDecrease.setVisibility(View.INVISIBLE);
            } else {
                tvSearchDate.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(c.getTime()));
                tvSearchDateDecrease.setVisibility(View.VISIBLE);
            }
            this.loadSpaces();
        } catch (ParseException pe) {
            // On a parse failure, the date and the list stay as they were and nothing is loaded.
            Log.e(TAG, "Error increasing/decreasing date", pe);
        }
    }

    /**
     * Hides the list, the search field, the date controls and the reservation entry, leaving only
     * the message. The flag chooses between the no-access text and the no-spaces text.
     */
    private void disable(boolean doForNoAccess) {
        if (doForNoAccess) {
            tvNoSpacesLbl.setText(getResText("spaces_no_access", tvNoSpacesLbl));
        } else {
            tvNoSpacesLbl.setText(getResText("spaces_no_spaces", tvNoSpacesLbl));
        }
        viewReservedSpaces.setVisibility(View.GONE);
        listContents.setVisibility(View.GONE);
        tvNoSpacesLbl.setVisibility(View.VISIBLE);
        etSearchBar.setVisibility(View.GONE);
        tvSearchDateDecrease.setVisibility(View.GONE);
        tvSearchDateIncrease.setVisibility(View.GONE);
        tvSearchDate.setVisibility(View.GONE);
    }

    private class SearchBar implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // While a task is pending, further keystrokes do nothing. The pending task reads the
            // text only after its delay, so it picks up everything typed in the meantime.
            if (!filterTask.isRunning()) {
                filterTask = new FilterTask();
                // Marked running before it is scheduled, so a keystroke that arrives before run()
                // begins cannot schedule a second task.
                filterTask.running = true;
                timer.schedule(filterTask, 0);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * A one-shot debounce task that waits two seconds on the timer thread and then applies the
     * current query on the UI thread. running is volatile because both threads read and write it.
     */
    private class FilterTask extends TimerTask {

        private String filterValue;
        private volatile boolean running = false;

        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            try {
                running = true;
                Thread.sleep(2000);
                String searchQuery = etSearchBar.getText().toString();

                threadPostUI.post(() -> {
                    // An empty query restores the full list. If nothing has loaded yet, the
                    // adapter is null and nothing is changed.
                    if (searchQuery.length() > 0 && adapter != null) {
                        // Matching ignores case and accepts a substring: for example, "lab"
                        // matches "Main LAB 3".
                        adapter.setSpaces(
                                spacesList.stream()
                                        .filter(s -> s.getSpaceName().toUpperCase().contains(searchQuery.toUpperCase()))
                                        .collect(Collectors.toList())
                        );
                    } else if (adapter != null) {
                        adapter.setSpaces(spacesList);
                    }
                    // Cleared on the UI thread only after the adapter has been updated, so the
                    // next keystroke starts a fresh delay.
                    running = false;
                });

            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Cancels itself after one run. Each burst of typing gets a new FilterTask
                // instance.
                this.cancel();
            }
        }
    }
}

/*
 * Shows the bookable timeslots of one space for one day and lets the user reserve them. The space
 * arrives as JSON in the "SELECTED_SPACE" intent extra and the start day in "SELECTED_DATE". The
 * chosen day is kept only as text in tvSelectedDate and is parsed back from that text whenever it
 * is stepped or used for a fetch. Network calls run on threadPostBackground, and their results are
 * posted to threadPostUI before any view is touched. Selecting slots opens a ReservationSheet
 * whose callbacks come back here, and after each reserve, update or delete the cached reservation
 * list is set to null so the next load fetches it again.
 */
package edu.mit.atlas.presentation.ui.spaces;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces.Reserve;
import edu.mit.atlas.domain.covid19.spaces.ReserveResponse;
import edu.mit.atlas.domain.covid19.spaces.Schedule;
import edu.mit.atlas.domain.covid19.spaces.ScheduleResponse;
import edu.mit.atlas.domain.covid19.spaces.Space;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.dto.mappers.SpacesDtoMapper;
import edu.mit.atlas.presentation.dto.spaces.SpaceDto;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public class SpacesScheduleActivity extends MenuBaseActivity implements IScheduleEvents, View.OnClickListener, IReservationSheetEvents {

    private static final String TAG = SpacesScheduleActivity.class.getCanonicalName();

    private TextView tvSelectedDate;
    private TextView tvSearchDateIncrease;
    private TextView tvSearchDateDecrease;
    private TextView tvNoTimeslotsLbl;

    private int maxReservationAmount = 0;

    private RecyclerView listContents;
    /**
     * Null means the user's reservations have not been loaded yet; isAlreadyReserved fetches them
     * on first use, and the reservation callbacks set this back to null to force a fresh fetch.
     */
    List<Reserve> reservationList = null;
    private String selectedSpaceGuid;
    /**
     * schedules holds the last result handed to populateList; selectedSchedules holds the slots
     * currently ticked and is replaced by an empty list each time a non-empty result is shown.
     */
    private List<Schedule> schedules;
    private List<Schedule> selectedSchedules;
    private Schedule lastSelected;
    private Reserve selectedReservation;




    ReservationSheet bottomSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
//        customize ExceptionHandlerUnknown
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorWhite)));

        setContentView(R.layout.activity_spaces_schedule);

        init();

        bindControls();

        // Shows today before any data arrives; setSelectedDate then runs the text through
        // handleChangeDate(0), which keeps it at today or later.
        setSelectedDate(null);
            selectedReservation = null;
        reservationList = null;

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs on every resume, so the shown day goes back to the intent's date, or to today when
        // the extra is absent or fails to parse, replacing any day the user stepped to, and the
        // schedules are then reloaded.
        String selectedDate = getIntent().getStringExtra("SELECTED_DATE");

        Date dt = null;
        if (selectedDate != null) {
            try {
                dt = DateHelper.SHORT_MONTH_DAY_YEAR.parse(selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        setSelectedDate(dt);
    
        loadSchedules();
    }

    private void bindControls() {
        listContents = findViewById(R.id.scheduleList);

        tvNoTimeslotsLbl = findViewById(R.id.no_timeslots_lbl);
        tvNoTimeslotsLbl.setText(getResText("spaces.schedules.no_schedules", tvNoTimeslotsLbl));

        tvSelectedDate = findViewById(R.id.schedule_search_date);
        tvSelectedDate.setOnClickListener(this);

        tvSearchDateIncrease = findViewById(R.id.schedule_search_date_inc);
        tvSearchDateIncrease.setOnClickListener(this);

        tvSearchDateDecrease = findViewById(R.id.schedule_search_date_dec);
        tvSearchDateDecrease.setOnClickListener(this);

    }


    /**
     * Set the selected date
     */
    private void setSelectedDate(Date date) {
        // A null date means today.
        if (date == null) {
            tvSelectedDate.setText(DateHelper.getShortDTStringFromDate(new Date()));
        } else {
            tvSelectedDate.setText(DateHelper.getShortDTStringFromDate(date));
        }
        handleChangeDate(0);
    }


    private void loadSchedules() {
        // Without this extra nothing is fetched, and the title and list stay as they were.
        String selectedSpaceStr = getIntent().getStringExtra("SELECTED_SPACE");
        if (selectedSpaceStr != null) {

            // Create the space from json
            Space space = null;
            try {
                space = SpacesDtoMapper.map(new ObjectMapper().readValue(selectedSpaceStr, SpaceDto.class));
            } catch (Exception ex) {
                // On bad JSON only an error is shown; no fetch happens and selectedSpaceGuid keeps
                // any earlier value.
                Log.e(TAG, "Unable to create space from json", ex);
                showError("Error with space");
                return;
            }

            getSupportActionBar().setTitle(space.getSpaceName());
            selectedSpaceGuid = space.getSpaceGuid();
            getScheduleData();
        }
    }


    /**
     * Get's the schedule data
     */
    private void getScheduleData() {

        // Show the progress bar
        progressBar = getProgressBarHelper().show(this, getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE);
        // The date parse, the schedule request and the reservation lookups all run on the
        // background thread; only populateList and the error dialogs are posted back to the UI
        // thread.
        threadPostBackground.post(() -> {

            // Get the date that was selected
            Date dt = null;
            try {
                // If parsing fails, dt stays null and is passed to getSchedule as is.
                dt = DateHelper.SHORT_MONTH_DAY_YEAR.parse(tvSelectedDate.getText().toString());
            } catch (ParseException e) {
                Log.e(TAG, "Unable to parse date", e);
            }

            // Get the schedules
            ScheduleResponse scheduleResponse = api.getSpacesApi().getSchedule(selectedSpaceGuid, dt, null);
            if (scheduleResponse.getStatus() == ApiResponseStatus.SUCCESS) {

                // Marks each slot the user already holds; the first isAlreadyReserved call in a
                // load may make a second network request for the reservations.
                for(Schedule schedule : scheduleResponse.getSchedules() ){
                    if(isAlreadyReserved(dt, schedule))
                        schedule.setPartOfSchedule(true);
                }
                threadPostUI.post(() -> {
                    populateList(scheduleResponse.getSchedules());
                    progressBar.dismiss();

                });

            } else {

                threadPostUI.post(() -> {
                    progressBar.dismiss();
                    showError(
                        scheduleResponse.getErrorMessage(),
                        scheduleResponse.getErrorDetail());
                });
                // This ends only the background task; populateList is not called, so the list
                // keeps showing whatever it held before.
                return;
            }

        });

    }

    private void populateList(List<Schedule> result) {
        schedules = result;
        // A null or empty result hides the list and shows the "no timeslots" label instead.
        if (result != null && result.size() > 0) {
            listContents.setVisibility(View.VISIBLE);
            tvNoTimeslotsLbl.setVisibility(View.GONE);

            // Setup the list adapter
            selectedSchedules = new ArrayList<>();
            ScheduleListAdapter adapter = new ScheduleListAdapter(result, this, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            listContents.setLayoutManager(layoutManager);
            listContents.setHasFixedSize(true);
            listContents.setAdapter(adapter);
        } else {
            listContents.setVisibility(View.GONE);
            tvNoTimeslotsLbl.setVisibility(View.VISIBLE);
        }
    }



    // Checks whether the user already holds a reservation for this timeslot; loads the reservations once
    private boolean isAlreadyReserved(Date date, Schedule schedule){

        if(reservationList == null) {
            // Starts as an empty list so that a failed fetch still leaves something to stream
            // over, and every check then returns false; no retry happens until something sets the
            // field back to null.
            reservationList = new ArrayList<>();
            ReserveResponse reserveResponse = api.getSpacesApi().getReservations(null);
            if (reserveResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                reservationList = reserveResponse.getReservationList();
            } else {
                threadPostUI.post(() -> showError(
                        reserveResponse.getErrorMessage(),
                        reserveResponse.getErrorDetail()));
            }
        }

        // A slot counts as held when some reservation has the same dateFrom and the same spaceGuid
        // text, compared ignoring case.
        Optional<Reserve> reserve = reservationList.stream()
                .filter(dt -> dt.getDateFrom().equalsIgnoreCase(schedule.getDateFrom()))
                .filter(sp -> sp.getSpaceGuid().equalsIgnoreCase(schedule.getSpaceGuid())).findAny();


        if(reserve.isPresent()) {
            return true;
        }

        return false;

    }


    /**
     * Event when an item is selected or deselected
     */
    @Override
    public void onItemSelected(Schedule schedule) {

        // The schedule's own isSelected flag decides whether it is added to or removed from
        // selectedSchedules.
        if (schedule.isSelected()) {
            selectedSchedules.add(schedule);
            lastSelected = schedule;

        } else {
            selectedSchedules.remove(schedule);

        }

        if (selectedSchedules.size() > 0) {

            // Each toggle that leaves at least one slot selected opens a new sheet for the
            // schedule just toggled, passing its matching reservation, or null when the user holds
            // none.
            bottomSheet = new ReservationSheet(this, mapTexts, getMatchingReservation(schedule), schedule, this);
            bottomSheet.show(getSupportFragmentManager(), "ModalBottomSheet");

        } else {
            // Deselecting the last slot closes the sheet.
            bottomSheet.dismiss();
        }
    }

    private Reserve getMatchingReservation(Schedule schedule){
        // Uses the same match rule as isAlreadyReserved, on the reservations cached by the most
        // recent fetch.
        java.util.Optional<Reserve> reserveData = reservationList.stream()
                .filter(dt -> dt.getDateFrom().equalsIgnoreCase(schedule.getDateFrom()))
                .filter(sp -> sp.getSpaceGuid().equalsIgnoreCase(schedule.getSpaceGuid())).findAny();

        if(reserveData.isPresent())
            return reserveData.get();
        else
            return null;

    }

    /**
     * Event when other controls are clicked
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == tvSelectedDate.getId()) {
            // Once a date is picked, handleChangeDate(0) keeps it at today or later before the
            // schedules are fetched again.
            AtlasDatePicker.handlePickDate(tvSelectedDate, this, DateHelper.SHORT_MONTH_DAY_YEAR, () -> {
                handleChangeDate(0);
                getScheduleData();
            });
        } else if (view.getId() == tvSearchDateDecrease.getId()) {
            // Each arrow steps the day by one and then fetches that day's schedules.
            handleChangeDate(-1);
            getScheduleData();
        } else if (view.getId() == tvSearchDateIncrease.getId()) {
            handleChangeDate(1);
            getScheduleData();
        }
    }


    /**
     * handles increasing/decreasing the date chooser
     */
    private void handleChangeDate(int direction) {

        try {
            // When the text holds only a day, the parsed date is that day's midnight, so with
            // today's text a step of 0 or -1 lands before now: the text stays today and the back
            // arrow hides. A step of +1 gives tomorrow's midnight, which is not before now, so the
            // text moves on and the arrow shows again.
            Date date = DateHelper.SHORT_MONTH_DAY_YEAR.parse(tvSelectedDate.getText().toString());
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, direction);

            Date nextDate = c.getTime();
            Date currentDate = new Date();
            if (nextDate.before(currentDate)) {
                tvSelectedDate.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(currentDate));
                tvSearchDateDecrease.setVisibility(View.INVISIBLE);
            } else {
                tvSelectedDate.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(c.getTime()));
                tvSearchDateDecrease.setVisibility(View.VISIBLE);
            }
        } catch (ParseException ex) {
            // On a parse failure the text and the arrow are left unchanged.
            Log.e(TAG, "Error increasing/decreasing date", ex);
        }

    }

    /**
     * Sends one reservation request per selected slot, one after another on the background thread,
     * each with the same head count.
     */
    private void handleReserveButtonClicked(int numPeople){
        threadPostBackground.post(() -> {
            selectedSchedules.stream().forEach(schedule -> {
                Reserve reserve = new Reserve();
                reserve.setDateFrom(schedule.getDateFrom());
                reserve.setNumberPeople(numPeople);
                reserve.setSpaceGuid(schedule.getSpaceGuid());
                ApiResponseBase reserveResponse = api.getSpacesApi().makeReservation(reserve);
                if (reserveResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Unable to make reservation: " + reserveResponse.getHttpCode() + " " + reserveResponse.getErrorMessage());
                    threadPostUI.post(() -> showError(
                            reserveResponse.getErrorMessage(),
                            reserveResponse.getErrorDetail()));
                    // This return ends only the current slot's lambda; forEach goes on to the
                    // remaining slots.
                    return;
                }else {
                    // Every successful request drops the cache and posts its own reload, so three
                    // successes lead to three reloads.
                    threadPostUI.post(() -> {
                        showSuccessToast(getString(R.string.spaces_toast_successfully_updated_reservation));
                        if (reservationList != null) {
                            reservationList.clear();
                        }
                        reservationList = null;
                        loadSchedules();
                    });
                }

            });
        });
    }

    /**
     * Event when a reservation is deleted
     */
    @Override
    public void onReservationDeleted(Reserve reservation) {
        // Emptying the cache and the selection before the reload makes the deleted slot no longer
        // show as held.
        reservationList.clear();
        reservationList = null;
        selectedSchedules.clear();
        showSuccessToast(getString(R.string.spaces_toast_successfully_deleted_reservation));
        loadSchedules();
    }

    @Override
    public void onReservationUpdated(Reserve selectedReserve, boolean forceReservation) {

        // With forceReservation, new reservations are sent for every selected slot using the
        // sheet's head count. Otherwise no request is made here; the cache is dropped and the list
        // reloaded.
        if (forceReservation) {

            handleReserveButtonClicked(selectedReserve.getNumberPeople());

        }else {

            showSuccessToast(getString(R.string.spaces_toast_successfully_updated_reservation));
            reservationList.clear();
            reservationList = null;
            loadSchedules();

        }

    }
}

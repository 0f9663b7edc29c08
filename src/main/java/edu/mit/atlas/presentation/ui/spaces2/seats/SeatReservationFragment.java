/*
 * Runs the screen for booking or editing a one-day desk seat in one fixed building. onCreateView
 * gets the NewSeatViewModel scoped to the hosting activity and registers this fragment as its
 * data-loaded listener. It then wires the controls and starts three background tasks: a "/check"
 * request whose status message is shown, a profile and individual lookup that locks the form when
 * no cadence type is found, and a calendar permission check that completes
 * requestPermissionGranted. The floor, zone and seat drop-downs write their choice into the view
 * model, and the view model refills them by calling onDataLoaded. The apply, cancel and
 * save-to-calendar buttons build PUT, POST or DELETE requests from that shared selection, and
 * background results reach the views through ThreadPostUI.post.
 */
package edu.mit.atlas.presentation.ui.spaces2.seats;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.rajat.pdfviewer.PdfViewerActivity;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.Individual;
import edu.mit.atlas.domain.covid19.spaces2.IndividualList;
import edu.mit.atlas.domain.covid19.spaces2.Reservation;
import edu.mit.atlas.domain.digitalid.DigitalIdProfile;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;
import edu.mit.atlas.presentation.ui.spaces2.ReservationListActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.CadenceTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.FloorModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewSeatDataLoadedListener;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewSeatViewModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ZoneModel;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Implements NewSeatDataLoadedListener so the shared view model can push fresh floor, zone and
 * seat lists through onDataLoaded(boolean) after each load.
 */
public class SeatReservationFragment extends Fragment implements NewSeatDataLoadedListener {

    private final static String TAG = SeatReservationFragment.class.getCanonicalName();
    /**
     * Root of the inflated layout; bindControls finds every view through it, so it must be set
     * before that call.
     */
    private ViewGroup viewGroup;
    /**
     * Obtained from the activity's ViewModelProvider, so this fragment and the hosting activity
     * share the same selection, date and lists.
     */
    private NewSeatViewModel newSeatViewModel;
    private Button btnApply;
    private TextView tvStatusMessage;
    private TextView tvErrorStatusMessage;
    private TabLayout tlRecurringDays;
    private AutoCompleteTextView spnFloors;
    private AutoCompleteTextView spnZones;
    private AutoCompleteTextView spnSeats;
    private EditText tvDate;
    private TextView tvReserveConfirmationLabel;
    /**
     * Holds the hosting activity. It is set before bindControls and used to build drop-down
     * adapters and to launch the floor plan viewer.
     */
    private FragmentActivity mContext = null;
    private TextView tvFloorPlan;
    /**
     * Completed either by the permission dialog callback or by the background check when
     * permission is already held. Both calendar deletion paths block on get() until one of those
     * happens, and only the first completion takes effect.
     */
    private CompletableFuture<Boolean> requestPermissionGranted;
    /**
     * Written only by the background profile task and read inside that same task.
     */
    private DigitalIdProfile digitalIdProfile;
    /**
     * Built once in bindControls and shown by the cancel button. Only the positive button does any
     * work.
     */
    private AlertDialog cancelConfirmationDialog;
    private ActivityResultLauncher<String> requestPermissionLauncher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewGroup = (ViewGroup) inflater.inflate(R.layout.spaces2_reservation, container, false);
        // getActivity() rather than this is passed, so the view model outlives the fragment and
        // keeps the choices made on other screens of the same activity.
        newSeatViewModel = new ViewModelProvider(getActivity()).get(NewSeatViewModel.class);
        newSeatViewModel.addNewSeatDataLoadedListener(this);
        mContext = getActivity();
        // Must come after viewGroup, newSeatViewModel and mContext are set, because it reads
        // isEditable() and getDate(). It also assigns spnZones and spnSeats, which are used on the
        // next lines.
        bindControls();
        // check=true makes the request path end in "/check". The only thing used from this
        // response is its status message.
        Supplier<ApiResponse<Reservation>> apiCall = newSeatViewModel.isEditable()?
                () -> reqUpdateReservation(true)
                : () -> reqSeatReservation(true);

        // When editing, zone and seat can be changed at once. For a new booking they stay disabled
        // until a floor is chosen, and the floor listener then enables zones.
        if (newSeatViewModel.isEditable()) {
            spnZones.setEnabled(true);
            spnSeats.setEnabled(true);
        } else {
            spnZones.setEnabled(false);
            spnSeats.setEnabled(false);
        }
        // Runs on the common fork-join pool. A non-empty status message makes tvStatusMessage
        // visible, and that visibility later decides which success toast the apply button shows.
        CompletableFuture.supplyAsync(apiCall)
                .thenAccept(resp -> {
                    if (resp.getStatus() == ApiResponseStatus.SUCCESS) {
                        Reservation reservation = resp.getResponseObject();
                        if (!reservation.getReservationStatusMessage().isEmpty()) {
                            ThreadPostUI.getInstance().post(() -> {
                                tvStatusMessage.setVisibility(View.VISIBLE);
                                tvStatusMessage.setText(reservation.getReservationStatusMessage());
                            });
                        }
                    }
                });
        // Profile and individual requests run one after the other on the same pool thread, because
        // the search needs the kerb name that the profile returns.
        CompletableFuture.supplyAsync(this::reqDigitalId)
                .thenAccept(resp -> {
                    if (resp.getStatus() == ApiResponseStatus.SUCCESS) {
                        digitalIdProfile = resp.getResponseObject();
                        // The search is by kerb name and can return several people. Only the one
                        // whose MIT id equals the profile's, ignoring case, is used, and none
                        // matching counts as having no cadence.
                        ApiResponse<List<Individual>> individuals = reqIndividuals(digitalIdProfile.getKerbName());
                        if (individuals.getStatus() == ApiResponseStatus.SUCCESS) {
                            Individual idResponse = individuals.getResponseObject().stream()
                                    .filter(individual -> individual.getMitId().equalsIgnoreCase(digitalIdProfile.getMitId()))
                                    .findFirst().orElse(null);
                            if (idResponse == null || "".equals(idResponse.getCadenceTypeId())) {
                                showNoCadenceError();
                            }
                            // Any of these cases locks the form: no matching individual, a null or
                            // empty cadence id, an id that CadenceTypeName.of maps to null, a type
                            // with an empty name, or NO_CADENCE.
                            if (idResponse == null || idResponse.getCadenceTypeId() == null || idResponse.getCadenceTypeId().isEmpty()) {
                                showNoCadenceError();
                            } else {
                                CadenceTypeName cadenceTypeName = CadenceTypeName.of(idResponse.getCadenceTypeId());
                                if (cadenceTypeName == null || "".equals(cadenceTypeName.getName())
                                        || cadenceTypeName == CadenceTypeName.NO_CADENCE) {
                                    showNoCadenceError();
                                }
                            }
                        }
                    }
                });

                // Runs off the UI thread. If WRITE_CALENDAR is missing, the launcher shows the
                // system dialog and its callback completes requestPermissionGranted. Otherwise the
                // future is completed with true here.
                CompletableFuture.runAsync(() -> {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR)
                            != PackageManager.PERMISSION_GRANTED) {
                        // You can directly ask for the permission.
                        requestPermissionLauncher.launch(Manifest.permission.WRITE_CALENDAR);
                    } else {
                        requestPermissionGranted.complete(true);
                    }
                });
        return viewGroup;
    }

    /**
     * Posts separate UI updates. It hides the status message, shows the fixed error text, disables
     * the floor picker and disables and greys the apply button. With the floor picker off, its
     * listener cannot enable zones or seats.
     */
    private void showNoCadenceError() {
        ThreadPostUI.getInstance()
                .post(() -> tvErrorStatusMessage.setText("You do not have a Cadence type, " +
                        "please contact your administrator."));
        ThreadPostUI.getInstance()
                .post(() -> tvStatusMessage.setVisibility(View.GONE));
        ThreadPostUI.getInstance()
                .post(() -> tvErrorStatusMessage.setVisibility(View.VISIBLE));
        ThreadPostUI.getInstance()
                .post(() -> spnFloors.setEnabled(false));
        ThreadPostUI.getInstance()
                .post(() -> btnApply.setEnabled(false));
        ThreadPostUI.getInstance()
                .post(() -> btnApply.setTextColor(
                        getResources().getColor(R.color.visitorGrayLight, null)));
    }

    /**
     * Looks up every view, sets the click handlers and builds the cancel dialog and the calendar
     * action. It runs once per onCreateView, and the edit-mode branches here depend on
     * isEditable() at that moment.
     */
    private void bindControls() {
        Button btnBack = (Button) viewGroup.findViewById(R.id.btnBack);
        TextView tvTitle = (TextView) viewGroup.findViewById(R.id.tvTitle);
        btnApply = (Button) viewGroup.findViewById(R.id.btnApply);
        Button btnSaveToCalendar = (Button) viewGroup.findViewById(R.id.btnSaveToCalendar);
        tvStatusMessage = (TextView) viewGroup.findViewById(R.id.tvStatusMessage);
        tvErrorStatusMessage = (TextView) viewGroup.findViewById(R.id.tvErrorStatusMessage);
        tlRecurringDays = (TabLayout) viewGroup.findViewById(R.id.tlRecurringDays);
        tvReserveConfirmationLabel = (TextView) viewGroup.findViewById(R.id.tvReserveConfirmationLabel);
        // Returns to ReservationListActivity with FLAG_ACTIVITY_CLEAR_TOP, so screens stacked
        // above an existing list instance are removed.
        btnBack.setOnClickListener((v) -> ((MenuBaseActivity) getActivity())
                .navToClass(ReservationListActivity.class, true,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The title is a fixed literal, not a resource string.
        tvTitle.setText("W92 Reserve");
        tvStatusMessage.setVisibility(View.GONE);
        tvErrorStatusMessage.setVisibility(View.GONE);
        tvFloorPlan = viewGroup.findViewById(R.id.tvFloorPlan);
        // Opens the floor plan PDF in PdfViewerActivity from a fixed remote address, using
        // mContext as the launching context.
        tvFloorPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = PdfViewerActivity.Companion.launchPdfFromUrl(mContext,
                        "https://files.example/W92+Floorplan_small.pdf",
                        "W92 floor plan", "", true);
                startActivity(i);

            }
        });
        // A fresh future per bind. It must exist before the launcher callback or the permission
        // task can complete it.
        requestPermissionGranted = new CompletableFuture<>();
        // Register the permissions callback, which handles the user's response to the
        // system permissions dialog. Save the return value, an instance of
        // ActivityResultLauncher, as an instance variable.
        try {
            // registerForActivityResult is called while the view is being created, before the
            // fragment starts. The result completes the shared future with the user's choice.
            requestPermissionLauncher =
                    registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                            isGranted -> {
                                requestPermissionGranted.complete(isGranted);
                            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Takes the date from the view model but the id and seat from r. The formatted date is
        // split on "-" and read by position as year, month and day.
        Consumer<SeatReservationModel> saveToCal = (r) -> {
            String reservationDate = DateHelper.STANDARD_DATE.format(newSeatViewModel.getDate());
            int year = Integer.parseInt(reservationDate.split("-")[0]);
            int month = Integer.parseInt(reservationDate.split("-")[1]);
            int date = Integer.parseInt(reservationDate.split("-")[2]);
            Calendar startTime = Calendar.getInstance();
            // Calendar months start at zero, so month 3 from the string becomes index 2 (March).
            // Only the date fields change; the event is sent as all-day.
            startTime.set(year, month - 1, date);

            try {
                // get() waits on the click thread until the permission result exists. A false
                // result skips the delete, but the insert below still runs.
                if (requestPermissionGranted.get()) {
                    // Removes earlier events whose description ends with "Ref : " and this
                    // reservation id, so a second save does not duplicate it. The pattern has no
                    // trailing "%", which matches the "Ref : <id>" ending written below, so the
                    // two must change together.
                    getContext().getContentResolver()
                            .delete(CalendarContract.Events.CONTENT_URI,
                                    "description LIKE ?",
                                    new String[]{"%Ref : " + newSeatViewModel.getSeatReservation().getId()});
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }


            // ACTION_INSERT opens the calendar app's editor with these fields filled in. The app
            // adds the event; this code does not write it directly. The location shows the room
            // number under the "Zone" label.
            startActivity(new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis())
                    .putExtra(CalendarContract.Events.ALL_DAY, true)
                    .putExtra(CalendarContract.Events.TITLE, "Desk Reservation")
                    .putExtra(CalendarContract.Events.DESCRIPTION, "Seat booked for the day.\n"
                            + "Ref : " + r.getId())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION,
                            "Floor: " + r.getSeat().getFloorName() + "\nZone: "
                                    + r.getSeat().getRoomNumber() + "\nSeat: "
                                    + r.getSeat().getName())
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
            );
            // Hides the button once the editor has been launched, so the same reservation is not
            // offered twice on this screen.
            ThreadPostUI.getInstance().post(() -> btnSaveToCalendar.setVisibility(View.GONE));
        };

        // check=false gives the plain path without "/check", unlike the call made in onCreateView.
        Supplier<ApiResponse<Reservation>> apiCall = newSeatViewModel.isEditable()
                ? () -> reqUpdateReservation(false)
                : () -> reqSeatReservation(false);

        // Saving to the calendar needs getSeatReservation(), so the button is shown only when an
        // existing reservation is being edited.
        if (newSeatViewModel.isEditable()) {
            btnSaveToCalendar.setOnClickListener((v) -> {
                saveToCal.accept(newSeatViewModel.getSeatReservation());
            });
            btnSaveToCalendar.setVisibility(View.VISIBLE);
        } else {
            btnSaveToCalendar.setVisibility(View.GONE);
        }
        // The same button both creates and updates; isEditable() picks the label here and the
        // request in apiCall.
        btnApply.setText(newSeatViewModel.isEditable()? "Update" : "Reserve");
        // Each click starts its own request. On success, a toast and navigation back to the list
        // are posted. On failure, the server's message is shown with any "Bad Request: " removed,
        // so "Bad Request: Seat taken" becomes "Seat taken".
        btnApply.setOnClickListener((v) -> {
            CompletableFuture.supplyAsync(apiCall)
                    .thenAccept((resp) -> {
                        if (resp.getStatus() == ApiResponseStatus.SUCCESS) {
                            // tvStatusMessage is visible only if the check request returned a
                            // message and showNoCadenceError has not hidden it. That state alone
                            // picks the "submitted" or the "updated" toast.
                            if (tvStatusMessage.getVisibility() == View.VISIBLE) {
                                ThreadPostUI.getInstance()
                                        .post(() ->
                                                ((MenuBaseActivity) getActivity())
                                                        .showSuccessToast(getString(R.string.spaces_toast_successfully_submitted_reservation)));
                            } else {
                                ThreadPostUI.getInstance()
                                        .post(() ->
                                                ((MenuBaseActivity) getActivity())
                                                        .showSuccessToast(getString(R.string.spaces_toast_successfully_updated_reservation)));
                            }
                            ThreadPostUI.getInstance()
                                    .post(() ->
                                            ((MenuBaseActivity) getActivity())
                                                    .navToClass(ReservationListActivity.class, true,
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {
                            Log.e(TAG, "Unable to update reservation: " + resp.getHttpCode() +
                                    " " + resp.getErrorMessage());
                            String errorMessage = resp.getErrorMessage().replace("Bad Request: ", "");
                            ThreadPostUI.getInstance()
                                    .post(() ->
                                            ((MenuBaseActivity) getActivity())
                                                    .showToast(errorMessage)
                                    );
                        }
                    });
        });

        // Built with the fragment's context while the view is being created. The "No" handler is
        // empty, so that button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Confirm Cancel Reservation")
                .setMessage("Are you sure you wish to cancel this reservation?")
                .setPositiveButton("Yes", (dialog, id) -> {
                    // The resolver is taken inside the click callback and used later on a pool
                    // thread, where the calendar cleanup runs.
                    ContentResolver resolver = getContext().getContentResolver();
                    // Delete
                    CompletableFuture.supplyAsync(() -> reqDeleteSeat())
                            .thenAcceptAsync(resp -> {
                                if (resp.getStatus() == ApiResponseStatus.SUCCESS) {
                                    ThreadPostUI.getInstance()
                                            .post(() ->
                                                    ((MenuBaseActivity) getActivity())
                                                            .showSuccessToast(getString(R.string.spaces_toast_successfully_deleted_reservation)));
                                    ThreadPostUI.getInstance()
                                            .post(() -> ((MenuBaseActivity) getActivity())
                                                    .navToClass(ReservationListActivity.class,
                                                            true,
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    // Runs after the toast and navigation have been posted. It
                                    // removes calendar events whose description ends in the same
                                    // "Ref : <id>" used by the save action and logs how many rows
                                    // went.
                                    try {
                                        if (requestPermissionGranted.get()) {
                                            int deleted = resolver
                                                    .delete(CalendarContract.Events.CONTENT_URI,
                                                            "description LIKE ?",
                                                            new String[]{"%Ref : " + newSeatViewModel.getSeatReservation().getId()});
                                            Log.e(TAG, "Deleted " + deleted + " rows for " +
                                                    newSeatViewModel.getSeatReservation().getId()
                                                    + " from system calendar");
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.e(TAG,
                                            "Unable to delete reservation: " + resp.getHttpCode() +
                                                    " " + resp.getErrorMessage());
                                    String errorMessage = resp.getErrorMessage().replace("Bad Request: ", "");
                                    ThreadPostUI.getInstance()
                                            .post(() ->
                                                    ((MenuBaseActivity) getActivity())
                                                            .showToast(errorMessage)
                                            );
                                }
                            });
                })
                .setNegativeButton("No", (dialog, id) -> {
                });
        cancelConfirmationDialog = builder.create();

        // Selects the first tab. The listener methods do nothing, so the tab choice never reaches
        // the requests, which always send zero recurrences and ONCE_OFF.
        tlRecurringDays.getTabAt(0).select();
        tlRecurringDays.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                }
        );

        // The adapters hold only display strings, so each listener finds the model by comparing
        // the field's text with getDisplayName() while ignoring case. findFirst().get() needs
        // exactly such a match in the filtered list.
        spnFloors = (AutoCompleteTextView) viewGroup.findViewById(R.id.spnSpacesDeskReserveFloor);
        spnFloors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FloorModel floor =  (FloorModel) newSeatViewModel.getFilteredFloors().stream().
                        filter(fs -> fs.getDisplayName().equalsIgnoreCase(spnFloors.getText().toString())).
                        findFirst().get();

                newSeatViewModel.setSelectedFloor(floor);

                // A floor with a null id is the "any" entry. It resets the filtered lists and
                // selection and disables zone and seat, so the request goes out with floor, room
                // and seat all null.
                if(floor.getId() == null) {
                    // Selected "Any Floor"
                    newSeatViewModel.resetFilteredLists();
                    newSeatViewModel.clearSelection();
                    ThreadPostUI.getInstance().post( () -> spnZones.setEnabled(false) );
                    ThreadPostUI.getInstance().post( () -> spnSeats.setEnabled(false) );
                } else {

                    // Narrows the lists to this floor and clears the zone and seat choices. The
                    // texts show the "any" wording until onDataLoaded fills the narrowed lists.
                    newSeatViewModel.filterOnFloor(floor.getId());
                    newSeatViewModel.setSelectedFloor(floor);
                    newSeatViewModel.setSelectedZone(null);
                    newSeatViewModel.setSelectedSeat(null);

                    spnZones.setText("Any zone");
                    spnSeats.setText("Any Available");
                    ThreadPostUI.getInstance().post( () -> spnZones.setEnabled(true) );
                    ThreadPostUI.getInstance().post( () -> spnSeats.setEnabled(false) );
                    newSeatViewModel.addNewSeatDataLoadedListener(SeatReservationFragment.this);
                }

            }


        });
        // Starts empty; onDataLoaded later shows either the selected floor or the first sorted
        // entry.
        spnFloors.setText("");

        spnZones = (AutoCompleteTextView) viewGroup.findViewById(R.id.spnSpacesDeskReserveZone);
        // Same lookup by display text as the floor listener. A null id means "any zone": it resets
        // lists and selection and disables the seat picker.
        spnZones.setOnItemClickListener((adapterView, view, position, id) -> {
            ZoneModel zone = (ZoneModel) newSeatViewModel.getFilteredZones().stream()
                    .filter(z -> z.getDisplayName().equalsIgnoreCase(spnZones.getText().toString()))
                    .findFirst().get();
            newSeatViewModel.setSelectedZone(zone);
            if(zone.getId() == null) {
                // Selected "Any Zone"
                newSeatViewModel.resetFilteredLists();
                newSeatViewModel.clearSelection();
                spnSeats.setEnabled(false);
            } else {
                // Narrows the seats to this zone and enables the seat picker; the previous seat
                // choice is cleared first.
                newSeatViewModel.filterOnZone(zone.getId());
                newSeatViewModel.setSelectedZone(zone);
                newSeatViewModel.setSelectedSeat(null);
                spnSeats.setText("Any Available");
                spnSeats.setEnabled(true);
                newSeatViewModel.addNewSeatDataLoadedListener(SeatReservationFragment.this);
            }

        });
        spnZones.setText("");

        spnSeats = (AutoCompleteTextView) viewGroup.findViewById(R.id.spnSpacesDeskReserveSeat);
        // Stores the seat whose display name matches the chosen text. It is read by
        // reqSeatReservation and reqUpdateReservation.
        spnSeats.setOnItemClickListener((adapterView, view, position, id) -> {
            SeatModel seat = (SeatModel) newSeatViewModel.getFilteredSeats().stream()
                    .filter(s -> s.getDisplayName().equalsIgnoreCase(spnSeats.getText().toString()))
                    .findFirst().get();
            newSeatViewModel.setSelectedSeat(seat);
        });
        spnSeats.setText("");

        TextView tvReservationDate = (TextView) viewGroup.findViewById(R.id.tvReservationDate);

        // The date picker writes the chosen text into tvReservationDate, and the callback parses
        // it back. If parsing fails, the earlier date stays, but the reload below still runs.
        tvReservationDate.setOnClickListener((v) ->{
            AtlasDatePicker.handlePickDate(tvReservationDate, getContext(),
                    DateHelper.SHORT_MONTH_DAY_YEAR,
                    newSeatViewModel.getDate(), null,
                    () -> {
                        try {
                            newSeatViewModel.setDate(DateHelper.SHORT_MONTH_DAY_YEAR.parse(
                                    tvReservationDate.getText().toString()
                            ));
                            String d = DateHelper.SHORT_MONTH_DAY_YEAR.format(newSeatViewModel.getDate());
                            tvReserveConfirmationLabel.setText(d+" will be reserved.");
                        } catch (ParseException parseException) {
                            parseException.printStackTrace();
                        }
                        // Runs in the background: notifies a pending load, clears the selection,
                        // asks the activity to reload seat data for the new date, then notifies
                        // completion. That final call makes onDataLoaded refill the drop-downs.
                        CompletableFuture.runAsync(() -> {
                            newSeatViewModel.notifyDataLoaded(false);

                            newSeatViewModel.clearSelection();
                            // The state is set again, on the UI thread, only when it already
                            // equals NEW_SEAT_STATE.
                            if (newSeatViewModel.getCurrentState() == SeatReservationActivity.NEW_SEAT_STATE) {
                                ThreadPostUI.getInstance().post(() ->
                                        newSeatViewModel.setCurrentState(SeatReservationActivity.NEW_SEAT_STATE));
                            }
                            ((SeatReservationActivity) getActivity())
                                    .reqSeatInfo(newSeatViewModel.getDate());
                            newSeatViewModel.notifyDataLoaded(true);
                        });
                    });
        });
        // Shows the date already in the view model, such as one set by the activity. Without one,
        // the confirmation label stays empty.
        if (newSeatViewModel.getDate() != null) {
            tvReservationDate.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(newSeatViewModel.getDate()));
            String d = DateHelper.SHORT_MONTH_DAY_YEAR.format(newSeatViewModel.getDate());
            tvReserveConfirmationLabel.setText(d+" will be reserved.");
        } else {
            tvReserveConfirmationLabel.setText("");
        }

        // Shown only in edit mode, because the delete request needs the current reservation's id.
        Button btnCancelReservation = (Button) viewGroup.findViewById(R.id.btnCancelReservation);
        if (newSeatViewModel.isEditable()) {
            btnCancelReservation.setVisibility(View.VISIBLE);
            btnCancelReservation.setOnClickListener(v -> {
                cancelConfirmationDialog.show();
            } );
        } else {
            btnCancelReservation.setVisibility(View.GONE);
        }
    }

    /**
     * Update reservation seat in server
     */
    public ApiResponse<Reservation> reqUpdateReservation(boolean check) {
        // Builds the body from the shared selection; a null floor, zone or seat is sent as null.
        // Building id, zero recurrences and ONCE_OFF are fixed. With id 57 and check=true, the
        // path is "seat/reservation/57/check", and HTTP_ACCEPTED is the expected code.
        Reservation r = new Reservation();
        r.setId(newSeatViewModel.getSeatReservation().getId());
        r.setBuildingId("W92");
        if(newSeatViewModel.getSelectedSeat() == null) {
            r.setSeatId(null);
        } else {
            r.setSeatId(newSeatViewModel.getSelectedSeat().getId());
        }

        if(newSeatViewModel.getSelectedFloor() == null) {
            r.setFloor(null);
        } else {
            r.setFloor(newSeatViewModel.getSelectedFloor().getId());
        }

        if(newSeatViewModel.getSelectedZone() == null) {
            r.setRoomId(null);
        } else {
            r.setRoomId(newSeatViewModel.getSelectedZone().getId());
        }
        r.setStartDate(newSeatViewModel.getDate());
        r.setRecurrences(0);
        r.setReservationTypeId(ReservationTypeName.ONCE_OFF.getId());

        // The cast is unchecked; the response object is typed by the Reservation.class argument.
        return (ApiResponse<Reservation>)
                newSeatViewModel.getApi().getSpaces2Api().sendApiRequest("PUT",
                        "seat/reservation/" + newSeatViewModel.getSeatReservation().getId()
                                + (check ? "/check" : ""),
                        r, Reservation.class, Arrays.asList(HttpURLConnection.HTTP_ACCEPTED));
    }


    /**
     * Reserve seat in server
     */
    public ApiResponse<Reservation> reqSeatReservation(boolean check) {
        // Same body as the update but without an id. It is sent as POST to "seat/reservation", or
        // to "seat/reservation/check" when check is true, with HTTP_CREATED as the expected code.
        Reservation r = new Reservation();
        r.setBuildingId("W92");
        if(newSeatViewModel.getSelectedSeat() == null) {
            r.setSeatId(null);
        } else {
            r.setSeatId(newSeatViewModel.getSelectedSeat().getId());
        }

        if(newSeatViewModel.getSelectedFloor() == null) {
            r.setFloor(null);
        } else {
            r.setFloor(newSeatViewModel.getSelectedFloor().getId());
        }

        if(newSeatViewModel.getSelectedZone() == null) {
            r.setRoomId(null);
        } else {
            r.setRoomId(newSeatViewModel.getSelectedZone().getId());
        }
        r.setStartDate(newSeatViewModel.getDate());
        r.setRecurrences(0);
        r.setReservationTypeId(ReservationTypeName.ONCE_OFF.getId());

        return (ApiResponse<Reservation>)
                newSeatViewModel.getApi().getSpaces2Api().sendApiRequest("POST",
                        "seat/reservation" + (check ? "/check" : ""),
                        r, Reservation.class, Arrays.asList(HttpURLConnection.HTTP_CREATED));
    }


    /**
     * Delete the seat reservation on the server
     */
    private ApiResponse reqDeleteSeat() {
        // Sends DELETE for the current reservation's id with no body or response type, and expects
        // HTTP_NO_CONTENT.
        return newSeatViewModel.getApi().getSpaces2Api()
                .sendApiRequest("DELETE", "seat/reservation/"
                        + newSeatViewModel.getSeatReservation().getId(), null, null,
                        Arrays.asList(HttpURLConnection.HTTP_NO_CONTENT));
    }


    /**
     * Called by the view model; a false argument is ignored. For each non-null list it builds
     * display names, posts a new adapter and shows either the stored selection or the first name,
     * which then becomes the stored selection.
     */
    @Override
    public void onDataLoaded(boolean complete) {
        if (complete) {
            if (newSeatViewModel.getFilteredFloors() != null) {
                // Names are collected on the calling thread, while the floor names are sorted
                // inside the posted task.
                List<String> formattedFilterValues = new ArrayList<>();
                for (int i = 0; i < newSeatViewModel.getFilteredFloors().size(); i++) {
                    formattedFilterValues.add(newSeatViewModel.getFilteredFloors().get(i).getDisplayName());
                }
                ThreadPostUI.getInstance().post(() -> {
                    System.out.println("a "+spnFloors);
                    List<String> numbered = new ArrayList<>();
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < formattedFilterValues.size(); i++) {
                        // Names containing a digit go after names without one, and each group is
                        // sorted as text. ["Floor 2","Any Floor","Floor 10"] becomes ["Any
                        // Floor","Floor 10","Floor 2"], since "1" sorts before "2".
                        if (formattedFilterValues.get(i).matches(".*\\d.*")) {
                            numbered.add(formattedFilterValues.get(i));
                            System.out.println(formattedFilterValues.get(i));
                        } else {
                            strings.add(formattedFilterValues.get(i));

                        }

                    }
                    Collections.sort(numbered);
                    Collections.sort(strings);
                    formattedFilterValues.clear();
                    formattedFilterValues.addAll(strings);
                    formattedFilterValues.addAll(numbered);
                    System.out.println("b "+formattedFilterValues);

                    System.out.println("c "+mContext);
                    spnFloors.setAdapter(new ArrayAdapter<String>(mContext, R.layout.dropdown_menu_popup_item,
                            formattedFilterValues));
                    if (newSeatViewModel.getSelectedFloor() != null) {
                        // The false argument sets the text without filtering, so the drop-down
                        // does not pop up during the refresh.
                        spnFloors.setText(newSeatViewModel.getSelectedFloor().getDisplayName(), false);
                    } else {
                        // With no stored floor, the first sorted name is shown and its model is
                        // stored, so a later request sends that floor unless the user changes it.
                        if (formattedFilterValues.size() > 0) {
                            spnFloors.setText(formattedFilterValues.get(0), false);
                            FloorModel floor = (FloorModel) newSeatViewModel.getFilteredFloors().stream().
                                    filter(f -> f.getDisplayName().
                                            equalsIgnoreCase(spnFloors.getText().toString())).
                                    findFirst().get();
                            newSeatViewModel.setSelectedFloor(floor);
                        }
                    }
                });
            }

            if (newSeatViewModel.getFilteredZones() != null) {
                List<String> formattedFilterValues = new ArrayList<>();
                for (int i = 0; i < newSeatViewModel.getFilteredZones().size(); i++) {
                    formattedFilterValues.add(newSeatViewModel.getFilteredZones().get(i).getDisplayName());
                }
                // Zone names are sorted as one plain text list, with no split by digits as for
                // floors.
                Collections.sort(formattedFilterValues);
                ThreadPostUI.getInstance().post(() -> {
                    spnZones.setAdapter(new ArrayAdapter<String>(mContext, R.layout.dropdown_menu_popup_item,
                            formattedFilterValues));
                    if (newSeatViewModel.getSelectedZone() != null) {
                        spnZones.setText(newSeatViewModel.getSelectedZone().getDisplayName(), false);
                    } else {
                        // The first zone becomes the stored selection when none is set, just as
                        // for floors.
                        if (formattedFilterValues.size() > 0) {
                            spnZones.setText(formattedFilterValues.get(0), false);
                            ZoneModel zone = (ZoneModel) newSeatViewModel.getFilteredZones().stream().
                                    filter(z -> z.getDisplayName().equalsIgnoreCase(spnZones.getText().toString())).
                                    findFirst().get();
                            newSeatViewModel.setSelectedZone(zone);
                        }
                    }
                });
            }

            if (newSeatViewModel.getFilteredSeats() != null) {
                List<String> formattedFilterValues = new ArrayList<>();
                for (int i = 0; i < newSeatViewModel.getFilteredSeats().size(); i++) {
                    formattedFilterValues.add(newSeatViewModel.getFilteredSeats().get(i).getDisplayName());
                }
                Collections.sort(formattedFilterValues);
                ThreadPostUI.getInstance().post(() -> {
                    spnSeats.setAdapter(new ArrayAdapter<String>(mContext, R.layout.dropdown_menu_popup_item,
                            formattedFilterValues));
                    if (newSeatViewModel.getSelectedSeat() != null) {
                        spnSeats.setText(newSeatViewModel.getSelectedSeat().getDisplayName(), false);
                    } else {
                        // The first sorted seat becomes the stored selection when none is set, so
                        // a reservation can be sent without an explicit seat choice.
                        if (formattedFilterValues.size() > 0) {
                            spnSeats.setText(formattedFilterValues.get(0), false);
                            SeatModel seat = (SeatModel) newSeatViewModel.getFilteredSeats().stream().
                                    filter(s -> s.getDisplayName().equalsIgnoreCase(spnSeats.getText().toString())).
                                    findFirst().get();
                            newSeatViewModel.setSelectedSeat(seat);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches the signed-in user's digital id profile through the same Spaces2 API client, using
     * the overload without an expected-status list.
     */
    public ApiResponse<DigitalIdProfile> reqDigitalId() {
        return (ApiResponse<DigitalIdProfile>)
                newSeatViewModel.getApi().getSpaces2Api()
                        .sendApiRequest("GET", "/digital-id-v1/profile",
                                null, DigitalIdProfile.class);
    }


    /**
     * Searches individuals by kerb name. The query string is passed as the last argument, and the
     * result is parsed as IndividualList.
     */
    public ApiResponse reqIndividuals(String kerbName) {
        String query = "?search=" + kerbName;
        return newSeatViewModel.getApi().getSpaces2Api()
                        .sendApiRequest("GET", "individual",
                                null, IndividualList.class, null, query);
    }

    /**
     * Fetches one individual by id at "individual/<id>", parsed as Individual.
     */
    public ApiResponse reqIndividual(String mitId) {
        return newSeatViewModel.getApi().getSpaces2Api()
                        .sendApiRequest("GET", "individual/" + mitId,
                                null, Individual.class);
    }

}

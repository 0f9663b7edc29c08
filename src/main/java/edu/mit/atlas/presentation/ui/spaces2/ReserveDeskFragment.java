/*
 * Lets a user create or edit a one-off desk reservation. Floor, zone and seat drop-downs and a
 * date field write their choices into an activity-scoped NewSeatViewModel. Apply then sends a POST
 * for a new reservation or a PUT for an edit, built from those choices. When the view model
 * reports loaded data through onDataLoaded, each drop-down whose filtered list is non-null is
 * refilled on the UI thread; if nothing is selected yet, its first entry becomes the selection. In
 * edit mode a Cancel button opens a confirmation dialog that DELETEs the reservation and then
 * removes matching system calendar events once the WRITE_CALENDAR outcome is known. Requests run
 * through CompletableFuture, and view updates are posted back through ThreadPostUI.
 */
package edu.mit.atlas.presentation.ui.spaces2;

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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.Reservation;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;
import edu.mit.atlas.presentation.ui.spaces2.seats.FilterItem;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.FloorModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewSeatDataLoadedListener;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewSeatViewModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ZoneModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public class ReserveDeskFragment extends Fragment implements View.OnClickListener, NewSeatDataLoadedListener {

    private static String TAG = "edu.mit.atlas.presentation.ui.spaces2.ReserveDeskFragment";

    /**
     * Exposed drop-down fields. The item-click handlers match each field's current text against
     * the view model's filtered lists by display name.
     */
    private AutoCompleteTextView spnFloors, spnZones, spnSeats;
    private TabLayout tlRecurringDays;
    private EditText tvDate;
    private TextView tvReserveConfirmationLabel, tvStatusMessage;

    private ViewGroup viewGroup;
    private NewSeatViewModel newSeatViewModel;
    private AlertDialog cancelConfirmationDialog;

    private ActivityResultLauncher<String> requestPermissionLauncher;
    private CompletableFuture<Boolean> requestPermissionGranted;

    public ReserveDeskFragment() {
        super();
    }

    // Viewmodel is scoped to activity since it's given from the activity
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.spaces2_reserve_desk_fragment, container, false);

        newSeatViewModel = new ViewModelProvider(getActivity()).get(NewSeatViewModel.class);
        // Registering as a listener routes loaded data to onDataLoaded, which posts all view
        // changes through ThreadPostUI rather than touching views directly.
        newSeatViewModel.addNewSeatDataLoadedListener(this);

        // If is editable, check the update, otherwise check a new reservation
        final Supplier<ApiResponse<Reservation>> reserveOrUpdateFn;

        if(newSeatViewModel.isEditable())
            reserveOrUpdateFn = () -> reqUpdateReservation(true);
        else
            reserveOrUpdateFn = () -> reqSeatReservation(true);

        // simulate = true targets the /check variant of the endpoint, so this background call
        // sends the current selections when the screen opens without the final create or update.
        CompletableFuture.supplyAsync(reserveOrUpdateFn)
                .thenAccept(r -> {
                    if ((r.getStatus() == ApiResponseStatus.SUCCESS) && (!r.getResponseObject().getReservationStatusMessage().isEmpty())) {
                        ThreadPostUI.getInstance().post(() -> {});
                    }
                });

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Controls are wired only once the view exists, because bindControls finds each one in the
        // inflated view.
        bindControls(view);
    }

    private void bindControls(View v) {
        Button btnBack = v.findViewById(R.id.btnBack);
        // Returns to ReservationListActivity with FLAG_ACTIVITY_CLEAR_TOP. getActivity() is cast
        // to MenuBaseActivity, so the host activity must extend it.
        btnBack.setOnClickListener(clk -> ((MenuBaseActivity)getActivity()).navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP));

        TextView tvTitle = v.findViewById(R.id.tvTitle);

        tvTitle.setText("Reserve A Desk");

        // A fresh future for each binding. Any exception thrown while registering the launcher is
        // only printed.
        requestPermissionGranted = new CompletableFuture<>();
        try {
            requestPermissionLauncher =
                    registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                            b -> requestPermissionGranted.complete(b));
        } catch(Throwable t) {
            t.printStackTrace();
        }

        // requestPermissionGranted is completed either here, when the permission is already held,
        // or by the launcher callback registered above. The cancel flow blocks on that
        // future before touching the calendar.
        final CompletableFuture<Boolean> permissionGranted = requestPermissionGranted;
        // Captured into locals so the background lambda uses this binding's future and launcher.
        // The check and launch run as a common-pool task through runAsync.
        final ActivityResultLauncher<String> permissionLauncher = requestPermissionLauncher;
        CompletableFuture.runAsync(() -> {
            if(ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.WRITE_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED) {

                permissionLauncher.launch(Manifest.permission.WRITE_CALENDAR);
            } else {
                permissionGranted.complete(true);
            }
        });

        Button btnApply = v.findViewById(R.id.btnApply);

        // Chosen once at bind time from isEditable, so the button label and the request stay in
        // step: PUT update or POST create, both with simulate = false.
        final Supplier<ApiResponse<Reservation>> applyFn;

        if(newSeatViewModel.isEditable()) {
            btnApply.setText("Update");
            applyFn = () -> reqUpdateReservation(false);
        } else {
            btnApply.setText("Reserve");
            applyFn = () -> reqSeatReservation(false);
        }

        // Each click starts a new background request. On success, the toast and the navigation
        // back to the list are posted as two UI tasks in that order. On failure, the HTTP code and
        // error message are logged and the message is shown as a toast.
        btnApply.setOnClickListener(clk -> {
            CompletableFuture.supplyAsync(applyFn)
                    .thenAccept(r -> {
                        if (r.getStatus() == ApiResponseStatus.SUCCESS) {
                            ThreadPostUI.getInstance().post(() -> ((MenuBaseActivity) getActivity()).showSuccessToast(getString(R.string.spaces_toast_successfully_updated_reservation)));
                            ThreadPostUI.getInstance().post(() -> ((MenuBaseActivity) getActivity()).navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {
                            Log.e(TAG, "Unable to update reservation: " + r.getHttpCode() + " " + r.getErrorMessage());
                            ThreadPostUI.getInstance().post(() -> ((MenuBaseActivity)getActivity()).showToast(r.getErrorMessage()));
                        }
                    });
        });

        // Built once here and reused each time the cancel button is pressed.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("Confirm Cancel Reservation")
            .setMessage("Are you sure you wish to cancel this reservation?")
            .setPositiveButton("Yes", (d, dd) -> {
                // The ContentResolver is taken on the UI thread before going async, so the
                // background stage uses it instead of calling getContext() again.
                ContentResolver cr = getContext().getContentResolver();
                // thenAcceptAsync runs the handler as a separate common-pool task. The permission
                // get() below therefore blocks that task, not the thread that produced the
                // response.
                CompletableFuture.supplyAsync(() -> reqDeleteSeat())
                    .thenAcceptAsync(r -> {
                        if (r.getStatus() == ApiResponseStatus.SUCCESS) {
                            ThreadPostUI.getInstance().post(() -> ((MenuBaseActivity)getActivity()).showSuccessToast(getString(R.string.spaces_toast_successfully_deleted_reservation)));
                            ThreadPostUI.getInstance().post(() -> ((MenuBaseActivity)getActivity()).navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP));

                            try {
                                // get() waits until the permission outcome is known. A denial
                                // completes it with false, so no calendar rows are touched. Any
                                // exception, including an interrupted or failed wait, is caught
                                // and printed.
                                if(requestPermissionGranted.get()) {
                                    // Matches descriptions that end with "Ref : " and the
                                    // reservation id, the ending SeatReservationFragment writes.
                                    String selection = CalendarContract.Events.DESCRIPTION + " LIKE ?";
                                    // For reservation id 42 the argument is "%Ref : 42". With no
                                    // trailing wildcard, a description ending "Ref : 420" does not
                                    // match, but one ending "Ref : 42" does.
                                    String[] selectionArgs = new String[]{"%Ref : " + newSeatViewModel.getSeatReservation().getId()};
                                    // Returns how many event rows were removed; the count is only
                                    // logged.
                                    int deleted = cr.delete(CalendarContract.Events.CONTENT_URI, selection, selectionArgs);

                                    Log.e(TAG, "Deleted " + deleted + " rows for " + newSeatViewModel.getSeatReservation().getId() + " from system calendar");
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        } else {
                            Log.e(TAG, "Unable to delete reservation: " + r.getHttpCode() + " " + r.getErrorMessage());
                            ThreadPostUI.getInstance().post(() -> ((MenuBaseActivity)getActivity()).showToast(r.getErrorMessage()));
                        }
                    });
            })
            .setNegativeButton("No", (d, dd) -> {});

        cancelConfirmationDialog = alertDialogBuilder.create();

        spnFloors = v.findViewById(R.id.spnSpacesDeskReserveFloor);
        // The selection is resolved by matching the field's text against getFilteredFloors()
        // display names, ignoring case, not by the clicked position. findFirst().get() throws
        // NoSuchElementException if no name matches.
        spnFloors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterItem item = newSeatViewModel.getFilteredFloors()
                        .stream()
                        .filter(b -> b.getDisplayName().equalsIgnoreCase(spnFloors.getText().toString()))
                        .findFirst().get();

                newSeatViewModel.setSelectedFloor((FloorModel)item);
            }
        });
        // Cleared here. onDataLoaded later sets it from the current selection or the first item.
        spnFloors.setText("");

        spnZones = v.findViewById(R.id.spnSpacesDeskReserveZone);
        // Same text-to-item lookup as for floors, against getFilteredZones(), with the result cast
        // to ZoneModel.
        spnZones.setOnItemClickListener((parent, view, position, id) -> {
            FilterItem item = newSeatViewModel.getFilteredZones()
                    .stream()
                    .filter(b -> b.getDisplayName().equalsIgnoreCase(spnZones.getText().toString()))
                    .findFirst().get();

            newSeatViewModel.setSelectedZone((ZoneModel)item);
        });
        spnZones.setText("");

        spnSeats = v.findViewById(R.id.spnSpacesDeskReserveSeat);
        // Same lookup against getFilteredSeats(), with the result cast to SeatModel.
        spnSeats.setOnItemClickListener((parent, view, position, id) -> {
            FilterItem item = newSeatViewModel.getFilteredSeats()
                    .stream()
                    .filter(b -> b.getDisplayName().equalsIgnoreCase(spnSeats.getText().toString()))
                    .findFirst().get();

            newSeatViewModel.setSelectedSeat((SeatModel)item);
        });
        spnSeats.setText("");

        tvDate = v.findViewById(R.id.tvSpaces2ReserveDeskDate);
        // Formatted with SHORT_MONTH_DAY_YEAR, the same format onClick uses to parse the text back
        // into the view model.
        tvDate.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(newSeatViewModel.getDate()));
        tvDate.setOnClickListener(this);

        Button btnCancel = v.findViewById(R.id.btnCancelReservation);
        // Cancelling applies only when editing, since the DELETE path needs an existing
        // reservation id.
        if(newSeatViewModel.isEditable()) {
            btnCancel.setVisibility(View.VISIBLE);

            btnCancel.setOnClickListener(clk -> cancelConfirmationDialog.show());
        } else
            btnCancel.setVisibility(View.GONE);
    }

    /**
     * Builds a Reservation from the view model's current selections and returns the response of a
     * PUT to seat/reservation/{id}, with 202 as the expected status. Any unselected floor, zone or
     * seat is sent as null. The response is returned directly, so callers run this inside
     * CompletableFuture.
     */
    public ApiResponse<Reservation> reqUpdateReservation(boolean simulate) {
        Reservation reservation = new Reservation();

        reservation.setId(newSeatViewModel.getSeatReservation().getId());
        reservation.setBuildingId("W92");

        if(newSeatViewModel.getSelectedSeat() == null)
            reservation.setSeatId(null);
        else
            reservation.setSeatId(newSeatViewModel.getSelectedSeat().getId());

        if(newSeatViewModel.getSelectedFloor() == null)
            reservation.setFloor(null);
        else
            reservation.setFloor(newSeatViewModel.getSelectedFloor().getId());

        // The zone selection is sent as the reservation's room id.
        if(newSeatViewModel.getSelectedZone() == null)
            reservation.setRoomId(null);
        else
            reservation.setRoomId(newSeatViewModel.getSelectedZone().getId());

        reservation.setStartDate(newSeatViewModel.getDate());
        // Always a single occurrence: zero recurrences with the ONCE_OFF type.
        reservation.setRecurrences(0);
        reservation.setReservationTypeId(ReservationTypeName.ONCE_OFF.getId());

        // For id 17 with simulate true the path is seat/reservation/17/check; with simulate false
        // it is seat/reservation/17.
        return newSeatViewModel.getApi().getSpaces2Api().sendApiRequest("PUT", "seat/reservation/" + newSeatViewModel.getSeatReservation().getId() + (simulate ? "/check" : ""), reservation, Reservation.class, Arrays.asList(202));
    }

    /**
     * Same payload as reqUpdateReservation but without an id. It is POSTed to seat/reservation, or
     * to seat/reservation/check when simulate is true, with 201 as the expected status.
     */
    public ApiResponse<Reservation> reqSeatReservation(boolean simulate) {
        Reservation reservation = new Reservation();
        reservation.setBuildingId("W92");

        if(newSeatViewModel.getSelectedSeat() == null)
            reservation.setSeatId(null);
        else
            reservation.setSeatId(newSeatViewModel.getSelectedSeat().getId());

        if(newSeatViewModel.getSelectedFloor() == null)
            reservation.setFloor(null);
        else
            reservation.setFloor(newSeatViewModel.getSelectedFloor().getId());

        if(newSeatViewModel.getSelectedZone() == null)
            reservation.setRoomId(null);
        else
            reservation.setRoomId(newSeatViewModel.getSelectedZone().getId());

        reservation.setStartDate(newSeatViewModel.getDate());
        reservation.setRecurrences(0);
        reservation.setReservationTypeId(ReservationTypeName.ONCE_OFF.getId());

        return newSeatViewModel.getApi().getSpaces2Api().sendApiRequest("POST", "seat/reservation" +  (simulate ? "/check" : ""), reservation, Reservation.class, Arrays.asList(201));
    }

    private ApiResponse reqDeleteSeat() {
        // A DELETE with no body and no response type, expecting 204.
        return newSeatViewModel.getApi().getSpaces2Api().sendApiRequest("DELETE", "seat/reservation/" + newSeatViewModel.getSeatReservation().getId(), null, null, Arrays.asList(204));
    }

    /**
     * Does nothing when success is false. For floors, zones and seats in turn, display names are
     * collected on the calling thread, and the adapter swap and default selection run as a posted
     * UI task.
     */
    @Override
    public void onDataLoaded(boolean success) {
        if(success) {
            List<FilterItem> items;

            if((items = newSeatViewModel.getFilteredFloors()) != null) {
                List<String> displayNames = new ArrayList<>();

                for(int i = 0; i < newSeatViewModel.getFilteredFloors().size(); i++) {
                    displayNames.add(newSeatViewModel.getFilteredFloors().get(i).getDisplayName());
                }

                ThreadPostUI.getInstance().post(() -> {
                    spnFloors.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.dropdown_menu_popup_item, displayNames));

                    // An existing selection wins. setText with filter false updates the text
                    // without filtering, so the popup stays closed. Otherwise the first name is
                    // shown and its item stored. Example: with floors "1" and "2" and none
                    // selected, "1" is shown and floor "1" becomes the selected floor.
                    if(newSeatViewModel.getSelectedFloor() != null) {
                        spnFloors.setText(newSeatViewModel.getSelectedFloor().getDisplayName(), false);
                    } else if(displayNames.size() > 0) {
                        spnFloors.setText(displayNames.get(0), false);

                        FilterItem item = newSeatViewModel.getFilteredFloors().stream()
                                .filter(b -> b.getDisplayName().equalsIgnoreCase(spnFloors.getText().toString()))
                                .findFirst().get();
                        newSeatViewModel.setSelectedFloor((FloorModel)item);
                    }
                });
            }

            if((items = newSeatViewModel.getFilteredZones()) != null) {
                List<String> displayNames = new ArrayList<>();

                for(int i = 0; i < newSeatViewModel.getFilteredZones().size(); i++) {
                    displayNames.add(newSeatViewModel.getFilteredZones().get(i).getDisplayName());
                }

                ThreadPostUI.getInstance().post(() -> {
                    spnZones.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.dropdown_menu_popup_item, displayNames));

                    // Same rule for zones: keep the current zone or pick the first.
                    if(newSeatViewModel.getSelectedZone() != null) {
                        spnZones.setText(newSeatViewModel.getSelectedZone().getDisplayName(), false);
                    } else if (displayNames.size() > 0) {
                        spnZones.setText(displayNames.get(0), false);

                        FilterItem item = newSeatViewModel.getFilteredZones().stream()
                                .filter(b -> b.getDisplayName().equalsIgnoreCase(spnZones.getText().toString()))
                                .findFirst().get();

                        newSeatViewModel.setSelectedZone((ZoneModel)item);
                    }
                });
            }

            if((items = newSeatViewModel.getFilteredSeats()) != null) {
                List<String> displayNames = new ArrayList<>();

                for(int i = 0; i < newSeatViewModel.getFilteredSeats().size(); i++) {
                    displayNames.add(newSeatViewModel.getFilteredSeats().get(i).getDisplayName());
                }

                ThreadPostUI.getInstance().post(() -> {
                    spnSeats.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.dropdown_menu_popup_item, displayNames));

                    // Same rule for seats: keep the current seat or pick the first.
                    if(newSeatViewModel.getSelectedSeat() != null) {
                        spnSeats.setText(newSeatViewModel.getSelectedSeat().getDisplayName(), false);
                    } else if (displayNames.size() > 0) {
                        spnSeats.setText(displayNames.get(0), false);

                        FilterItem item = newSeatViewModel.getFilteredSeats().stream()
                                .filter(b -> b.getDisplayName().equalsIgnoreCase(spnSeats.getText().toString()))
                                .findFirst().get();

                        newSeatViewModel.setSelectedSeat((SeatModel)item);
                    }
                });
            }
        }
    }

    /**
     * Only the date field is routed here. The picker callback parses tvDate's text back with
     * SHORT_MONTH_DAY_YEAR; a ParseException is printed and leaves the view model's date
     * unchanged.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == tvDate.getId()) {
            AtlasDatePicker.handlePickDate(tvDate, getActivity(), DateHelper.SHORT_MONTH_DAY_YEAR, () -> {
                try {
                    newSeatViewModel.setDate(DateHelper.SHORT_MONTH_DAY_YEAR.parse(tvDate.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            });
        }
    }
}

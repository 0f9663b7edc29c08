/*
 * Shows a bottom sheet for choosing how many people to book on one schedule slot, and for updating
 * or removing an existing booking. The sheet keeps two numbers in step: the count shown in the
 * amount label, and the remaining headroom. Setup in onCreateView picks the button labels and the
 * starting count from whether a reservation was passed in. It then sets the headroom from the
 * schedule, or loads the schedule in the background first. Network calls for update and delete run
 * through threadPostBackground, and their results come back through threadPostUI to the events
 * callback before the sheet dismisses. A new booking makes no request here; it is handed to the
 * callback with the flag true.
 */
package edu.mit.atlas.presentation.ui.spaces;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces.Reserve;
import edu.mit.atlas.domain.covid19.spaces.Schedule;
import edu.mit.atlas.domain.covid19.spaces.ScheduleResponse;
import edu.mit.atlas.presentation.ui.travel.SimpleInitiallyExpandedBottomSheetFragment;

import java.util.HashMap;

/**
 * A null reservation means a new booking on the given schedule. A non-null reservation means an
 * existing booking, whose schedule may be null and is then fetched.
 */
public class ReservationSheet extends SimpleInitiallyExpandedBottomSheetFragment implements View.OnClickListener {

    private final static String TAG = ReservationSheet.class.getName();

    private Context ctx;
    private HashMap<String, String> texts;
    private IReservationSheetEvents events;
    private Reserve reservation;
    private Schedule schedule;
    private ThreadPostBackground threadPostBackground;
    private ThreadPostUI threadPostUI;
    protected ApiService api;
    private Button btnReserve;
    private Button btnRemove;
    private TextView tvReservationAmount;
    private TextView btnIncreaseReservation;
    private TextView btnDecreaseReservation;
    private TextView tvScheduleDate;
    private TextView tvQuantityLbl;
    /**
     * Remaining headroom, not a fixed cap. It changes by one on every step of the count. It starts
     * at 99 and is replaced by what the schedule still has available once the schedule is known.
     */
    private int maxReservationAmount = 99;
    private View vMainArea;
    private View vLoadingView;
    private TextView tvBusy;

    /**
     * Needs its Context at construction rather than from attachment, because ApiService is built
     * here and the confirmation dialog later uses ctx.
     */
    public ReservationSheet(Context ctx, HashMap<String, String> texts, Reserve reservation, Schedule schedule, IReservationSheetEvents callback) {
        this.ctx =  ctx;
        this.texts = texts;
        this.reservation = reservation;
        threadPostBackground = new ThreadPostBackground();
        threadPostUI = new ThreadPostUI();
        api = new ApiService(ctx);
        this.schedule = schedule;
        this.events = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.sheet_spaces_reservation, container, false);
        btnReserve = rootView.findViewById(R.id.btn_reserve);
        // Each label comes from the texts map when it has the key, else stays as the layout's own
        // text, through the TextView overload of getResText.
        if(reservation == null) {
            btnReserve.setText(getResText("spaces.schedules.action", btnReserve));
        } else {
            btnReserve.setText(getResText("spaces.schedules.action_update", btnReserve));
        }
        btnReserve.setOnClickListener(this);
        btnRemove = rootView.findViewById(R.id.btn_remove);
        btnRemove.setText(getResText("spaces.schedules.action_remove", btnRemove));
        btnRemove.setOnClickListener(this);
        if(reservation == null) {
            btnRemove.setVisibility(View.GONE);
        }
        btnIncreaseReservation = rootView.findViewById(R.id.increase_lbl);
        btnIncreaseReservation.setOnClickListener(this);
        btnDecreaseReservation = rootView.findViewById(R.id.decrease_lbl);
        btnDecreaseReservation.setOnClickListener(this);
        tvReservationAmount = rootView.findViewById(R.id.current_value_lbl);
        tvQuantityLbl = rootView.findViewById(R.id.quantity_lbl);
        tvQuantityLbl.setText(getResText("spaces.schedules.reserve_title",tvQuantityLbl));
        tvScheduleDate = rootView.findViewById(R.id.schedule_date);
        vMainArea = rootView.findViewById(R.id.spaces_main_area);
        vLoadingView = rootView.findViewById(R.id.spaces_loading_area);
        tvBusy = rootView.findViewById(R.id.tv_busy);
        // An existing booking starts at its own stored count, and the headroom is the schedule's
        // available count unchanged. With available 5, the count can be raised five times. Until
        // loadSchedule succeeds, the headroom stays at 99. If both reservation and schedule are
        // null, the date and count keep their layout values.
        if(reservation != null) {
            tvScheduleDate.setText(reservation.getTimeRange());
            tvReservationAmount.setText(String.valueOf(reservation.getNumberPeople()));
            if(schedule == null) {
                loadSchedule();
            } else {
                maxReservationAmount = schedule.getAvailable();
            }
        } else {
            if(schedule != null) {
                tvScheduleDate.setText(schedule.getTimeRange());
                tvReservationAmount.setText("1");
                // That first person already takes one of the available places.
                maxReservationAmount = schedule.getAvailable() - 1;
            }
        }
        return rootView;
    }

    private void showLoadingArea(String msg) {
        vMainArea.setVisibility(View.GONE);
        vLoadingView.setVisibility(View.VISIBLE);
        tvBusy.setText(msg);
    }

    private void showMainArea() {
        vMainArea.setVisibility(View.VISIBLE);
        vLoadingView.setVisibility(View.GONE);
    }

    /**
     * The three overloads differ only in their fallback when the map is null or lacks the key: the
     * given default, the key itself, or the view's current text.
     */
    protected String getResText(String key, String defaultValue) {
        if(texts != null && texts.containsKey(key)) {
            return texts.get(key);
        }
        return defaultValue;
    }

    protected String getResText(String key) {
        if(texts != null && texts.containsKey(key)) {
            return texts.get(key);
        }
        return key;
    }

    protected CharSequence getResText(String key, TextView view) {
        if(texts != null && texts.containsKey(key)) {
            return texts.get(key);
        }
        return view.getText();
    }

    private void handleReserveButtonClicked() {
        // The label is the only store of the chosen count, so it is parsed back here. The decrease
        // step never takes it below 1, so the check passes for every count this sheet writes.
        int numberPeople = Integer.parseInt(tvReservationAmount.getText().toString());
        if(numberPeople > 0) {
            if(reservation != null) {
                showLoadingArea("Updating Reservation");
                // Runs the update request off the UI thread. The loading area shown just before
                // hides the buttons, so it cannot be pressed again while the request is in flight.
                threadPostBackground.post(() -> {
                    // Mutates the shared Reserve object before the request and restores it if the
                    // request fails.
                    int previousNumberPeople = this.reservation.getNumberPeople();
                    this.reservation.setNumberPeople(numberPeople);
                    ApiResponseBase result = api.getSpacesApi().updateReservation(this.reservation);
                    // A failed update is logged, the main area is shown again and the sheet stays
                    // open.
                    if(result.getStatus() != ApiResponseStatus.SUCCESS) {
                        Log.e(TAG, "Unable to make reservation: " + result.getHttpCode() + " " + result.getErrorMessage());
                        this.reservation.setNumberPeople(previousNumberPeople);
                        threadPostUI.post(this::showMainArea);
                        return;
                    }
                    // The callback and dismiss must run on the UI thread. The flag false tells the
                    // receiver that the booking already exists and has been updated.
                    threadPostUI.post(() -> {
                        events.onReservationUpdated(reservation, false);
                        dismiss();
                    });
                });

            } else {
                // Relies on schedule being non-null, because every field of the new booking is
                // copied from it. The flag true marks it as not yet sent to the server.
                Reserve res = new Reserve();
                res.setNumberPeople(numberPeople);
                res.setSpaceGuid(schedule.getSpaceGuid());
                res.setDateFrom(schedule.getDateFrom());
                res.setDateTo(schedule.getDateTo());
                this.events.onReservationUpdated(res, true);
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Matches by view id, so the four clickable views need distinct ids in the layout.
        if(view.getId() == btnReserve.getId()) {
            handleReserveButtonClicked();
        } else if(view.getId() == btnDecreaseReservation.getId()) {
            updateReservationAmount(-1);
        } else if(view.getId() == btnIncreaseReservation.getId()) {
            updateReservationAmount(1);
        } else if (view.getId() == btnRemove.getId()) {
            confirmRemoval();
        }
    }

    /**
     * Asks for the reservation's space with its from-date as both range ends and keeps only the
     * first schedule returned. On a failed status or an empty list, schedule stays null and the
     * headroom keeps whatever value the steps have left it.
     */
    private void loadSchedule() {
        threadPostBackground.post(() -> {
            ScheduleResponse result = api.getSpacesApi().getSchedule(
                    this.reservation.getSpaceGuid(),
                    this.reservation.getFromDateAsDate(),
                    this.reservation.getFromDateAsDate());
            if(result.getStatus() == ApiResponseStatus.SUCCESS && result.getSchedules().size() > 0) {
                Schedule loaded = result.getSchedules().get(0);
                threadPostUI.post(() -> {
                    this.schedule = loaded;
                    if(loaded != null) {
                        // Counts the steps the user took while the request ran. Stored 2 and label
                        // raised to 4 gives added 2; with 5 available, the headroom becomes 5 - 2
                        // = 3, the same headroom the user would have had after those steps if the
                        // schedule had been known.
                        int added = Integer.parseInt(tvReservationAmount.getText().toString()) - this.reservation.getNumberPeople();
                        this.maxReservationAmount = loaded.getAvailable() - added;
                    }
                });
            }
        });
    }

    /**
     * Count and headroom move by the same amount in opposite directions, so their sum is fixed.
     * Increases stop when the headroom reaches 0, and decreases stop at a count of 1. For example,
     * count 1 and headroom 2 go to 2/1, then 3/0, and a further increase changes nothing.
     */
    private void updateReservationAmount(int diff) {
        int currentAmount = Integer.parseInt(tvReservationAmount.getText().toString());
        if(diff > 0) {
            if(maxReservationAmount > 0) {
                maxReservationAmount -= diff;
                currentAmount += diff;
            }
        } else {
            if(currentAmount > 1) {
                maxReservationAmount += (diff * -1);
                currentAmount += diff;
            }
        }
        tvReservationAmount.setText("" + currentAmount);
    }

    /**
     * The title and message come from the texts map when present, else from string resources. "No"
     * just closes the dialog, and only "Yes" starts the delete.
     */
    private void confirmRemoval() {
        new AlertDialog.Builder(ctx, R.style.CustomDialogTheme)
                .setTitle(getResText("TODO",getString(R.string.spaces_dialog_confirm_delete_reservation_title)))
                .setMessage(getResText("spaces.reservations.action_confirm_delete",getString(R.string.spaces_dialog_confirm_delete_reservation_msg)))
                .setNegativeButton(R.string.spaces_dialog_confirm_no_btn, null)
                .setPositiveButton(R.string.spaces_dialog_confirm_yes_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleRemoveButtonClicked();
                    }
                }).show();
    }

    /**
     * The remove button is hidden for new bookings, so this guard only matters if the method is
     * reached another way.
     */
    private void handleRemoveButtonClicked() {
        if(reservation != null) {
            // On failure the main area is shown again and the sheet stays open.
            showLoadingArea("Removing Reservation");
            threadPostBackground.post(() -> {
               ApiResponseBase result = api.getSpacesApi().deleteReservation(reservation.getReserveGuid());
               if(result.getStatus() == ApiResponseStatus.SUCCESS) {
                   threadPostUI.post(()->{
                      // Hands the caller the same Reserve object that was deleted, then closes the
                      // sheet, both on the UI thread.
                      events.onReservationDeleted(reservation);
                      dismiss();
                   });
               } else {
                   Log.e(TAG, "Unable to remove reservation: " + result.getHttpCode() + " " + result.getErrorMessage());
                   threadPostUI.post(this::showMainArea);
               }
            });
        }
    }
}

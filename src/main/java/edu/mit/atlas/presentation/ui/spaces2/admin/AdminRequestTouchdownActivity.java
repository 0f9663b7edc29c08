/*
 * onCreate reads the reservation and the individual id from the extras, fills the views and wires
 * the single cancel button. Without a reservation, the button is disabled and nothing else is
 * filled in. A tap disables the button and runs the DELETE through CompletableFuture. On success
 * the screen goes to the person's screen when an individual id was passed, or to the reservation
 * list otherwise; on failure it shows the error and re-enables the button.
 */
package edu.mit.atlas.presentation.ui.spaces2.admin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.spaces2.ReservationListActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.MeetingReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.TimeSlotModel;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/**
 * Admin screen for one person's touchdown (meeting space) reservation (extras "reservation", a
 * MeetingReservationModel, and "individual_id"): shows the space, day, times and party size, and
 * lets the admin cancel it (DELETE reserve?reserve_guid=). On success the screen goes back to
 * that person's screen.
 */
public class AdminRequestTouchdownActivity extends MenuBaseActivity {

    /**
     * Formats 12-hour times such as 9:05 AM; the locale is fixed when the class loads.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("h:mm a", Locale.getDefault());

    private MeetingReservationModel reservation;
    private String individualId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set as the JVM-wide default, so any thread without its own handler reports uncaught
        // exceptions to ExceptionHandlerUnknown.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        super.init();
        getSupportActionBar().hide();

        setContentView(R.layout.spaces2_admin_request_touchdown);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            reservation = (MeetingReservationModel) intent.getExtras().getSerializable("reservation");
            // Null when the caller did not pass it, which changes where a successful cancel leads.
            individualId = intent.getExtras().getString(AdminPersonActivity.BUNDLE_KEY_INDIVIDUAL_ID);
        }

        ((TextView) findViewById(R.id.tvTitle)).setText("Touchdown");
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        // The header's apply button is relabelled and reused as the cancel action.
        Button btnCancel = findViewById(R.id.btnApply);
        btnCancel.setText("Cancel reservation");

        if (reservation == null) {
            btnCancel.setEnabled(false);
            return;
        }

        ((TextView) findViewById(R.id.tvRoom)).setText(reservation.getRoom());
        if (reservation.getDate() != null) {
            ((TextView) findViewById(R.id.tvReservationDate)).setText(
                    DateHelper.SHORT_MONTH_DAY_YEAR.format(reservation.getDate()));
        }
        // Each slot becomes one line. Slots 9:00-10:00 and 14:00-15:00, for example, give "9:00 AM
        // - 10:00 AM", a line break, then "2:00 PM - 3:00 PM". A null list leaves the field empty.
        StringBuilder times = new StringBuilder();
        if (reservation.getTimeSlots() != null) {
            for (TimeSlotModel t : reservation.getTimeSlots()) {
                if (times.length() > 0) {
                    times.append("\n");
                }
                times.append(TIME.format(t.getFromTime())).append(" - ").append(TIME.format(t.getToTime()));
            }
        }
        ((TextView) findViewById(R.id.tvTime)).setText(times.toString());
        ((TextView) findViewById(R.id.tvNumberPeople)).setText(String.valueOf(reservation.getNumberPeople()));
        ((TextView) findViewById(R.id.tvStatus)).setText(reservation.getStatus());

        btnCancel.setOnClickListener(v -> {
            // Disabled first, so repeated taps do not send the DELETE twice.
            btnCancel.setEnabled(false);
            CompletableFuture.supplyAsync(this::reqDeleteReservation).thenAccept(response -> {
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    ThreadPostUI.getInstance().post(() ->
                            showSuccessToast(getString(R.string.spaces_toast_successfully_deleted_reservation)));
                    // With an individual id, the app returns to that person's screen and passes
                    // the id back; without one, it goes to the list with CLEAR_TOP.
                    if (individualId != null) {
                        navToClass(AdminPersonActivity.class, true,
                                AdminPersonActivity.BUNDLE_KEY_INDIVIDUAL_ID, individualId);
                    } else {
                        navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                } else {
                    ThreadPostUI.getInstance().post(() -> {
                        showToast(response.getErrorMessage());
                        btnCancel.setEnabled(true);
                    });
                }
            });
        });
    }

    /**
     * The reservation's guid is passed as the query argument, so, like the enabled button, this
     * needs a non-null reservation.
     */
    public ApiResponse reqDeleteReservation() {
        return api.getSpaces2Api().sendApiRequest("DELETE", "reserve", null, null, Arrays.asList(204),
                "?reserve_guid=" + reservation.getReserveGuid());
    }
}

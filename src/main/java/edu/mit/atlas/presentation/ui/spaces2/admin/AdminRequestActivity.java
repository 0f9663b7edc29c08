/*
 * onCreate reads the reservation from the intent, fills the text views, and enables each decision
 * button only when it would change the status. With no reservation, both buttons stay disabled and
 * nothing is filled in. A tap disables both buttons and sends the request off the UI thread
 * through CompletableFuture. On success the screen moves to the list; on failure it shows the
 * error and re-enables both buttons.
 */
package edu.mit.atlas.presentation.ui.spaces2.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.ApproveReject;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.spaces2.ReservationListActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationStatusName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatReservationModel;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

/**
 * Admin screen for one desk reservation request (extra "reservation", a SeatReservationModel):
 * shows who asked for which desk on which day and its status, and lets the admin approve or deny
 * it. The decision is a PUT of the new status id to seat/reservation/{id}/status; on success the
 * screen returns to the reservation list.
 */
public class AdminRequestActivity extends MenuBaseActivity {
    public static final String BUNDLE_KEY_RESERVATION = "reservation";

    private SeatReservationModel reservation;
    private Button btnApprove, btnDeny;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set as the JVM-wide default, so from here on any thread without its own handler reports
        // uncaught exceptions to ExceptionHandlerUnknown.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        super.init();
        getSupportActionBar().hide();

        setContentView(R.layout.spaces2_admin_request);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The value under the key is cast directly, so anything other than a
            // SeatReservationModel there throws ClassCastException.
            reservation = (SeatReservationModel) intent.getExtras().getSerializable(BUNDLE_KEY_RESERVATION);
        }

        ((TextView) findViewById(R.id.tvTitle)).setText("Request");
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnApply).setVisibility(View.GONE);

        btnApprove = findViewById(R.id.btnApprove);
        btnDeny = findViewById(R.id.btnDeny);

        if (reservation == null) {
            btnApprove.setEnabled(false);
            btnDeny.setEnabled(false);
            return;
        }

        ((TextView) findViewById(R.id.tvName)).setText(reservation.getIndividualFullName());
        // The date and seat lines are filled only when present; otherwise the layout's own text
        // stays.
        if (reservation.getDate() != null) {
            ((TextView) findViewById(R.id.tvReservationDate)).setText(
                    DateHelper.SHORT_MONTH_DAY_YEAR.format(reservation.getDate()));
        }
        if (reservation.getSeat() != null) {
            ((TextView) findViewById(R.id.tvSeat)).setText(
                    "Floor: " + reservation.getSeat().getFloorName()
                            + "\nZone: " + reservation.getSeat().getRoomNumber()
                            + "\nSeat: " + reservation.getSeat().getName());
        }
        // The enum constant's name is shown as is, such as APPROVED. A null status shows empty
        // text and, being neither APPROVED nor DENIED, leaves both buttons enabled.
        ReservationStatusName status = reservation.getReservationStatus();
        ((TextView) findViewById(R.id.tvStatus)).setText(status == null ? "" : status.name());

        // A request can be approved unless it already is, and denied unless it already is.
        btnApprove.setEnabled(status != ReservationStatusName.APPROVED);
        btnDeny.setEnabled(status != ReservationStatusName.DENIED);

        btnApprove.setOnClickListener(v -> decide(ReservationStatusName.APPROVED));
        btnDeny.setOnClickListener(v -> decide(ReservationStatusName.DENIED));
    }

    private void decide(ReservationStatusName status) {
        // Both buttons are disabled before the request, so a second tap cannot send another
        // decision while this one runs.
        btnApprove.setEnabled(false);
        btnDeny.setEnabled(false);
        // supplyAsync runs reqSetStatus on the common ForkJoinPool; the toasts and button changes
        // in the callback are posted to ThreadPostUI.
        CompletableFuture.supplyAsync(() -> reqSetStatus(status)).thenAccept(response -> {
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                ThreadPostUI.getInstance().post(() ->
                        showSuccessToast(getString(R.string.spaces_toast_successfully_updated_reservation)));
                navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                ThreadPostUI.getInstance().post(() -> {
                    showToast(response.getErrorMessage());
                    btnApprove.setEnabled(true);
                    btnDeny.setEnabled(true);
                });
            }
        });
    }

    /**
     * Sends the status's id, not its name, and puts the reservation's id into the path; for
     * example, id 42 gives seat/reservation/42/status. It reads the reservation field, so it needs
     * the non-null reservation that the enabled buttons imply.
     */
    public ApiResponse reqSetStatus(ReservationStatusName status) {
        ApproveReject body = new ApproveReject();
        body.setReservationStatusId(status.getId());
        return api.getSpaces2Api().sendApiRequest("PUT",
                "seat/reservation/" + reservation.getId() + "/status", body, null, Arrays.asList(202));
    }
}

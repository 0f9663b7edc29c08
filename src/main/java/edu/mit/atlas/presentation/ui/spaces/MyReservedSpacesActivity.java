/*
 * Lists the user's space reservations, sorted by start time, and keeps the list in step with the
 * edits made through ReservationSheet. Every resume reloads the list from the spaces API on a
 * background thread, then fills it on the UI thread and checks whether the activity was opened
 * from a "spaces.confirm" push notification. In that case it fetches the current reservation and
 * asks whether the user is there; answering no deletes that reservation. The field sorted is
 * shared by the loader, the dialog and the sheet callbacks, and each change rebuilds the adapter
 * over it.
 */
package edu.mit.atlas.presentation.ui.spaces;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces.Reserve;
import edu.mit.atlas.domain.covid19.spaces.ReserveResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class MyReservedSpacesActivity extends MenuBaseActivity implements IReservationListEvents, IReservationSheetEvents {
    private static final String TAG = MyReservedSpacesActivity.class.getCanonicalName();
    private RecyclerView listContents;
    private TextView tvNoReservations;
    /**
     * Null until the first load completes; after that it holds the list on screen, which the
     * delete and update callbacks change in place.
     */
    private List<Reserve> sorted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the handler for the whole process: any thread that fails without catching the
        // exception reaches ExceptionHandlerUnknown.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorWhite)));
        setContentView(R.layout.activity_my_reserved_spaces);

        this.init();
        getSupportActionBar().setTitle(getResText("spaces.reservations.title", getString(R.string.spaces_reserved_header)));
        bindControls();
    }

    private void bindControls() {
        listContents = findViewById(R.id.reservationList);
        tvNoReservations = findViewById(R.id.no_reservations_lbl);
        tvNoReservations.setText(getResText("spaces.reservations.no_reservations", tvNoReservations));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        loadReservations();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navToClass(SpacesLandingActivity.class, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navToClass(SpacesLandingActivity.class, true);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a blocking progress bar, requests all reservations with a null argument, and on the UI
     * thread either fills the list or logs the failure and shows the error. The progress bar is
     * dismissed on both paths.
     */
    private void loadReservations() {
        this.progressBar = this.getProgressBarHelper()
                .show(MyReservedSpacesActivity.this, getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE);

        threadPostBackground.post(() -> {
            ReserveResponse response = api.getSpacesApi().getReservations(null);

            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    populateList(response.getReservationList());
                    progressBar.dismiss();
                });
            } else {
                Log.e(TAG, "Could not get reservations: " + response.getHttpCode() + " " + response.getErrorMessage());
                threadPostUI.post(() -> {
                    progressBar.dismiss();
                    showError(response.getErrorMessage(), response.getErrorDetail());
                });
            }
        });
    }

    private void populateList(List<Reserve> reservationList) {
        // A null or empty result shows the empty label and clears any earlier adapter and sorted
        // list.
        if (reservationList != null && reservationList.size() > 0) {
            tvNoReservations.setVisibility(View.GONE);

            // Sorting by getFromDateAsDate ascending puts a reservation starting at 09:00 before
            // one starting at 14:00; collecting yields a new list, separate from the response's
            // list.
            sorted = reservationList.stream()
                    .sorted((a, b) -> a.getFromDateAsDate().compareTo(b.getFromDateAsDate()))
                    .collect(Collectors.toList());

            ReservationListAdapter adapter = new ReservationListAdapter(sorted, this, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            listContents.setLayoutManager(layoutManager);
            listContents.setHasFixedSize(false);
            listContents.setAdapter(adapter);
        } else {
            tvNoReservations.setVisibility(View.VISIBLE);
            sorted = new ArrayList<>();
            listContents.setAdapter(null);
        }

        // Runs after every load, empty or not, so each resume with the same intent repeats the
        // push-notification check.
        handleFromPushNotification();
    }

    private void handleFromPushNotification() {
        String fromPushNotification = this.getIntent().getStringExtra("FROM_PUSHNOTIFICATION");

        // Only the extra "spaces.confirm", matched case-insensitively, triggers the check; when
        // the extra is missing, nothing happens.
        if (fromPushNotification != null && fromPushNotification.equalsIgnoreCase("spaces.confirm")) {
            threadPostBackground.post(() -> {
                ReserveResponse reservationResponse = this.api.getSpacesApi().getCurrentReservation();

                if (reservationResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                    this.threadPostUI.post(() -> {
                        // Only the first reservation of the response goes to the dialog.
                        showConfirmationDialog(reservationResponse.getReservationList().get(0));
                    });
                } else {
                    Log.e(TAG, "Unable to get current reservation: " + reservationResponse.getHttpCode() + " " + reservationResponse.getErrorMessage());
                }
            });
        }
    }

    /**
     * A null reservation shows no dialog. The positive button has no listener and only closes the
     * dialog; the negative button deletes the reservation.
     */
    private void showConfirmationDialog(Reserve reservation) {
        if (reservation != null) {
            new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                    .setTitle(getString(R.string.spaces_dialog_confirm_title))
                    .setMessage("Are you currently at....")
                    .setPositiveButton(R.string.spaces_dialog_confirm_yes_btn, null)
                    .setNegativeButton(R.string.spaces_dialog_confirm_no_btn, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            threadPostBackground.post(() -> {
                                // The reservation is deleted on the server, and on success it is
                                // also removed from the list on screen.
                                ApiResponseBase deleteResponse = api.getSpacesApi().deleteReservation(reservation.getReserveGuid());
                                if (deleteResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                                    Log.e(TAG, "Unable to delete reservation: " + deleteResponse.getHttpCode() + " " + deleteResponse.getErrorMessage());
                                } else {
                                    threadPostUI.post(() -> {
                                        // The row is matched by GUID ignoring case. When the list
                                        // becomes empty, the empty label is shown and the activity
                                        // stays open, unlike in onReservationDeleted.
                                        sorted.removeIf(r -> r.getReserveGuid().equalsIgnoreCase(reservation.getReserveGuid()));
                                        listContents.setAdapter(new ReservationListAdapter(sorted, MyReservedSpacesActivity.this, MyReservedSpacesActivity.this));
                                        if (sorted.isEmpty()) {
                                            tvNoReservations.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            });
                        }
                    })
                    .show();
        }
    }

    /**
     * Removes reservations whose end date, parsed with STANDARD_DATE_FULL, is before now, and
     * returns the same list, changed in place. A date that cannot be parsed is logged, and its
     * reservation is kept. Expired rows are collected first and removed afterwards, because
     * removing them inside the for-each loop would throw ConcurrentModificationException.
     */
    private List<Reserve> removeExpiredReservations(List<Reserve> reservationList) {
        List<Reserve> expirations = new ArrayList<>();
        Date now = new Date();

        for (Reserve reserve : reservationList) {
            try {
                Date expiration = DateHelper.STANDARD_DATE_FULL.parse(reserve.getDateTo());
                if (expiration.before(now)) {
                    expirations.add(reserve);
                }
            } catch (ParseException e) {
                Log.e(TAG, "Unable to parse reservation date", e);
            }
        }

        reservationList.removeAll(expirations);
        return reservationList;
    }

    /**
     * Passing this as the sheet's listener routes its delete and update results back to
     * onReservationDeleted and onReservationUpdated.
     */
    public void onReservationSelected(Reserve row) {
        Log.d(TAG, "Selected reservation: " + row.toString());
        ReservationSheet bottomSheet = new ReservationSheet(this, mapTexts, row, null, this);
        bottomSheet.show(getSupportFragmentManager(), "ModalBottomSheet");
    }

    /**
     * Removes the given object from sorted and rebuilds the adapter. Once the last reservation is
     * gone the activity finishes rather than showing the empty label.
     */
    public void onReservationDeleted(Reserve row) {
        sorted.remove(row);
        ReservationListAdapter adapter = new ReservationListAdapter(sorted, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listContents.setLayoutManager(layoutManager);
        listContents.setHasFixedSize(false);
        listContents.setAdapter(adapter);
        showSuccessToast(getResText("spaces.reservations.action_cancel_success", getString(R.string.spaces_toast_successfully_deleted_reservation)));
        if (sorted.size() == 0) {
            this.finish();
        }
    }

    /**
     * Matches rows by GUID ignoring case and copies only the number of people. This method does
     * not read the delete flag.
     */
    @Override
    public void onReservationUpdated(Reserve row, boolean delete) {
        for (int i = 0; i < sorted.size(); i++) {
            if (sorted.get(i).getReserveGuid().equalsIgnoreCase(row.getReserveGuid())) {
                sorted.get(i).setNumberPeople(row.getNumberPeople());
            }
        }

        ReservationListAdapter adapter = new ReservationListAdapter(sorted, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listContents.setLayoutManager(layoutManager);
        listContents.setHasFixedSize(false);
        listContents.setAdapter(adapter);
        showSuccessToast(getResText("spaces.reservations.action_update_success", getString(R.string.spaces_toast_successfully_updated_reservation)));
    }
}

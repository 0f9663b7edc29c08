/*
 * Admin screen for one person: it shows their name, MIT ID and Kerberos name, lets the admin pick
 * and save a cadence type, and lists their open reservations. onCreate reads the individual id
 * from the intent extras and fetches the individual. It then fetches seat reservations and
 * touchdown meetings in parallel into the shared reservationList, which bindControls creates and
 * both request methods append to under a lock. UI changes are posted through ThreadPostUI because
 * the requests run on CompletableFuture's background pool. Save sends the chosen cadence with a
 * PUT and returns to the reservation list on success.
 */
package edu.mit.atlas.presentation.ui.spaces2.admin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.Individual;
import edu.mit.atlas.domain.covid19.spaces2.ReservationList;
import edu.mit.atlas.domain.covid19.spaces2.ReservePersonList;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.spaces2.ReservationListActivity;
import edu.mit.atlas.presentation.ui.spaces2.ReservationListAdaptor;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.CadenceTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.InviteeModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.MeetingReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationStatusName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.TimeSlotModel;
import edu.mit.hui.selection.SelectionCardList;
import edu.mit.hui.selection.SelectionCardModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class AdminPersonActivity extends MenuBaseActivity {
    public static final String BUNDLE_KEY_INDIVIDUAL_ID = "individual_id";
    private static final String TAG = AdminPersonActivity.class.getName();
    private TextView tvName, tvMITID, tvKerb;
    private LinearLayout llInfo, llCadenceSelect;
    private RecyclerView rvOpenReservations;
    private SelectionCardList selectionCardList;
    private View sklInfo, sklCadenceSelect, sklOpenReservations;
    private List<ReservationModel> reservationList;
    private Individual individual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs the process-wide default handler, so uncaught exceptions on any thread,
        // including the background request threads below, go to ExceptionHandlerUnknown.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        super.init();

        // The action bar is hidden; the layout's own back button and title serve as the header.
        getSupportActionBar().hide();
        Window window = getWindow();

        // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        window.setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.Spaces2Primary, null));

        setContentView(R.layout.spaces2_person);

        // bindControls must come before the loading chain, because it creates reservationList and
        // finds the views that the posted UI updates touch.
        bindControls();

        Intent intent = getIntent();
        // Nothing is loaded when the intent, its extras or the id is missing, so the skeleton
        // placeholders stay visible.
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                String individualId = bundle.getString(BUNDLE_KEY_INDIVIDUAL_ID);
                if (null != individualId) {
                    // The stages run in order: reqIndividual runs on a pool thread, the result is
                    // stored, and only then does the next stage post updateControls, so the UI
                    // sees the stored individual.
                    CompletableFuture.supplyAsync(() -> reqIndividual(individualId)).thenAccept(response -> {
                        this.individual = (Individual) response.getResponseObject();
                    }).thenRunAsync(() -> {
                        ThreadPostUI.getInstance().post(this::updateControls);

                        // Cleared before the two parallel loads start, so only this load's results
                        // are listed.
                        reservationList.clear();

                        // Seats and meetings are loaded in parallel into the shared list
                        CompletableFuture.allOf(
                            CompletableFuture.runAsync(() -> reqSeatsList(individualId)),
                            CompletableFuture.runAsync(() -> {
                                // The meeting request is keyed by MIT ID rather than the
                                // individual id, so it is skipped when the individual could not be
                                // loaded; seats still load.
                                if (null != individual) {
                                    reqMeetingList(individual.getMitId());
                                }
                            })
                        ).thenRunAsync(() -> {

                            // Runs once both loads have completed; a request with a non-success
                            // status simply appends nothing.
                            if (reservationList.size() > 0) {
                                // Sorted by ReservationModel's natural ordering, so seat and
                                // meeting entries interleave by that order rather than by load
                                // order.
                                Collections.sort(reservationList);

                                // Tapping a row opens the matching admin detail screen. Seat
                                // reservations go to AdminRequestActivity with the reservation
                                // only, and touchdown meetings go to AdminRequestTouchdownActivity
                                // with the individual id as well; other model types do nothing.
                                ReservationListAdaptor reservationListAdaptor = new ReservationListAdaptor(this, reservationList, (rsv) -> {
                                    Bundle reservationBundle = new Bundle();
                                    if (rsv instanceof SeatReservationModel) {
                                        reservationBundle.putSerializable("reservation", rsv);
                                        navToClass(AdminRequestActivity.class, false, reservationBundle);
                                    } else if (rsv instanceof MeetingReservationModel) {
                                        reservationBundle.putSerializable(BUNDLE_KEY_INDIVIDUAL_ID, individualId);
                                        reservationBundle.putSerializable("reservation", rsv);
                                        navToClass(AdminRequestTouchdownActivity.class, false, reservationBundle);
                                    }
                                });

                                // The adapter is built off the UI thread but attached on it, and
                                // the skeleton is hidden only at this point.
                                ThreadPostUI.getInstance().post(() -> {
                                    rvOpenReservations.setAdapter(reservationListAdaptor);
                                    rvOpenReservations.setVisibility(View.VISIBLE);
                                    sklOpenReservations.setVisibility(View.GONE);
                                });
                            } else {
                                // With no reservations the empty list is still shown and the
                                // skeleton hidden, so the screen does not stay in its loading
                                // state.
                                ThreadPostUI.getInstance().post(() -> {
                                    rvOpenReservations.setVisibility(View.VISIBLE);
                                    sklOpenReservations.setVisibility(View.GONE);
                                });
                            }
                        });
                    });
                }
            }
        }

    }

    /**
     * Looks up all views, wires the back and Save buttons and prepares the RecyclerView. The
     * content containers start hidden, and their skl skeleton views show until the data arrives.
     */
    private void bindControls() {
        Button backButton = (Button)findViewById(R.id.btnBack);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        Button applyButton = (Button)findViewById(R.id.btnApply);

        tvName = (TextView) findViewById(R.id.tvName);
        tvMITID = (TextView) findViewById(R.id.tvMITID);
        tvKerb = (TextView) findViewById(R.id.tvKerb);
        llInfo =(LinearLayout) findViewById(R.id.llInfo);
        sklInfo = findViewById(R.id.sklInfo);

        llCadenceSelect = (LinearLayout) findViewById(R.id.llCadenceSelect);
        sklCadenceSelect = findViewById(R.id.sklCadenceSelect);

        rvOpenReservations = (RecyclerView) findViewById(R.id.rvOpenReservations);
        sklOpenReservations = findViewById(R.id.sklOpenReservations);

        llInfo.setVisibility(View.GONE);
        llCadenceSelect.setVisibility(View.GONE);
        rvOpenReservations.setVisibility(View.GONE);

        backButton.setOnClickListener(v -> {
            // Back returns to ReservationListActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing
            // instance in the task is brought forward and the screens above it are cleared.
            navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        });

        tvTitle.setText("Person");

        applyButton.setText("Save");
        applyButton.setOnClickListener(v -> {
            final CompletableFuture<ApiResponse> future = CompletableFuture.supplyAsync(() -> {

                // The selected card's user object is the CadenceTypeName it was built from in
                // updateControls. Save therefore depends on updateControls having created
                // selectionCardList and on individual being loaded.
                SelectionCardModel selectionCard = selectionCardList.getSelectedItem();
                CadenceTypeName cadenceType = (CadenceTypeName) selectionCard.getUserObject();

                // With no cadence type selected, a null id is sent.
                return reqUpdateIndividual(individual.getId(), (cadenceType == null ? null : cadenceType.getId()));
            });

            // This callback runs on the background thread: toasts are posted to the UI thread, and
            // on success the screen navigates back to the reservation list.
            future.thenAccept(response -> {
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    ThreadPostUI.getInstance().post(() -> {
                        showSuccessToast(getString(R.string.spaces_toast_successfully_updated_person));
                    });
                    navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // A failure logs the HTTP code and error message and shows the message, and
                    // the screen stays open for another attempt.
                    Log.e(TAG, "Unable to update: " + response.getHttpCode() + " " + response.getErrorMessage());
                    ThreadPostUI.getInstance().post(() -> showToast(response.getErrorMessage()));
                }
            });
        });

        // Created here so the list exists before onCreate starts loading into it.
        reservationList = new ArrayList<>();
        rvOpenReservations.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rvOpenReservations.setHasFixedSize(false);
    }

    /**
     * Fills in the person's details and builds the cadence picker from the loaded individual. If
     * loading failed it does nothing, so the skeletons stay shown. It must run on the UI thread,
     * which onCreate ensures by posting it.
     */
    private void updateControls() {
        if (null != this.individual) {
            tvName.setText(this.individual.getFirstName() + " " + this.individual.getLastName());
            tvMITID.setText(this.individual.getMitId());
            tvKerb.setText(this.individual.getKrbName());

            String cadenceType = this.individual.getCadenceTypeId();
            // A missing cadence id preselects NO_CADENCE; otherwise CadenceTypeName.of maps the
            // stored id to its enum value.
            CadenceTypeName ctName = cadenceType == null ? CadenceTypeName.NO_CADENCE : CadenceTypeName.of(cadenceType);

            // Fill the Cadence selection card list
            List<SelectionCardModel> dataList = Arrays.asList(CadenceTypeName.values())
                .stream()
                .map(o -> {
                    // One card per CadenceTypeName value, each carrying the enum as its user
                    // object so Save can read it back.
                    return new SelectionCardModel(o.getName(), o.getDescription(), o);
                }).collect(Collectors.toList());

            // The preselected card is the first one whose enum equals ctName; get() throws if none
            // matches.
            SelectionCardModel selectedItem = dataList.stream().filter(item -> ((CadenceTypeName) item.getUserObject()).equals(ctName)).findFirst().get();

            selectionCardList = new SelectionCardList(this, dataList, selectedItem);
            // SelectionCardList renders through a compose view, which is added into
            // llCadenceSelect.
            llCadenceSelect.addView(selectionCardList.getComposeView());

            llInfo.setVisibility(View.VISIBLE);
            sklInfo.setVisibility(View.GONE);

            llCadenceSelect.setVisibility(View.VISIBLE);
            sklCadenceSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the person's seat reservations and appends them to reservationList as
     * SeatReservationModel entries, each with a nested SeatModel built from the same record. It
     * runs in parallel with reqMeetingList, hence the synchronized block. On a non-success status
     * nothing is appended, and the response is still returned.
     */
    public ApiResponse reqSeatsList(String individualId) {

        Map<String, String> paramMap = new HashMap<>();

        // Without an id the request carries only the building filter.
        if (null != individualId) {
            paramMap.put("individualId", individualId);
        }

        // The building id is a fixed value sent with every request.
        paramMap.put("buildingId", "W92");

        ApiResponse apiResponse = api.getSpaces2Api().sendApiRequest("GET", "seat/reservation/admin", null, ReservationList.class, null, paramMap);

        if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {

            ReservationList reservationUIList = (ReservationList) apiResponse.getResponseObject();

            // Locks on the shared list because reqMeetingList may be appending at the same time.
            synchronized (reservationList) {
                reservationList.addAll(reservationUIList.stream().map(rm -> {
                    SeatReservationModel sr = new SeatReservationModel();

                    sr.setId(rm.getId());
                    // The status id from the response is mapped to its ReservationStatusName
                    // through of().
                    sr.setReservationStatus(ReservationStatusName.of(rm.getReservationStatusId()));
                    sr.setOffCadenceCount(rm.getOffCadenceCount());
                    sr.setDate(rm.getStartDate());
                    sr.setIndividualFullName(rm.getIndividualFullName());
                    sr.setIndividualId(rm.getIndividualId());

                    SeatModel seat = new SeatModel();
                    seat.setName(rm.getSeatName());
                    seat.setId(rm.getSeatId());
                    seat.setFloor(rm.getFloor());
                    seat.setFloorName(rm.getFloorName());
                    seat.setRoomNumber(rm.getRoomNumber());
                    seat.setRoomId(rm.getRoomId());

                    sr.setSeat(seat);

                    return sr;
                }).filter(Objects::nonNull).collect(Collectors.toCollection(() -> new ArrayList<>())));
            }
        }

        return apiResponse;
    }

    /**
     * Loads the person's reservations by MIT ID and keeps only the touchdown ones, adding them to
     * reservationList as MeetingReservationModel entries. The MIT ID goes into a query string
     * appended to the path.
     */
    public ApiResponse reqMeetingList(String mitId) {

        String queryString = "?mit_id=" + mitId;

        ApiResponse apiResponse = api.getSpaces2Api().sendApiRequest("GET", "reserve", null, ReservePersonList.class, null, queryString);

        if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {

            ReservePersonList reserveList = (ReservePersonList)apiResponse.getResponseObject();

            // Same lock as in reqSeatsList, since both loads append to the shared list
            // concurrently.
            synchronized (reservationList) {
                reservationList.addAll(reserveList.stream()
                    .filter(reserve -> reserve.getReservationType().compareToIgnoreCase("TOUCHDOWN") == 0)
                    .map(reserve -> {
                        // The type match ignores case, so "touchdown" and "TOUCHDOWN" both pass.
                        // Every kept entry gets the fixed cadence "Off-cadence" and status
                        // "Pending".
                        MeetingReservationModel mr = new MeetingReservationModel();

                        mr.setCadence("Off-cadence");
                        mr.setStatus("Pending");
                        mr.setReserveGuid(reserve.getReserveGuid());
                        mr.setSpaceGuid(reserve.getSpaceGuid());
                        mr.setRoom(reserve.getSpaceName());
                        mr.setReservationType(reserve.getReservationType());
                        List<TimeSlotModel> times = reserve.getTimeSlots().stream().map(ts -> {
                            TimeSlotModel ts_out = new TimeSlotModel();
                            ts_out.setFromTime(ts.getDateFrom());
                            ts_out.setToTime(ts.getDateTo());

                            return ts_out;
                        }).collect(Collectors.toList());

                        // Slots are sorted by start time so the first is the earliest. For
                        // example, slots starting at 14:00 and 09:00 give a date of 09:00. An
                        // entry needs at least one slot, or get(0) throws.
                        times.sort(Comparator.comparing(TimeSlotModel::getFromTime));

                        mr.setTimeSlots(times);
                        mr.setNumberPeople(reserve.getNumberPeople());
                        mr.setDate(times.get(0).getFromTime());

                        // Each invitee is flattened from its nested Individual into an
                        // InviteeModel.
                        List<InviteeModel> invitees = reserve.getInviteeList().stream().map(i -> {
                            InviteeModel invitee = new InviteeModel();

                            Individual person = i.getIndividual();
                            invitee.setId(person.getId());
                            invitee.setIndividualTypeId(person.getIndividualTypeId());
                            invitee.setEmailAddress(person.getEmailAddress());
                            invitee.setContactNumber(person.getContactNumber());
                            invitee.setFirstName(person.getFirstName());
                            invitee.setLastName(person.getLastName());
                            invitee.setDlcName(person.getDlcName());

                            return invitee;
                        }).collect(Collectors.toList());

                        mr.setInvitees(invitees);


                        return mr;
                    }).filter(Objects::nonNull).collect(Collectors.toCollection(() -> new ArrayList<>())));
            }
        }

        return apiResponse;
    }

    /**
     * Sends a PUT to individual/{id} whose body is a new Individual holding only the id and the
     * cadence type id, so no other field is set in the request.
     */
    public ApiResponse reqUpdateIndividual(String id, String cadenceTypeId) {

        Individual individual = new Individual();

        individual.setId(id);
        individual.setCadenceTypeId(cadenceTypeId);

        ApiResponse apiResponse = api.getSpaces2Api().sendApiRequest("PUT", "individual/" + id, individual, null, Arrays.asList(202));

        return apiResponse;
    }

    /**
     * Fetches one individual by id; onCreate casts the response object to Individual.
     */
    public ApiResponse reqIndividual(String id) {

        return api.getSpaces2Api().sendApiRequest("GET", "individual/" + id, null, Individual.class);
    }

}

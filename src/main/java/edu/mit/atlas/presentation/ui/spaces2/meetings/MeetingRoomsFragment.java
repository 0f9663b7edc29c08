/*
 * Lets the user pick a meeting room or a touchdown space for one date and then moves the shared
 * NewMeetingViewModel on to the time-slot step. On creation it starts several background requests
 * at once: the digital ID profile, the approved seat-reservation dates that limit the date picker,
 * the user's approved seat reservations, and the room list for the current date. Each room list
 * that arrives is stored in the view model, wrapped in a new adapter on the UI thread, and then
 * filled with photos fetched by a separate thread pool. Changing the date reloads the list, and
 * search text filters it after a 500 ms pause. Outside touchdown mode, choosing a room needs an
 * approved seat reservation on the chosen day.
 */
package edu.mit.atlas.presentation.ui.spaces2.meetings;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.rajat.pdfviewer.PdfViewerActivity;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.ReservationList;
import edu.mit.atlas.domain.covid19.spaces2.SpaceList;
import edu.mit.atlas.domain.digitalid.DigitalIdProfile;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;
import edu.mit.atlas.presentation.ui.spaces2.ReservationListActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.MeetingRoomModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewMeetingViewModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationStatusName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatReservationModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class MeetingRoomsFragment extends Fragment {

    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = MeetingRoomsFragment.class.getName();

    private ViewGroup viewGroup;
    private TextInputLayout tilDateSelect;
    private TextView tvDateSelect;
    private TextView tvFloorPlanMeetingSpace;

    private View shSkeletonLayout;
    private RecyclerView rvMeetingRoomList;
    private MeetingRoomListAdaptor adapter;

    private NewMeetingViewModel newMeetingViewModel;

    /**
     * Copy-on-write because reqSeatsReservations fills it on a background thread while the room
     * tap handlers read it on the UI thread.
     */
    private List<ReservationModel> spacesReservationList = new CopyOnWriteArrayList<>();

    /**
     * Start dates of approved seat reservations; set only outside touchdown mode and only when the
     * request succeeds, so it can stay null.
     */
    private List<Date> seatDays;

    private DigitalIdProfile digitalIdProfile;

    /**
     * Holds the last dialog built by showDialog; each call replaces it.
     */
    private AlertDialog seatDialog;

    /**
     * Cached pool used by loadMeetingRoomImages, which submits one photo task per room and so may
     * run several downloads at once.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewGroup = (ViewGroup)inflater.inflate(R.layout.spaces2_meeting_rooms, container, false);
        // The view model comes from the activity, not the fragment, so the date, mode, rooms and
        // current state are shared with the host activity and its other steps.
        newMeetingViewModel = new ViewModelProvider(getActivity()).get(NewMeetingViewModel.class);

        // Must run before any request starts, because the UI-thread callbacks below use
        // rvMeetingRoomList and shSkeletonLayout, which bindControls assigns.
        bindControls();

        // Runs the profile and seat-date requests in parallel on the common pool; nothing waits on
        // the combined future, so onCreateView returns at once.
        CompletableFuture.allOf(
            // get the user's digital ID profile.
            CompletableFuture.supplyAsync(this::reqDigitalId).thenAccept(response -> {
                // A failed profile request is ignored and leaves digitalIdProfile as it was.
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    digitalIdProfile = response.getResponseObject();
                }
            }),

            // get list of seat reservation dates
            CompletableFuture.runAsync(() -> {
                // Touchdown spaces need no seat booking, so the selectable-day limit is fetched
                // only for meeting rooms.
                if (!newMeetingViewModel.isTouchdownMode()) {
                    final ApiResponse response = reqSeatsList();
                    if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                        // Keeps only approved reservations and reduces each to its start date; the
                        // view model uses these as the days the picker allows.
                        seatDays = ((ReservationList)response.getResponseObject())
                            .stream()
                            .filter(r -> r.getReservationStatusId().equals(ReservationStatusName.APPROVED.getId()))
                            .map(r -> r.getStartDate())
                            .collect(Collectors.toList());
                        newMeetingViewModel.setSelectableDays(seatDays);
                    }
                }
            })
        );


        // get list of seats reservations for the user.
        CompletableFuture.runAsync(this::reqSeatsReservations);

        // get list of meeting rooms. After that get the photos for all the rooms asynchronously.
        CompletableFuture.supplyAsync(() -> reqSpaces(newMeetingViewModel.getDate())).thenAccept(response -> {
            // reqSpaces has already stored the filtered rooms in the view model on the worker
            // thread, so the adapter reads that list here.
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                adapter = new MeetingRoomListAdaptor(getContext(), newMeetingViewModel.getMeetingRooms(),
                        meetingRoomModel -> {
                            // A room may be chosen in touchdown mode, or when some approved seat
                            // reservation falls on the chosen day. Dates are compared as
                            // STANDARD_DATE strings, which ignores time of day. For example, a
                            // 09:00 reservation and a midnight chosen date on the same day give
                            // equal strings and pass. If the reservation request has not finished
                            // yet, the list is empty and the dialog is shown.
                            if (newMeetingViewModel.isTouchdownMode() || (spacesReservationList.size() > 0 &&
                                    spacesReservationList.stream()
                                            .filter(reservation ->
                                                DateHelper.STANDARD_DATE.format(reservation.getDate()).equals(DateHelper.STANDARD_DATE.format(newMeetingViewModel.getDate())))
                                            .collect(Collectors.toList()).size() > 0)) {
                                // Copies the tapped room into the shared view model and clears any
                                // time slots from an earlier choice before moving on to the time
                                // step.
                                newMeetingViewModel.setSpaceGuid(meetingRoomModel.getSpaceGuid());
                                newMeetingViewModel.setRoom(meetingRoomModel.getName());
                                newMeetingViewModel.setOccupancyLimit(meetingRoomModel.getOccupancyLimit());
                                newMeetingViewModel.setOccupancyAvailable(meetingRoomModel.getOccupancyAvailable());
                                newMeetingViewModel.setOccupancyAvailableDay(meetingRoomModel.getOccupancyAvailableDay());
                                newMeetingViewModel.clearChosenTimeSlots();
                                newMeetingViewModel.clearAllTimeSlots();
                                newMeetingViewModel.setCurrentState(NewMeetingActivity.SET_TIME_STATE);
                            }
                            else {
                                showDialog();
                            }
                        });

                // View changes must happen on the UI thread, so the list swap and the start of
                // photo loading are posted there.
                final Runnable loadRooms = () -> {
                    shSkeletonLayout.setVisibility(View.GONE);
                    rvMeetingRoomList.setAdapter(adapter);
                    loadMeetingRoomImages(newMeetingViewModel.getMeetingRooms());
                };

                ThreadPostUI.getInstance().post(loadRooms);
            }
            else {
                // On failure the skeleton is still hidden, so the screen does not keep showing a
                // loading state, and the server's error message is shown as a toast.
                Log.e(TAG, "Unable to make get spaces: " + response.getHttpCode() + " " + response.getErrorMessage());
                ThreadPostUI.getInstance().post(() -> {
                    shSkeletonLayout.setVisibility(View.GONE);
                    ((MenuBaseActivity)getActivity()).showToast(response.getErrorMessage());
                });
            }
        });

        // Looked up here rather than in bindControls; the tap opens the floor-plan PDF from a
        // remote URL in the PDF viewer activity.
        tvFloorPlanMeetingSpace = (TextView)viewGroup.findViewById(R.id.tvFloorPlanMeetingSpace);
        tvFloorPlanMeetingSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pdfIntent = PdfViewerActivity.Companion.launchPdfFromUrl(
                        getContext(),
                        "https://floorplans.example/W92+Floorplan_small.pdf", // PDF URL in String format
                        "W92 floor plan",                                 // PDF Name/Title in String format
                        "",
                        true
                );
                startActivity(pdfIntent);
            }
        });


        return viewGroup;
    }

    /**
     * Finds the views and wires the back button, title, date picker and search box. It must run
     * after newMeetingViewModel is set, because the title and date depend on it.
     */
    private void bindControls() {
        Button btnBack = (Button) viewGroup.findViewById(R.id.btnBack);

        TextView tvTitle = (TextView) viewGroup.findViewById(R.id.tvTitle);
        Button btnApply = (Button) viewGroup.findViewById(R.id.btnApply);
        tilDateSelect = (TextInputLayout) viewGroup.findViewById(R.id.tilDateSelect);
        tvDateSelect = (TextView) viewGroup.findViewById(R.id.tvDateSelect);

        // Back returns to the reservation list, clearing activities above it from the task.
        btnBack.setOnClickListener(view -> ((MenuBaseActivity)getActivity()).navToClass(
            ReservationListActivity.class,
                true, Intent.FLAG_ACTIVITY_CLEAR_TOP));

        shSkeletonLayout = viewGroup.findViewById(R.id.shSkeletonLayout);

        // INVISIBLE rather than GONE keeps the button's space in the layout while hiding it.
        btnApply.setVisibility(View.INVISIBLE);

        // The title follows the mode the view model was opened in.
        if (newMeetingViewModel.isTouchdownMode()) {
            tvTitle.setText("Touchdown Space");
        }
        else {
            tvTitle.setText("Meeting Rooms");
        }

        // set the date if possible.
        if (newMeetingViewModel.getDate() != null) {
            // With no date in the view model, the field keeps whatever text the layout gives it.
            tvDateSelect.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(newMeetingViewModel.getDate()));
        }

        // The picker writes the chosen date into tvDateSelect as SHORT_MONTH_DAY_YEAR text; the
        // callback then parses that text back into the view model.
        tvDateSelect.setOnClickListener(view ->

                AtlasDatePicker.handlePickDate(
                tvDateSelect,
                getActivity(),
                  DateHelper.SHORT_MONTH_DAY_YEAR,
                   newMeetingViewModel.getDate(),
                 null,
                 () -> {
                    try {
                        // Round-trips through the displayed text. If parsing fails, only the stack
                        // trace is printed, and the reload below still runs with the previous
                        // date.
                        newMeetingViewModel.setDate(DateHelper.SHORT_MONTH_DAY_YEAR.parse(tvDateSelect.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                     // The list is hidden and the skeleton shown until the new room list arrives.
                     // loadRooms below, or the failure branch, reverses both changes.
                     rvMeetingRoomList.setVisibility(View.GONE);
                     // In this form it reloads the same way as onCreateView but for the newly
                     // picked date.
                     shSkeletonLayout.setVisibility(View.VISIBLE);

                     // get list of meeting rooms. After that get the photos for all the rooms asynchronously.
                     CompletableFuture.supplyAsync(() -> reqSpaces(newMeetingViewModel.getDate())).thenAccept(response -> {
                         // A new adapter replaces the old one, so any search filter typed earlier
                         // is not applied to the reloaded list.
                         if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                             adapter = new MeetingRoomListAdaptor(getContext(), newMeetingViewModel.getMeetingRooms(),
                                     meetingRoomModel -> {
                                 // The same seat-booking rule as the first load decides whether
                                 // the tapped room moves on to the time step or opens the seat
                                 // dialog.
                                 if (newMeetingViewModel.isTouchdownMode() || (spacesReservationList.size() > 0 &&
                                         spacesReservationList.stream()
                                                 .filter(reservation ->
                                                     DateHelper.STANDARD_DATE.format(reservation.getDate()).equals(DateHelper.STANDARD_DATE.format(newMeetingViewModel.getDate())))
                                                 .collect(Collectors.toList()).size() > 0)) {
                                         newMeetingViewModel.setSpaceGuid(meetingRoomModel.getSpaceGuid());
                                         newMeetingViewModel.setRoom(meetingRoomModel.getName());
                                         newMeetingViewModel.setOccupancyLimit(meetingRoomModel.getOccupancyLimit());
                                         newMeetingViewModel.setOccupancyAvailable(meetingRoomModel.getOccupancyAvailable());
                                         newMeetingViewModel.setOccupancyAvailableDay(meetingRoomModel.getOccupancyAvailableDay());
                                         newMeetingViewModel.clearChosenTimeSlots();
                                         newMeetingViewModel.clearAllTimeSlots();
                                         newMeetingViewModel.setCurrentState(NewMeetingActivity.SET_TIME_STATE);

                                     }
                                     else {
                                         showDialog();
                                     }
                                 });

                                 final Runnable loadRooms = () -> {
                                     shSkeletonLayout.setVisibility(View.GONE);
                                     rvMeetingRoomList.setAdapter(adapter);
                                     // Unlike the first load, this path hid the list before the
                                     // request, so it has to make it visible again.
                                     rvMeetingRoomList.setVisibility(View.VISIBLE);
                                     loadMeetingRoomImages(newMeetingViewModel.getMeetingRooms());
                                 };

                                 ThreadPostUI.getInstance().post(loadRooms);
                             }
                             else {
                                 Log.e(TAG, "Unable to make get spaces: " + response.getHttpCode() + " " + response.getErrorMessage());
                                 // The list is made visible again on failure too, so the earlier
                                 // rooms stay on screen beside the error toast.
                                 ThreadPostUI.getInstance().post(() -> {
                                     shSkeletonLayout.setVisibility(View.GONE);
                                     rvMeetingRoomList.setVisibility(View.VISIBLE);
                                     ((MenuBaseActivity)getActivity()).showToast(response.getErrorMessage());
                                 });
                             }
                         });
                }

        ));

        // The search box edits are debounced by RoomSearchTextWatcher; the consumer below runs on
        // the UI thread with lowercased text.
        EditText etSearchText = (EditText) viewGroup.findViewById(R.id.incSearchBar);

        // when the user enters or modifies search text in the search box this is the code that gets run.
        etSearchText.addTextChangedListener(new RoomSearchTextWatcher(searchText -> {
            // Empty text restores the full list. Otherwise names are lowercased and matched as
            // substrings, so "lab" matches "Team Lab 2". Filtering always starts from the view
            // model's full list, not the list shown now.
            List<MeetingRoomModel> rooms = searchText.isEmpty()
                    ? newMeetingViewModel.getMeetingRooms()
                    : newMeetingViewModel
                    .getMeetingRooms()
                    .stream()
                    .filter(meetingRoomModel -> meetingRoomModel.getName().toLowerCase().contains(searchText))
                    .collect(Collectors.toList());

            // Each search builds a new adapter over the filtered list, so adapter positions match
            // indexes in rooms, which loadMeetingRoomImages relies on.
            adapter = new MeetingRoomListAdaptor(getContext(), rooms,
                    meetingRoomModel -> {
                        if (newMeetingViewModel.isTouchdownMode() || (spacesReservationList.size() > 0 &&
                                spacesReservationList.stream().filter(reservation -> DateHelper.STANDARD_DATE.format(reservation.getDate()).equals(DateHelper.STANDARD_DATE.format(newMeetingViewModel.getDate()))).collect(Collectors.toList()).size() > 0)) {
                            newMeetingViewModel.setSpaceGuid(meetingRoomModel.getSpaceGuid());
                            newMeetingViewModel.setRoom(meetingRoomModel.getName());
                            newMeetingViewModel.setOccupancyLimit(meetingRoomModel.getOccupancyLimit());
                            newMeetingViewModel.setOccupancyAvailable(meetingRoomModel.getOccupancyAvailable());
                            newMeetingViewModel.setOccupancyAvailableDay(meetingRoomModel.getOccupancyAvailableDay());
                            newMeetingViewModel.clearChosenTimeSlots();
                            newMeetingViewModel.clearAllTimeSlots();
                            newMeetingViewModel.setCurrentState(NewMeetingActivity.SET_TIME_STATE);

                        }
                        else {
                            showDialog();
                        }
                    });
            rvMeetingRoomList.setAdapter(adapter);
            // Rooms that already have a bitmap are skipped there, so refiltering only fetches
            // photos that are still missing.
            loadMeetingRoomImages(rooms);
        }));

        // Two columns; the size is not fixed, because the item count changes with each load and
        // search.
        rvMeetingRoomList = (RecyclerView) viewGroup.findViewById(R.id.rvMeetingRoomList);
        rvMeetingRoomList.setLayoutManager(new GridLayoutManager(getContext(),2));
        rvMeetingRoomList.setHasFixedSize(false);
    }

    /**
     * Tells the user that arranging a meeting on the chosen date needs an approved seat booking.
     * The positive button moves the shared view model to the seat step; Cancel only closes the
     * dialog.
     */
    public void showDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder
                .setTitle("Require seat bookings")
                .setMessage("You need an approved seat booking before you can arrange a meeting on " +
                        DateHelper.STANDARD_DATE.format(newMeetingViewModel.getDate()))
                .setPositiveButton("Reserve Seat", (dialog, which) -> {
                    // Changing the view model state is the only way this fragment moves the flow
                    // to another step.
                    newMeetingViewModel.setCurrentState(NewMeetingActivity.SEAT_STATE);
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                });
        seatDialog = dialogBuilder.create();
        seatDialog.show();
    }



    // This class will watch for changes in the search text. This will not send back an update unless the user has stopped
// typing for over 500ms.
    private class RoomSearchTextWatcher implements TextWatcher {

        /**
         * Quiet period: the filter runs only after 500 ms with no further edits.
         */
        private static final long TIMEOUT_PERIOD_ms = 500;
        /**
         * The pending filter run, if any; replaced on each edit.
         */
        private ScheduledFuture future;
        /**
         * One scheduler thread per watcher, used only to delay the filter runs.
         */
        private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        /**
         * Receives the lowercased text on the UI thread.
         */
        private Consumer<String> consumer;

        public RoomSearchTextWatcher(Consumer<String> consumer) {
            this.consumer = consumer;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Debounce: typing "a", "ab", "abc" within 500 ms cancels the first two runs, so only
         * "abc" reaches the consumer, 500 ms after the last key.
         */
        @Override
        public void afterTextChanged(@NonNull Editable editable) {
            // cancel(false) stops a run that has not started but does not interrupt one already
            // running.
            if (future != null) {
                future.cancel(false);
            }

            // The Editable is read when the delay expires, so it holds the latest text, not the
            // text at the time of this edit.
            Runnable runnable = () -> {
                // get the text that was typed into the search field
                final String searchText = editable.toString();

                if (searchText != null) {
                    // The consumer changes the RecyclerView, so it is handed to the UI thread
                    // rather than run on the scheduler thread.
                    Runnable filterSearch = () -> {
                        consumer.accept(searchText.toLowerCase());
                    };

                    ThreadPostUI.getInstance().post(filterSearch);
                }

            };
            future = executor.schedule(runnable, TIMEOUT_PERIOD_ms, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Perform an API request to get the list of meeting rooms from the server.
     * @param date The date the user wants to reserve a room.
     * @return The API response from the server.
     */
    public ApiResponse<SpaceList> reqSpaces(Date date) {
        // Runs on a background thread and blocks on the network. On success it also replaces the
        // view model's room list as a side effect.
        Map<String, String> queryParams = new HashMap<>();

        // The server expects the date as STANDARD_DATE text; only the start date is sent.
        queryParams.put("date_from", DateHelper.STANDARD_DATE.format(date));
        // The mode decides which kind of space the server returns.
        queryParams.put("reservation_type", newMeetingViewModel.isTouchdownMode() ? "TOUCHDOWN" : "MEETING");
        ApiResponse<SpaceList> response = newMeetingViewModel.getApi().getSpaces2Api().sendApiRequest("GET", "space", null, SpaceList.class, null, queryParams);


        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            // Only spaces whose isSchedulesAvailableDay is true are added to this list, so the
            // screen never lists spaces without an available schedule that day. The list is filled
            // from inside the map step, not from the collected stream.
            List<MeetingRoomModel> meetingRooms = new ArrayList<>();
            SpaceList spaces = response.getResponseObject();
            spaces.stream().map(space -> {
                MeetingRoomModel room = new MeetingRoomModel();
                if (space.isSchedulesAvailableDay()) {
                    room.setSpaceGuid(space.getSpaceGuid());
                    room.setName(space.getSpaceName());
                    room.setOccupancyLimit(space.getOccupancyLimit());
                    room.setOccupancyAvailable(space.getOccupancyAvailable());
                    room.setOccupancyAvailableDay(space.getOccupancyAvailableDay());
                    // Every room is marked as not Zoom capable, whatever the server returned.
                    room.setZoomCapable(false);
                    meetingRooms.add(room);
                }
                return room;


            }).collect(Collectors.toList());
            // Stored before the caller posts to the UI thread, so the adapter built there reads
            // this list.
            newMeetingViewModel.setMeetingRooms(meetingRooms);
        }

        return response;
    }

    /**
     * Fetches the user's seat reservations, keeps only approved ones, and appends them to
     * spacesReservationList as SeatReservationModel objects. The list is never cleared here, so
     * each call adds to it.
     */
    public ApiResponse reqSeatsReservations() {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("buildingId", "W92");
        final String resource = "seat/reservation";
        // Same endpoint and building filter as reqSeatsList, but the result is turned into models
        // instead of just dates.
        final ApiResponse response = newMeetingViewModel.getApi().getSpaces2Api().sendApiRequest("GET", resource, null,
                ReservationList.class, null, queryParams);

        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            ReservationList reservations = (ReservationList)response.getResponseObject();
            // The whole batch is added in one addAll call, so readers see either none or all of
            // it.
            synchronized (spacesReservationList) {
                spacesReservationList.addAll(
                        reservations.stream()
                        .filter(reservation -> reservation.getReservationStatusId().equals(ReservationStatusName.APPROVED.getId()))
                        .map(reservation -> {
                            // Copies the reservation fields; its date is the start date, which the
                            // room tap handlers compare with the chosen date.
                            SeatReservationModel seatReservation = new SeatReservationModel();
                            seatReservation.setId(reservation.getId());
                            seatReservation.setReservationStatus(ReservationStatusName.of(reservation.getReservationStatusId()));
                            seatReservation.setOffCadenceCount(reservation.getOffCadenceCount());
                            seatReservation.setDate(reservation.getStartDate());
                            seatReservation.setIndividualFullName(reservation.getIndividualFullName());
                            seatReservation.setIndividualId(reservation.getIndividualId());

                            // The seat details go into a nested SeatModel attached to the
                            // reservation.
                            SeatModel seat = new SeatModel();
                            seat.setName(reservation.getSeatName());
                            seat.setId(reservation.getSeatId());
                            seat.setFloor(reservation.getFloor());
                            seat.setFloorName(reservation.getFloorName());
                            seat.setRoomNumber(reservation.getRoomNumber());
                            seat.setRoomId(reservation.getRoomId());


                            seatReservation.setSeat(seat);

                            return seatReservation;
                        })
                        .filter(o -> Objects.nonNull(o))
                        .collect(Collectors.toCollection(() -> new ArrayList<ReservationModel>()))
                );



            }

        }

        return response;
    }

    /**
     * Starts one background task per room. Each task downloads, decodes and attaches the room's
     * photo, then refreshes that one adapter item on the UI thread.
     */
    private void loadMeetingRoomImages(List<MeetingRoomModel> rooms) {
        // Grab all the meeting room photo data from the server. This is done asynchronously so the UI won't be blocked.
        for (int i = 0; i < rooms.size(); i++) {

            // Captured so the UI update can refresh the matching adapter position; this holds
            // because the adapter is built from this same list.
            final int index = i;

            final Runnable getImageRunnable = () -> {
                MeetingRoomModel room = rooms.get(index);
                // Room models are shared between the full list and filtered lists, so a photo
                // fetched once is reused and not fetched again.
                if (room.getBitmap() == null) {
                    String resource = "space/" + room.getSpaceGuid() + "/photo";
                    // The photo endpoint returns the image as Base64 text in the raw body.
                    final ApiResponse response = newMeetingViewModel.getApi().getSpaces2Api().sendApiRequest("GET", resource, null, null);

                    if (response.getStatus() == ApiResponseStatus.SUCCESS && response.getBodyRaw() != null) {
                        // Decodes the Base64 text into image bytes for BitmapFactory.
                        byte[] data = Base64.decode(response.getBodyRaw(), Base64.DEFAULT);
                        if (data != null) {
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // A mutable bitmap is requested so it can be changed after
                                // decoding.
                                options.inMutable = true;
                                // decodeByteArray returns null for bytes it cannot decode; the
                                // room then keeps a null bitmap and is fetched again on the next
                                // load.
                                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                                room.setBitmap(bm);
                                ThreadPostUI.getInstance().post(() -> {
                                    // notifyItemChanged redraws only this item. It targets
                                    // whatever adapter is set when the post runs.
                                    Objects.requireNonNull(rvMeetingRoomList.getAdapter()).notifyItemChanged(index);
                                });
                            } catch (Exception ex) {
                                Log.e(MeetingRoomListAdaptor.class.getName(), ex.getMessage());
                            }
                        }
                    }
                }
            };

            // Tasks run in any order and at the same time, so photos may appear in a different
            // order from the list.
            executorService.execute(getImageRunnable);
        }
    }

    /**
     * Blocking request for the user's digital ID profile, called from a background future in
     * onCreateView.
     */
    public ApiResponse<DigitalIdProfile> reqDigitalId() {
        ApiResponse<DigitalIdProfile> response;
        // Unlike the other resources, this path starts with a slash.
        String resource = "/digital-id-v1/profile";
        response = newMeetingViewModel.getApi().getSpaces2Api().sendApiRequest("GET", resource, null,
                DigitalIdProfile.class);

        return response;
    }

    /**
     * Blocking request for the same seat-reservation data as reqSeatsReservations; the caller
     * keeps only the approved start dates for the date picker.
     */
    public ApiResponse<ReservationList> reqSeatsList() {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("buildingId", "W92");
        ApiResponse<ReservationList> response = newMeetingViewModel.getApi().getSpaces2Api().sendApiRequest("GET", "seat/reservation", null,
                ReservationList.class, null, queryParams);

        return response;
    }

}

/*
 * Shows the time-slot picker for one room on one day: the date field, the room photo and a list of
 * slots that the user ticks before saving. In touchdown mode the date comes from a calendar
 * picker; otherwise it comes from a dropdown of the view model's selectable days, or, when there
 * are none, a description is shown instead. Each date choice runs onDateSelected, which clears the
 * view model's slots, fetches the schedule off the UI thread through reqSchedule and rebuilds the
 * list adapter on the UI thread. Results for a date that is no longer the view model's date are
 * dropped. The NewMeetingViewModel, shared with the activity, holds the date, the slots and the
 * navigation state, and this fragment changes that state to move between screens.
 */
package edu.mit.atlas.presentation.ui.spaces2.meetings;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.ScheduleItemList;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.MeetingRoomModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewMeetingViewModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.TimeSlotModel;

import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class SetTimeFragment extends Fragment {
    private static final String TAG = SetTimeFragment.class.getName();

    private ViewGroup viewGroup;
    private RecyclerView rvTimeList;
    private TimeSlotListAdaptor adapter;
    private TextView tvSetTimeSeatCapacity;
    private TextView tvCreateSeatDesc;
    private View shSkeletonLayout;
    private NewMeetingViewModel newMeetingViewModel;
    private ImageView ivRoomImage;
    /**
     * Set in onCreateView to the view model's date or, outside touchdown mode, to the earliest
     * selectable day.
     */
    private Date initialDate;
    //Keep Track of Reservations and Seats Available
    private int totalAvailableSeats;
    /**
     * Both totals are reset and re-summed on each successful schedule fetch, over every item
     * whatever its reservation type.
     */
    private int totalSeatLimit;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        viewGroup = (ViewGroup) inflater.inflate(R.layout.spaces2_set_time, container, false);

        // Scoped to the activity, so the date, slots and state survive moving between this
        // fragment and its sibling screens.
        newMeetingViewModel = new ViewModelProvider(getActivity()).get(NewMeetingViewModel.class);
        bindControls();

        initialDate = newMeetingViewModel.getDate();

        // Runs after bindControls, so the dropdown and the first fetch have already been set up
        // from the view model by this point.
        if (!newMeetingViewModel.isTouchdownMode()) {
            List selectableDays = newMeetingViewModel.getSelectableDays();
            if (selectableDays != null && selectableDays.size() > 0) {
                Collections.sort(selectableDays);
                initialDate = (Date) selectableDays.get(0);
            }
        }
        loadRoomImage();

        return viewGroup;
    }

    private void bindControls() {
        Button btnBack = viewGroup.findViewById(R.id.btnBack);
        TextView tvTitle = viewGroup.findViewById(R.id.tvTitle);
        Button btnApply = viewGroup.findViewById(R.id.btnApply);
        tvSetTimeSeatCapacity = viewGroup.findViewById(R.id.tvSetTimeSeatCapacity);
        TextView tvDateCalendar = viewGroup.findViewById(R.id.tvDateSelectCalendar);
        AutoCompleteTextView tvDateDropdown = viewGroup.findViewById(R.id.tvDateSelectDropdown);
        TextInputLayout tilDateCalendar = viewGroup.findViewById(R.id.tilDateSelectCalendar);
        TextInputLayout tilDateDropdown = viewGroup.findViewById(R.id.tilDateSelectDropdown);
        tvCreateSeatDesc = viewGroup.findViewById(R.id.tvCreateSeatDesc);
        ConstraintLayout clRoomDetails = viewGroup.findViewById(R.id.clRoomDetails);
        // Tapping the room card clears the loaded room list and returns to the room-choosing
        // screen, so a different room can be picked.
        clRoomDetails.setOnClickListener(e -> {
            newMeetingViewModel.clearMeetingRooms();
            newMeetingViewModel.setCurrentState(NewMeetingActivity.MEETING_ROOMS_STATE);
        });
        tvSetTimeSeatCapacity.setVisibility(View.GONE);

        // Handle 'back' button
        btnBack.setOnClickListener(e -> {
            // Goes back to whichever state the view model recorded as previous, not to a fixed
            // screen.
            newMeetingViewModel.setCurrentState(newMeetingViewModel.getPrevState());
        });

        this.shSkeletonLayout = viewGroup.findViewById(R.id.shSkeletonLayout);

        tvTitle.setText("Set Time");
        btnApply.setText("Save");
        btnApply.setOnClickListener(this::clickApply);

        /*
         *  Room Details
         */

        TextView tvRoomLabel = (TextView)viewGroup.findViewById(R.id.tvRoomLabel);
        tvRoomLabel.setText(this.newMeetingViewModel.getRoom());

        tilDateCalendar.setVisibility(View.GONE);
        tilDateDropdown.setVisibility(View.GONE);

        if (this.newMeetingViewModel.isTouchdownMode()) {
            tilDateCalendar.setVisibility(View.VISIBLE);

            if (newMeetingViewModel.getDate() != null) {
                tvDateCalendar.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(newMeetingViewModel.getDate()));
                try {
                    // Parses the text just written rather than using getDate() directly, so the
                    // date fetched is the one the field displays after formatting.
                    onDateSelected(DateHelper.SHORT_MONTH_DAY_YEAR.parse(tvDateCalendar.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            tvDateCalendar.setOnClickListener(e -> {
                // The callback rereads the text field, so the date passed on is whatever the
                // picker left there.
                AtlasDatePicker.handlePickDate(tvDateCalendar, getActivity(), DateHelper.SHORT_MONTH_DAY_YEAR, newMeetingViewModel.getDate(), null, () -> {
                    try {
                        onDateSelected(DateHelper.SHORT_MONTH_DAY_YEAR.parse(tvDateCalendar.getText().toString()));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                });
            });
        } else {
            // With no selectable days, the skeleton is hidden at once because no fetch will start.
            if (newMeetingViewModel.getSelectableDays().size() == 0) {
                tvCreateSeatDesc.setVisibility(View.VISIBLE);
                tilDateDropdown.setVisibility(View.GONE);
                this.shSkeletonLayout.setVisibility(View.GONE);
            } else {
                tvCreateSeatDesc.setVisibility(View.GONE);
                tilDateDropdown.setVisibility(View.VISIBLE);

                // Get and sort list
                List<HandyDate> dateList = newMeetingViewModel.getSelectableDays().stream().map(e -> new HandyDate(e)).collect(Collectors.toList());
                Collections.sort(dateList);

                // Use ArrayAdapter and ...
                ArrayAdapter adapter = new ArrayAdapter<HandyDate>(getActivity(), R.layout.support_simple_spinner_dropdown_item, dateList);
                tvDateDropdown.setAdapter(adapter);
                // The list is sorted and non-empty here, so the field opens on the earliest day,
                // matching the fetch started below.
                tvDateDropdown.setText(adapter.getItem(0).toString(), false);
                // ... Selected Item Listener
                tvDateDropdown.setOnItemClickListener((parent, view, position, id) -> {
                    onDateSelected((dateList.get(position).getDate()));
                });

                // Trigger the selected Item Listener to populate the time list
                if (dateList.size() > 0) {
                    // Only a user tap fires the item listener, so the first day's slots are
                    // fetched explicitly here.
                    onDateSelected(dateList.get(0).getDate());
                }
            }
        }

        // Setup Recycler View
        rvTimeList = viewGroup.findViewById(R.id.rvTimeList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvTimeList.setLayoutManager(linearLayoutManager);
        rvTimeList.setHasFixedSize(false);

        // Set Adapter
        adapter = new TimeSlotListAdaptor(getContext(), newMeetingViewModel);
        // This first adapter is built from whatever slots the view model holds now; onDateSelected
        // swaps in a fresh one once the schedule arrives.
        rvTimeList.setAdapter(adapter);
    }

    /**
     * Finds the room whose name matches the view model's room, ignoring case. It shows that room's
     * cached bitmap, or it fetches the photo in the background and caches the decoded bitmap on
     * the room model, so later visits reuse it.
     */
    private void loadRoomImage() {
        ImageView ivRoomImage = viewGroup.findViewById(R.id.ivRoomImage);

        //Get meeting Room model; the photo is only fetched when it has no cached bitmap
        boolean found = false;
        MeetingRoomModel meetingRoomModel;
        for (int i = 0; i < this.newMeetingViewModel.getMeetingRooms().size(); i++) {
            if (this.newMeetingViewModel.getMeetingRooms().get(i).getName().equalsIgnoreCase(this.newMeetingViewModel.getRoom())) {
                meetingRoomModel = this.newMeetingViewModel.getMeetingRooms().get(i);

                if(!this.newMeetingViewModel.isTouchdownMode()){
                    setMeetingsAvailability(this.newMeetingViewModel.getOccupancyLimit());
                }

                if (meetingRoomModel.getBitmap() != null) {
                    ivRoomImage.setImageBitmap(meetingRoomModel.getBitmap());
                } else {
                    // Despite its name, this flag means the room was matched but has no bitmap
                    // yet, so a download is needed.
                    found = true;
                }
                break;
            }
        }

        if (found) {
            meetingRoomModel = null;
            // Looks the matching room up again, because the loop above only kept the flag.
            for (int i = 0; i < this.newMeetingViewModel.getMeetingRooms().size(); i++) {
                if (this.newMeetingViewModel.getMeetingRooms().get(i).getName().equalsIgnoreCase(this.newMeetingViewModel.getRoom())) {
                    meetingRoomModel = this.newMeetingViewModel.getMeetingRooms().get(i);
                    break;
                }
            }
            if (meetingRoomModel != null) {
                String photoUrl = "space/" + meetingRoomModel.getSpaceGuid() + "/photo";
                // Post the refresh since it will take time...
                MeetingRoomModel roomModel = meetingRoomModel;
                ThreadPostBackground.getInstance().post(() -> {
                    ApiResponse res = this.newMeetingViewModel.getApi().getSpaces2Api().sendApiRequest("GET", photoUrl, null, null);
                    if (res.getStatus() == ApiResponseStatus.SUCCESS) {
                        if (res.getBodyRaw() != null) {
                            // The photo endpoint returns the image as Base64 text, which is
                            // decoded here on the background thread.
                            final byte[] imageBytes = Base64.decode(res.getBodyRaw(), Base64.DEFAULT);
                            if (imageBytes != null) {
                                try {
                                    // The bitmap is decoded and stored, and the ImageView updated,
                                    // on the UI thread.
                                    ThreadPostUI.getInstance().post(() -> {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inMutable = true;
                                        roomModel.setBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options));
                                        ivRoomImage.setImageBitmap(roomModel.getBitmap());
                                    });
                                } catch (Exception e) {
                                    Log.e(MeetingRoomListAdaptor.class.getName(), e.getMessage());
                                }
                            }
                        }
                    }else{
                        System.out.println(">>>>>>>> ERROR LOADING ROOM IMAGE");
                    }
                });
            }
        }
    }

    /**
     * Starts a new selection: it sets the date, drops both the chosen and the loaded slots and
     * shows the skeleton. Because chosen slots are cleared before the fetch, reqSchedule marks a
     * slot as requested only if slots are chosen again before the response arrives.
     */
    private void onDateSelected(Date date) {
        newMeetingViewModel.setDate(date);
        newMeetingViewModel.clearChosenTimeSlots();
        newMeetingViewModel.clearAllTimeSlots();

        // Any outcome for the still-chosen date hides the skeleton again.
        this.shSkeletonLayout.setVisibility(View.VISIBLE);
        // supplyAsync with no executor runs the blocking request on the common fork-join pool, off
        // the UI thread.
        CompletableFuture.supplyAsync(() -> {
            return reqSchedule(newMeetingViewModel.getSpaceGuid(), date);
        }).whenComplete((res, ex) -> {
            ThreadPostUI.getInstance().post(() -> {
                // Drops a late result: if the user picks Monday and then Tuesday, and Monday's
                // response arrives last, the view model's date is Tuesday and nothing changes.
                if (!date.equals(newMeetingViewModel.getDate())) {
                    return;
                }
                // Exception, null response and non-success status are all handled alike: the user
                // must pick the date again to retry.
                if (ex != null || res == null || res.getStatus() != ApiResponseStatus.SUCCESS) {
                    this.shSkeletonLayout.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        ((MenuBaseActivity) getActivity()).showToast("Unable to load times, please select the date again");
                    }
                    return;
                }
                {
                    // The adapter copies a filtered list of the slots when it is built, so a new
                    // one is needed to show the slots that reqSchedule posted before this
                    // callback.
                    adapter = new TimeSlotListAdaptor(getContext(), newMeetingViewModel);
                    rvTimeList.setAdapter(adapter);
                    this.shSkeletonLayout.setVisibility(View.GONE);
                    rvTimeList.setVisibility(View.VISIBLE);
                    if(!newMeetingViewModel.isTouchdownMode()){
                        setMeetingsAvailability(this.newMeetingViewModel.getOccupancyLimit());
                    }
                }
            });
        });
    }


    /**
     * Writes the room limit as text, for example 8 becomes "8 seat capacity", while the label
     * itself stays hidden.
     */
    private void setMeetingsAvailability(int limit){
        tvSetTimeSeatCapacity.setText(String.format("%s seat capacity", Integer.toString(limit)));
        tvSetTimeSeatCapacity.setVisibility(View.GONE);
    }

    /**
     * Colours the badge by the share of seats free: 6 of 10 (0.6) is green, 3 of 10 (0.3) orange,
     * and 2 of 10 red. Exactly 0.5 is orange because the tests are strict. The text reads like
     * "6/10 available".
     */
    private void setTouchdownAvailability(int availableSeats, int seatLimit){
        double percentage = (double)availableSeats / (double)seatLimit;
        if(percentage > .5){
            tvSetTimeSeatCapacity.setBackgroundResource(R.drawable.bg_badge_spaces2_green);
            tvSetTimeSeatCapacity.setTextColor(ContextCompat.getColor(getContext(), R.color.Spaces2GreenPrimary));;
        }else if(percentage > .25){
            tvSetTimeSeatCapacity.setBackgroundResource(R.drawable.bg_badge_spaces2_orange);
            tvSetTimeSeatCapacity.setTextColor(ContextCompat.getColor(getContext(), R.color.Spaces2OrangePrimary));
        }else{
            tvSetTimeSeatCapacity.setBackgroundResource(R.drawable.bg_badge_spaces2_red);
            tvSetTimeSeatCapacity.setTextColor(ContextCompat.getColor(getContext(), R.color.Spaces2RedPrimary));
        }
        tvSetTimeSeatCapacity.setText(String.format("%s/%s available", Integer.toString(availableSeats),Integer.toString(seatLimit)));
        tvSetTimeSeatCapacity.setVisibility(View.GONE);
    }


    /**
     * Handle an click on the 'Apply' button
     */
    private void clickApply(View view) {
        // Start the chosenItems with all the items that are to be requested
        newMeetingViewModel.setChosenTimeSlots(newMeetingViewModel.getAllTimeSlots().stream().filter(i -> i.isRequestingSlot()).collect(Collectors.toList()));

        // check to make sure at least one is selected...
        if (newMeetingViewModel.getChosenTimeSlots().size() == 0) {
            // Let the user know they have to select a time
            ThreadPostUI.getInstance().post(() -> ((MenuBaseActivity) getActivity()).showToast("Please select a time for a meeting"));
        } else {
            // Saving moves to the new-meeting screen, which reads the chosen slots from the shared
            // view model.
            newMeetingViewModel.setCurrentState(NewMeetingActivity.NEW_MEETING_STATE);
        }
    }

    /**
     * Blocking network call, run from a background thread. On success it recomputes the two seat
     * totals and posts the new time slots to the UI thread, where they replace the view model's
     * slots while date is still the chosen date.
     */
    public ApiResponse<ScheduleItemList> reqSchedule(String spaceId, Date date) {
        // Builds a GET on "schedule" with the room's space GUID and the date, formatted with
        // DateHelper.STANDARD_DATE, as date_from.
        String urlRoot = "schedule";

        String qs = "?space_guid=" + spaceId + "&date_from=" + DateHelper.STANDARD_DATE.format(date);

        ApiResponse<ScheduleItemList> response = newMeetingViewModel.getApi()
                .getSpaces2Api()
                .sendApiRequest("GET", urlRoot, null, ScheduleItemList.class, null, qs);

        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            ScheduleItemList scheduleList = response.getResponseObject();
            // Reset before the stream so each fetch sums only its own items; the lambda adds to
            // these fields as it maps.
            totalAvailableSeats = 0;
            totalSeatLimit = 0;
            List<TimeSlotModel> timeSlotModels = scheduleList.stream().map(si -> {
                TimeSlotModel model = new TimeSlotModel();

                boolean hasReservations = si.hasReservations();
                boolean requestedSlot = false;
                boolean enabled = false;

                List<TimeSlotModel> chosenItems = newMeetingViewModel.getChosenTimeSlots();
                // A slot counts as requested when any chosen slot compares equal to this schedule
                // item.
                long selected = chosenItems.stream().filter(cc -> cc.compareTo(si) == 0).count();
                if (selected > 0) {
                    requestedSlot = true;
                }

                model.setFromTime(si.getDateFrom());
                model.setToTime(si.getDateTo());
                // Touchdown mode enables only TOUCHDOWN items that have a seat free. Meeting mode
                // enables a non-TOUCHDOWN item when it was requested or has no reservations. For
                // example, a booked meeting slot that the user had chosen stays selectable.
                if (newMeetingViewModel.isTouchdownMode()) {
                    enabled = si.getAvailable() > 0;
                    if(si.getReservationType().compareTo("TOUCHDOWN") != 0) {
                        enabled = false;
                    }
                } else {
                    enabled = (requestedSlot) ? true : !hasReservations;
                    if (si.getReservationType().compareTo("TOUCHDOWN") == 0) {
                        enabled = false;
                    }
                }
                model.setEnabled(enabled);
                model.setRequestingSlot(requestedSlot);
                model.setAvailableSeats(si.getAvailable());
                model.setSeatLimit(si.getLimit());
                model.setReservationType(si.getReservationType());

                totalAvailableSeats += si.getAvailable();
                totalSeatLimit += si.getLimit();

                return model;
            }).collect(Collectors.toList());
            // The new slots are stored on the UI thread and only if the date is still current,
            // matching the guard in onDateSelected.
            ThreadPostUI.getInstance().post(() -> {
                if (date.equals(newMeetingViewModel.getDate())) {
                    newMeetingViewModel.setAllTimeSlots(timeSlotModels);
                }
            });
        }
        return response;
    }


    /**
     *
     * Handy Helper Class
     */
    private class HandyDate implements Comparable<HandyDate> {
        /**
         * Wraps a day so the dropdown shows it in schedule format through toString and can sort by
         * date.
         */
        private Date date;
        public HandyDate(Date date) {
            this.date = date;
        }
        @Override
        public String toString() {
            return DateHelper.SCHEDULE_SHORT_MONTH_SHORT_DAY_YEAR.format(this.date);
        }
        public Date getDate() {
            return this.date;
        }
        public int compareTo(HandyDate other) {
            return this.date.compareTo(other.getDate());
        }

    }
}

/*
 * Builds the form for creating or editing a space reservation, either a meeting or a touchdown
 * booking, from state held in an activity-scoped NewMeetingViewModel. On view creation it binds
 * every control, then runs two requests in parallel: one fetches the user's digital ID profile,
 * and outside touchdown mode the other turns approved seat reservations into the selectable days.
 * Only when both finish does updateControls run on the UI thread to build the invitee list and
 * reveal the form. Tapping room, date, time or invitees moves the flow on by setting the view
 * model's current state. The apply and cancel buttons send POST, PUT or DELETE requests off the UI
 * thread and return to the reservation list on success.
 */
package edu.mit.atlas.presentation.ui.spaces2.meetings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rajat.pdfviewer.PdfViewerActivity;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.Individual;
import edu.mit.atlas.domain.covid19.spaces2.Invitee;
import edu.mit.atlas.domain.covid19.spaces2.ReservationList;
import edu.mit.atlas.domain.covid19.spaces2.Reserve;
import edu.mit.atlas.domain.covid19.spaces2.ReservePost;
import edu.mit.atlas.domain.covid19.spaces2.SpaceList;
import edu.mit.atlas.domain.covid19.spaces2.TimeSlot;
import edu.mit.atlas.domain.digitalid.DigitalIdProfile;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.spaces2.ReservationListActivity;
import edu.mit.atlas.presentation.ui.spaces2.seats.SeatReservationActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.IndividualTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.InviteeModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.MeetingRoomModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewMeetingViewModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationStatusName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.TimeSlotModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class NewMeetingFragment extends Fragment {
    private static final String TAG = NewMeetingFragment.class.getName();

    /**
     * Start dates of approved seat reservations; stays null in touchdown mode or when the seat
     * request fails.
     */
    private List<Date> seatDays;
    private NewMeetingViewModel newMeetingViewModel;
    private ViewGroup viewGroup;
    /**
     * Written from a pool thread when the profile request succeeds; updateControls falls back to
     * the stored settings profile while it is null.
     */
    private DigitalIdProfile digitalIdProfile;

    private View vReserveSeatContainer1;
    private View vReserveSeatButton1;

    private Button btnAdd;
    private Button btnSubtract;
    private TextView tvSeatsReserveSelect;
    private RecyclerView rvInviteeList;
    private TextView tvFloorPlanMeeting;

    /**
     * These four sections are toggled together: hidden during binding, then shown or hidden by
     * updateControls once loading ends.
     */
    private View svMain;
    private View clButtonSpace;
    private View clRoomDetails;
    private View sklCadenceSelect;

    //Confirmation for canceling reservation
    private AlertDialog cancelConfirmationDialog;

    /**
     * Local copy of the seat count shown in tvSeatsReserveSelect; seeded from the view model in
     * bindControls and raised again in updateControls.
     */
    private int reservedCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.viewGroup = (ViewGroup) inflater.inflate(R.layout.spaces2_new_meeting, container, false);
        // Built from the activity rather than this fragment, so every fragment of the activity
        // shares this instance and the chosen room, date, slots and invitees survive moves between
        // steps.
        this.newMeetingViewModel = new ViewModelProvider(this.getActivity()).get(NewMeetingViewModel.class);

        // Binding must finish first, because updateControls, which runs after the async work, uses
        // the fields assigned here.
        bindControls();

        // allOf completes only after both requests; if either completes exceptionally, thenRun is
        // skipped and the form stays hidden.
        CompletableFuture.allOf(
                CompletableFuture.supplyAsync(() -> {
                    return reqDigitalId();
                }).thenAccept(reqDigitalIdResponse -> {
                    if (reqDigitalIdResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                        digitalIdProfile = reqDigitalIdResponse.getResponseObject();
                    }
                }),
                CompletableFuture.runAsync(() -> {
                    // Touchdown bookings do not depend on seat reservations, so the seat list is
                    // not requested and the selectable days keep whatever the view model held.
                    if (!this.newMeetingViewModel.isTouchdownMode()) {
                        ApiResponse apiResponse = reqSeatsList();
                        if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                            // Only approved reservations count: for example, three reservations of
                            // which one is approved give a single selectable day.
                            seatDays = ((ReservationList) apiResponse.getResponseObject())
                                    .stream()
                                    .filter(x -> x.getReservationStatusId().equals(ReservationStatusName.APPROVED.getId()))
                                    .map(x -> x.getStartDate())
                                    .collect(Collectors.toList());

                            this.newMeetingViewModel.setSelectableDays(seatDays);
                        }
                    }
        })).thenRun(() -> {
            // thenRun runs on a pool thread, so the view updates are posted to the UI thread.
            ThreadPostUI.getInstance().post(() -> {
                updateControls();
            });
        });

        return viewGroup;
    }

    private void bindControls() {
        Button btnBack = this.viewGroup.findViewById(R.id.btnBack);
        TextView tvTitle = this.viewGroup.findViewById(R.id.tvTitle);

        Button btnApply = this.viewGroup.findViewById(R.id.btnApply);
        Button btnCancelReservation = this.viewGroup.findViewById(R.id.btnCancelReservation);

        Button btnAddInvitees = this.viewGroup.findViewById(R.id.btnAddInvitees);

        this.rvInviteeList = this.viewGroup.findViewById(R.id.rvInviteeList);

        ConstraintLayout clSeatsReserve = this.viewGroup.findViewById(R.id.clSeatsReserveLayout);
        tvSeatsReserveSelect = this.viewGroup.findViewById(R.id.tvSeatsReserveSelect);
        btnAdd = this.viewGroup.findViewById(R.id.btnAdd);
        btnSubtract = this.viewGroup.findViewById(R.id.btnSubtract);

        TextView tvTimeSelect = this.viewGroup.findViewById(R.id.tvTimeSelect);
        TextView tvDateSelect = this.viewGroup.findViewById(R.id.tvDateSelect);
        sklCadenceSelect = this.viewGroup.findViewById(R.id.sklCadenceSelect);
        svMain = this.viewGroup.findViewById(R.id.svMain);
        clButtonSpace = this.viewGroup.findViewById(R.id.clButtonSpace);
        vReserveSeatContainer1 = this.viewGroup.findViewById(R.id.vReserveSeatContainer1);
        vReserveSeatButton1 = this.viewGroup.findViewById(R.id.vReserveSeatButton1);
        clRoomDetails = this.viewGroup.findViewById(R.id.clRoomDetails);

        // Stays visible while loading; updateControls hides it and shows the rest.
        sklCadenceSelect.setVisibility(View.VISIBLE);

        svMain.setVisibility(View.GONE);
        clButtonSpace.setVisibility(View.GONE);
        vReserveSeatContainer1.setVisibility(View.GONE);
        clRoomDetails.setVisibility(View.GONE);

        // Reserved seat count
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSubtractReserved(eAddSubtract.Add);
            }
        });

        btnSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSubtractReserved(eAddSubtract.Subtract);
            }
        });

        // This button sits in the container shown when meeting mode has no selectable days, and
        // sends the user to seat reservation with the back stack cleared above it.
        vReserveSeatButton1.setOnClickListener(view -> {
            ((MenuBaseActivity) getActivity()).navToClass(SeatReservationActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        });

        // Floor plan
        tvFloorPlanMeeting = (TextView) this.viewGroup.findViewById(R.id.tvFloorPlanMeeting);
        // Opens the floor plan PDF by URL in the PDF viewer activity.
        tvFloorPlanMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String pdfLink = "https://floorplans.example/W92+Floorplan_small.pdf";
                startActivity(PdfViewerActivity.Companion.launchPdfFromUrl(
                        NewMeetingFragment.this.getContext(),
                        pdfLink,
                        "W92 floor plan",
                        "",
                        true
                ));
            }
        });

        // Confirm cancel dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The dialog is built once here and reused by the cancel button; Yes sends the delete off
        // the UI thread and No only dismisses.
        builder.setTitle("Confirm Cancel Reservation")
                .setMessage("Are you sure you wish to cancel this reservation?")
                .setPositiveButton("Yes", (DialogInterface dialog, int id) -> {
                    CompletableFuture.supplyAsync(() -> {
                        return reqDeleteMeeting();
                    }).thenAccept(reqDeleteMeetingResponse -> {
                        if (reqDeleteMeetingResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                            // The success toast is posted before the navigation to the reservation
                            // list.
                            ThreadPostUI.getInstance().post(() -> {
                                ((MenuBaseActivity) getActivity()).showSuccessToast(getString(R.string.spaces_toast_successfully_deleted_reservation));
                            });
                            ThreadPostUI.getInstance().post(() -> {
                                ((MenuBaseActivity) getActivity()).navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            });
                        }
                        else {
                            // On failure the HTTP code and message are logged and the server's
                            // error message is shown, leaving the user on this screen.
                            Log.e(TAG, "Unable to delete reservation: " + reqDeleteMeetingResponse.getHttpCode() + " " +
                                    reqDeleteMeetingResponse.getErrorMessage());
                            ThreadPostUI.getInstance().post(() -> {
                                ((MenuBaseActivity) getActivity()).showToast(reqDeleteMeetingResponse.getErrorMessage());
                            });
                        }
                });
        })
                .setNegativeButton("No", (DialogInterface dialog, int id) -> {
                });

        cancelConfirmationDialog = builder.create();

        // Add invitees
        btnAddInvitees.setOnClickListener(view -> {
            // Moves to the member search step through the view model's current state, the same
            // mechanism the room and time taps use.
            this.newMeetingViewModel.setCurrentState(NewMeetingActivity.SEARCH_MEMBER);
        });

        // With no chosen slots a prompt is shown; otherwise each slot is appended as one "from -
        // to" line.
        List<TimeSlotModel> chosenTimeSlots = this.newMeetingViewModel.getChosenTimeSlots();
        if (chosenTimeSlots.size() == 0) {
            tvTimeSelect.setText("Please select");
        }
        else {
            tvTimeSelect.setText("");
            chosenTimeSlots.forEach(t -> {
                tvTimeSelect.append(DateHelper.STANDARD_TIME.format(t.getFromTime()) + " - " +
                        DateHelper.STANDARD_TIME.format(t.getToTime()) + "\n");
            });
            // Removes the trailing newline left by the last appended slot; for example, slots
            // 9:00-9:30 and 9:30-10:00 end as two lines with no blank line after.
            tvTimeSelect.setText(tvTimeSelect.getText().toString().trim());
        }

        btnBack.setOnClickListener(view -> {
            ((MenuBaseActivity) getActivity()).navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        });

        if (this.newMeetingViewModel.isTouchdownMode()) {
            tvTitle.setText("Touchdown");
        }
        else {
            tvTitle.setText("New Meeting");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(NewMeetingFragment.this.getContext(),
                RecyclerView.VERTICAL, false);
        this.rvInviteeList.setLayoutManager(layoutManager);
        this.rvInviteeList.setHasFixedSize(false);

        // Later add and subtract clicks count from the view model's stored value rather than from
        // 1.
        this.reservedCount = this.newMeetingViewModel.getReserveSeats();

        // The seat counter only applies to touchdown bookings; meetings send one person.
        if (this.newMeetingViewModel.isTouchdownMode()) {
            clSeatsReserve.setVisibility(View.VISIBLE);

            tvSeatsReserveSelect.setText(Integer.toString(this.newMeetingViewModel.getReserveSeats()));

            // Every text change, including setText from addSubtractReserved and updateControls,
            // writes the count back to the view model.
            tvSeatsReserveSelect.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Text that does not parse as an integer is ignored, leaving the view
                        // model's previous count unchanged.
                        newMeetingViewModel.setReserveSeats(Integer.parseInt(tvSeatsReserveSelect.getText().toString()));
                    } catch (Throwable t) {

                    }
                }
            });
        } else {
            clSeatsReserve.setVisibility(View.GONE);
        }

        /* This needs to switch depending on whether this is an existing meeting or not */
        Supplier<ApiResponse> reqMeetingSupplier;
        // The request is picked once at bind time: an editable (existing) reservation is updated
        // with PUT, a new one is created with POST.
        if (this.newMeetingViewModel.isEditable()) {
            btnApply.setText("Update");
            reqMeetingSupplier = () -> {
                return reqUpdateMeeting();
            };
        } else {
            btnApply.setText("Reserve");
            reqMeetingSupplier = () -> {
                return reqReserveMeeting();
            };
        }

        btnApply.setOnClickListener(view -> {
            // At least one chosen time slot is required before any request is sent.
            if (this.newMeetingViewModel.getChosenTimeSlots().size() > 0) {
                CompletableFuture.supplyAsync(reqMeetingSupplier)
                    .thenAccept(reqReserveResponse -> {
                        if (reqReserveResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                            ThreadPostUI.getInstance().post(() -> {
                                ((MenuBaseActivity) getActivity()).showSuccessToast(getString(R.string.spaces_toast_successfully_updated_reservation));
                            });
                            ThreadPostUI.getInstance().post(() -> {
                                ((MenuBaseActivity) getActivity()).navToClass(ReservationListActivity.class, true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            });
                        } else {
                            Log.e(TAG, "Unable to update reservation: " + reqReserveResponse.getHttpCode() + " " +
                                    reqReserveResponse.getErrorMessage());
                            ThreadPostUI.getInstance().post(() -> {
                                ((MenuBaseActivity) getActivity()).showToast(reqReserveResponse.getErrorMessage());
                            });
                        }
                    });
            } else {
                ThreadPostUI.getInstance().post(() -> {
                    ((MenuBaseActivity) getActivity()).showToast("Please select a meeting room and time slot");
                });
            }
        });

        // Cancelling only applies to an existing reservation, so the button is hidden for a new
        // one.
        if (this.newMeetingViewModel.isEditable()) {
            btnCancelReservation.setVisibility(View.VISIBLE);
            btnCancelReservation.setOnClickListener(view -> {
                cancelConfirmationDialog.show();
            });
        } else {
            btnCancelReservation.setVisibility(View.GONE);
        }

        if (this.newMeetingViewModel.getRoom() != null) {
            TextView tvRoomLabel = this.viewGroup.findViewById(R.id.tvRoomLabel);
            tvRoomLabel.setText(this.newMeetingViewModel.getRoom());
        }
        // Clears the loaded room list before moving to the room selection step.
        clRoomDetails.setOnClickListener(view -> {
            this.newMeetingViewModel.clearMeetingRooms();
            this.newMeetingViewModel.setCurrentState(NewMeetingActivity.MEETING_ROOMS_STATE);
        });

        if(this.newMeetingViewModel.getDate() != null) {
            tvDateSelect.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(
                    this.newMeetingViewModel.getDate()));
        }
        // Both the date and the time taps clear the chosen slots, so returning to this form always
        // needs slots picked again.
        tvDateSelect.setOnClickListener(view -> {
            this.newMeetingViewModel.clearAllTimeSlots();
            this.newMeetingViewModel.setCurrentState(NewMeetingActivity.SET_TIME_STATE);
        });

        tvTimeSelect.setOnClickListener(view -> {
            this.newMeetingViewModel.clearAllTimeSlots();
            this.newMeetingViewModel.setCurrentState(NewMeetingActivity.SET_TIME_STATE);
        });

        // Starts loading rooms for the chosen date, independent of the two futures started in
        // onCreateView.
        reqSpaces();
    }

    /**
     * Add is capped by the fewest available seats across the chosen slots; with no slots the cap
     * stays at the starting 10000. For example, slots with 4 and 2 seats give a cap of 2, so a
     * count of 1 rises to 2 but a count of 2 stays. Subtract never goes below the invitees plus
     * the owner: with 2 invitees the count stops at 3.
     */
    private void addSubtractReserved(eAddSubtract addSubtract) {
        int available = 10000;
        List<TimeSlotModel> chosenTimeSlots = this.newMeetingViewModel.getChosenTimeSlots();

        if (addSubtract == eAddSubtract.Add) {
            for (int i = 0; i < chosenTimeSlots.size(); i++) {
                if (chosenTimeSlots.get(i).getAvailableSeats() < available) available = chosenTimeSlots.get(i).getAvailableSeats();
            }

            if (available > this.reservedCount) {
                this.reservedCount++;
            }
        } else {
            if (this.reservedCount > newMeetingViewModel.getInvitees().size() + 1) {
                this.reservedCount--;
            }
        }

        // Setting the text fires the watcher from bindControls, which copies the new count into
        // the view model.
        this.tvSeatsReserveSelect.setText(Integer.toString(this.reservedCount));
    }

    /**
     * Runs on the UI thread after both startup requests. It lists the owner above the invitees,
     * raises the seat count to cover everyone listed, and decides which sections to show.
     */
    private void updateControls() {
        InviteeModel owner = new InviteeModel();

        // The owner has no id and is typed as OTHER; it is only displayed, because the reserve and
        // update requests send just the view model's invitees.
        owner.setId(null);
        owner.setIndividualTypeId(IndividualTypeName.OTHER.getTypeId());

        String ownerFirstName = "", ownerLastName = "";
        String ownerDLC = "";

        // Fall back to the stored profile when no digital ID profile was loaded
        if (this.digitalIdProfile == null) {
            if (this.getActivity() != null) {
                ownerFirstName = ((NewMeetingActivity) this.getActivity()).getSettingService().getSettings().getProfile().getFirstName();
                ownerLastName = ((NewMeetingActivity) this.getActivity()).getSettingService().getSettings().getProfile().getLastName();
            }
        } else {
            ownerFirstName = this.digitalIdProfile.getFirstName();
            ownerLastName = this.digitalIdProfile.getLastName();
            ownerDLC = this.digitalIdProfile.getDepartment();
        }

        owner.setFirstName(ownerFirstName);
        owner.setLastName(ownerLastName);
        owner.setDlcName(ownerDLC);

        // The invitees are copied so that inserting the owner at index 0 does not change the view
        // model's list.
        List<InviteeModel> showList = new ArrayList<>(this.newMeetingViewModel.getInvitees());
        showList.add(0, owner);

        // The seat count must cover everyone listed: with 2 invitees plus the owner, a stored
        // count of 1 becomes 3.
        if (this.newMeetingViewModel.getReserveSeats() < showList.size()) {
            this.newMeetingViewModel.setReserveSeats(showList.size());
            this.reservedCount = this.newMeetingViewModel.getReserveSeats();

            this.tvSeatsReserveSelect.setText(Integer.toString(this.newMeetingViewModel.getReserveSeats()));
        }

        // Removing a row deletes that invitee from the view model's list, which is what later
        // requests send.
        InviteeListAdaptor inviteeListAdaptor = new InviteeListAdaptor(getContext(), showList, x -> {
            newMeetingViewModel.getInvitees().remove(x);
        });
        this.rvInviteeList.setAdapter(inviteeListAdaptor);

        sklCadenceSelect.setVisibility(View.GONE);

        clRoomDetails.setVisibility(View.VISIBLE);

        // Touchdown mode always shows the form; meeting mode shows it only when at least one
        // selectable day exists, and otherwise shows only the reserve-seat prompt.
        if (this.newMeetingViewModel.isTouchdownMode()) {
            svMain.setVisibility(View.VISIBLE);
            clButtonSpace.setVisibility(View.VISIBLE);
        } else if(newMeetingViewModel.getSelectableDays().size() > 0) {
            svMain.setVisibility(View.VISIBLE);
            clButtonSpace.setVisibility(View.VISIBLE);
            newMeetingViewModel.isEditable();
        }
        else {
            vReserveSeatContainer1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the room's occupancy limit; for example, 8 becomes "8 seat capacity".
     */
    private void setMeetingsAvailability(int occLimit){
        TextView capacityText = viewGroup.findViewById(R.id.tvCapacity);
        String capacity = Integer.toString(occLimit);
        capacityText.setText(String.format("%s seat capacity", capacity));
        capacityText.setVisibility(View.VISIBLE);
    }

    /**
     * On a background thread, finds the first room whose name matches the view model's room,
     * ignoring case. It posts that room's capacity to the UI, then shows its cached bitmap if
     * there is one, or else fetches the photo. A decoded photo is stored on the room model, so a
     * later call for the same room loaded list reuses it without a request.
     */
    private void loadRoomImage() {
            ThreadPostBackground.getInstance().post(() -> {
                boolean searchForImage = false;

                ImageView ivRoomImage = viewGroup.findViewById(R.id.ivRoomImage);

                MeetingRoomModel selectedRoom = null;
                for (int i = 0; i < newMeetingViewModel.getMeetingRooms().size(); i++) {
                    if (newMeetingViewModel.getMeetingRooms().get(i).getName().equalsIgnoreCase(this.newMeetingViewModel.getRoom())) {
                        selectedRoom = newMeetingViewModel.getMeetingRooms().get(i);
                        final MeetingRoomModel copySelectedRoom = selectedRoom;
                        ThreadPostUI.getInstance().post(() -> {
                            setMeetingsAvailability(copySelectedRoom.getOccupancyLimit());
                        });

                        if (selectedRoom.getBitmap() != null) {
                            ThreadPostUI.getInstance().post(() -> {
                                ivRoomImage.setImageBitmap(copySelectedRoom.getBitmap());
                            });
                        } else {
                            searchForImage = true;
                        }
                        // Only the first matching room is used.
                        break;
                    }
                }

                // A fetch happens only when a matching room was found and it had no bitmap yet.
                if (searchForImage && selectedRoom != null) {
                    String commandStr = "space/" + selectedRoom.getSpaceGuid() + "/photo";
                    final MeetingRoomModel copySelectedRoom = selectedRoom;

                    ThreadPostBackground.getInstance().post(() -> {
                        ApiResponse apiResponse = newMeetingViewModel.getApi().getSpaces2Api()
                                .sendApiRequest("GET", commandStr, null, null);

                        if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS && apiResponse.getBodyRaw() != null) {
                            // The raw body is treated as Base64 text and decoded into the image
                            // bytes.
                            byte[] decoded = Base64.decode(apiResponse.getBodyRaw(), Base64.DEFAULT);

                            try {
                                if (decoded != null) {
                                    ThreadPostUI.getInstance().post(() -> {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // The bitmap is decoded as mutable on the UI thread, then
                                        // cached on the room model and shown.
                                        options.inMutable = true;
                                        copySelectedRoom.setBitmap(BitmapFactory.decodeByteArray(decoded, 0, decoded.length, options));
                                        ivRoomImage.setImageBitmap(copySelectedRoom.getBitmap());
                                    });
                                }
                            } catch (Exception ex) {
                                Log.e(MeetingRoomListAdaptor.class.getName(), ex.getMessage());
                            }
                        }
                    });
                }
            });
    }

    /**
     * Sends DELETE to the reserve endpoint, with 204 in the status list argument and the reserve
     * GUID appended as a query string.
     */
    private ApiResponse reqDeleteMeeting() {
        return this.newMeetingViewModel.getApi().getSpaces2Api()
                .sendApiRequest("DELETE", "reserve", null, null, Arrays.asList(204),
                        "?reserve_guid=" + this.newMeetingViewModel.getReserveGuid());
    }

    /**
     * Builds a new reservation from the view model: one time slot per chosen slot with its from
     * and to times, and one invitee per view-model invitee copying id, type, contact number, email
     * and first name. The owner row from updateControls is not included.
     */
    private ApiResponse reqReserveMeeting() {
        ReservePost reservePost = new ReservePost();

        reservePost.setSpaceGuid(this.newMeetingViewModel.getSpaceGuid());
        reservePost.setTimeSlots(this.newMeetingViewModel.getChosenTimeSlots().stream()
                .map(a -> {
                    TimeSlot s = new TimeSlot();
                    s.setDateFrom(a.getFromTime());
                    s.setDateTo(a.getToTime());

                    return s;
                }).collect(Collectors.toList()));
        reservePost.setActive(true);
        reservePost.setInviteeList(this.newMeetingViewModel.getInvitees().stream().map(a -> {
            Individual individual = new Individual();

            individual.setId(a.getId());
            individual.setIndividualTypeId(a.getIndividualTypeId());
            individual.setContactNumber(a.getContactNumber());
            individual.setEmailAddress(a.getEmailAddress());
            individual.setFirstName(a.getFirstName());

            Invitee invitee = new Invitee();
            invitee.setIndividual(individual);

            return invitee;
        }).collect(Collectors.toList()));

        if (this.newMeetingViewModel.isTouchdownMode()) {
            reservePost.setReservationType("TOUCHDOWN");

            System.out.println(newMeetingViewModel.getOccupancyLimit());

            // Touchdown sends the larger of the invitee count and the seat count: for example, 3
            // invitees and 2 seats send 3.
            int maxNumPeople = Math.max(reservePost.getInviteeList().size(), this.newMeetingViewModel.getReserveSeats());

            reservePost.setNumberPeople(maxNumPeople);
        } else {
            reservePost.setReservationType("MEETING");
            // Meeting reservations always send one person, whatever the invitee count.
            reservePost.setNumberPeople(1);
        }

        // POST with 201 in the status list argument.
        return this.newMeetingViewModel.getApi().getSpaces2Api()
                .sendApiRequest("POST", "reserve", reservePost, null, Arrays.asList(201));
    }

    /**
     * Same mapping as reqReserveMeeting, except that the existing reserve GUID is set both on the
     * reservation and on every invitee, and the request is sent with PUT.
     */
    private ApiResponse reqUpdateMeeting() {
        Reserve reserve = new Reserve();

        reserve.setReserveGuid(this.newMeetingViewModel.getReserveGuid());
        reserve.setSpaceGuid(this.newMeetingViewModel.getSpaceGuid());
        reserve.setTimeSlots(this.newMeetingViewModel.getChosenTimeSlots().stream()
                .map(a -> {
                    TimeSlot s = new TimeSlot();
                    s.setDateFrom(a.getFromTime());
                    s.setDateTo(a.getToTime());

                    return s;
                }).collect(Collectors.toList()));
        reserve.setActive(true);
        reserve.setInviteeList(this.newMeetingViewModel.getInvitees().stream().map(a -> {
            Individual individual = new Individual();

            individual.setId(a.getId());
            individual.setIndividualTypeId(a.getIndividualTypeId());
            individual.setContactNumber(a.getContactNumber());
            individual.setEmailAddress(a.getEmailAddress());
            individual.setFirstName(a.getFirstName());

            Invitee invitee = new Invitee();
            invitee.setIndividual(individual);
            invitee.setReserve_guid(this.newMeetingViewModel.getReserveGuid());

            return invitee;
        }).collect(Collectors.toList()));

        if (this.newMeetingViewModel.isTouchdownMode()) {
            reserve.setReservationType("TOUCHDOWN");

            System.out.println(newMeetingViewModel.getOccupancyLimit());

            int maxNumPeople = Math.max(reserve.getInviteeList().size(), this.newMeetingViewModel.getReserveSeats());

            reserve.setNumberPeople(maxNumPeople);
        } else {
            reserve.setReservationType("MEETING");
            reserve.setNumberPeople(1);
        }

        return this.newMeetingViewModel.getApi().getSpaces2Api()
                .sendApiRequest("PUT", "reserve", reserve, null);
    }

    /**
     * Fetches seat reservations filtered by the buildingId query parameter; onCreateView keeps
     * only the approved ones.
     */
    public ApiResponse<ReservationList> reqSeatsList() {
        Map<String,String> queryParams = new HashMap<>();
        queryParams.put("buildingId", "W92");
        return this.newMeetingViewModel.getApi().getSpaces2Api().sendApiRequest("GET", "seat/reservation", null, ReservationList.class, null, queryParams);
    }

    /**
     * Fetches the profile whose names and department fill the owner row in updateControls.
     */
    public ApiResponse<DigitalIdProfile> reqDigitalId() {
        return this.newMeetingViewModel.getApi().getSpaces2Api().sendApiRequest("GET", "/digital-id-v1/profile", null, DigitalIdProfile.class);
    }

    /**
     * Does nothing until a date is chosen. It requests the spaces for that date and for the
     * current reservation type, maps each one to a MeetingRoomModel with Zoom support set false,
     * and stores the list in the view model. It then posts loadRoomImage, which moves straight
     * back to a background thread.
     */
    public void reqSpaces() {
        ThreadPostBackground.getInstance().post(() -> {
            if(this.newMeetingViewModel.getDate() != null) {

                Map<String,String> queryParams = new HashMap<>();
                // The date is sent in DateHelper.STANDARD_DATE format, matching the shared date
                // used by the time step.
                queryParams.put("date_from", DateHelper.STANDARD_DATE.format(
                        this.newMeetingViewModel.getDate()
                ));
                queryParams.put("reservation_type",
                        this.newMeetingViewModel.isTouchdownMode() ? "TOUCHDOWN" : "MEETING");

                ApiResponse apiResponse = this.newMeetingViewModel.getApi().getSpaces2Api().sendApiRequest("GET", "space", null, SpaceList.class, null, queryParams);
                if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                    List<MeetingRoomModel> meetingRoomModels = ((SpaceList) apiResponse.getResponseObject()).stream().map(a -> {
                        MeetingRoomModel m = new MeetingRoomModel();

                        m.setSpaceGuid(a.getSpaceGuid());
                        m.setName(a.getSpaceName());
                        m.setOccupancyLimit(a.getOccupancyLimit());
                        m.setOccupancyAvailable(a.getOccupancyAvailable());
                        m.setOccupancyAvailableDay(a.getOccupancyAvailableDay());
                        m.setZoomCapable(false);

                        return m;
                    }).collect(Collectors.toList());
                    this.newMeetingViewModel.setMeetingRooms(meetingRoomModels);

                    ThreadPostUI.getInstance().post(() -> {
                        loadRoomImage();
                    });
                }
            }
        });
    }
}

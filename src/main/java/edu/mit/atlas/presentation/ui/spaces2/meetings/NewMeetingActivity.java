/*
 * Runs a multi-step meeting reservation flow inside one fragment container, with the shared
 * NewMeetingViewModel holding the current step. onCreate fills the view model from the intent
 * extras and picks the first state. Each state change the view model reports reaches switchTo
 * through the listener, which swaps in the matching fragment or, for the seat state, opens another
 * activity. The fragments get the same view model from this activity and move the flow by calling
 * setCurrentState. The listener is registered in onCreate before any state is set and removed in
 * onDestroy.
 */
package edu.mit.atlas.presentation.ui.spaces2.meetings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.spaces2.Access;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.spaces2.seats.SeatReservationActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.MeetingReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewMeetingStateChangeListener;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewMeetingViewModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationModel;

import java.util.Date;

public class NewMeetingActivity extends MenuBaseActivity {
    /**
     * Extra key for a serialized ReservationModel; only a MeetingReservationModel under this key
     * puts the screen into edit mode.
     */
    public static final String BUNDLE_KEY_MEETING_RESERVATION = "reservation";
    /**
     * Extra key for a boolean that is read as false when absent.
     */
    public static final String BUNDLE_KEY_TOUCHDOWN_MODE = "touchdown_mode";

    private static final String TAG = NewMeetingActivity.class.getName();

    /**
     * State codes passed to setCurrentState and matched in switchTo; they only need to be
     * distinct, and 0 matches none of them.
     */
    public static final int MEETING_ROOMS_STATE = 2;
    public static final int NEW_MEETING_STATE = 1;
    public static final int SET_TIME_STATE = 3;
    public static final int SEARCH_MEMBER = 4;
    public static final int INVITEE = 5;
    public static final int SEAT_STATE = 6;
    public static final int NO_ACCESS = 7;

    private int currentState = 0;

    private NewMeetingViewModel newMeetingViewModel;
    /**
     * Kept in a field so that onDestroy removes the same instance that was added; a new lambda
     * would not match the registered one.
     */
    private final NewMeetingStateChangeListener stateChangeListener = (oldState, newState) -> switchTo(newState);
    private Access access;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default handler for uncaught exceptions on every thread in the process, not
        // just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        super.init();
        getSupportActionBar().hide();

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.Spaces2Primary, null));

        setContentView(R.layout.spaces2_fragment_holder);

        newMeetingViewModel = new ViewModelProvider(this).get(NewMeetingViewModel.class);
        // api is inherited from MenuBaseActivity and is handed over so the fragments can make
        // requests through the view model.
        newMeetingViewModel.setApi(api);

        // Registered before any setCurrentState call below, so a state set during onCreate can
        // reach switchTo.
        newMeetingViewModel.addNewMeetingStateChangeListener(stateChangeListener);

        // Defaults to the current date; an edited reservation overwrites it with its own date.
        newMeetingViewModel.setDate(new Date());

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();

            access = extras != null ? extras.getParcelable("access") : null;

            if (extras != null) {
                ReservationModel reservationModel = (ReservationModel) extras.getSerializable(BUNDLE_KEY_MEETING_RESERVATION);

                // If user has no access to touchdown spaces, show message
                if (access != null && access.getUser() && extras.getBoolean(BUNDLE_KEY_TOUCHDOWN_MODE, false)) {
                    // Returns before touchdown mode is set and before the default rooms state, so
                    // only the no-access screen is shown; for example, a user flag of true with
                    // touchdown_mode true leads here.
                    newMeetingViewModel.setCurrentState(NO_ACCESS);
                    return;
                }

                // An edited reservation can override this value below from its own reservation
                // type.
                newMeetingViewModel.setTouchdownMode(extras.getBoolean(BUNDLE_KEY_TOUCHDOWN_MODE, false));

                // Editing an existing meeting reservation
                if (reservationModel != null && reservationModel instanceof MeetingReservationModel) {
                    MeetingReservationModel meetingReservationModel = (MeetingReservationModel) reservationModel;

                    newMeetingViewModel.setEditable(true);
                    newMeetingViewModel.setDate(meetingReservationModel.getDate());
                    // Touchdown mode when the type equals "TOUCHDOWN" in any letter case, so for
                    // edits this replaces the value from the extra.
                    newMeetingViewModel.setTouchdownMode(meetingReservationModel.getReservationType().compareToIgnoreCase("TOUCHDOWN") == 0);
                    newMeetingViewModel.setReserveGuid(meetingReservationModel.getReserveGuid());
                    newMeetingViewModel.setSpaceGuid(meetingReservationModel.getSpaceGuid());
                    newMeetingViewModel.setRoom(meetingReservationModel.getRoom());
                    newMeetingViewModel.setChosenTimeSlots(meetingReservationModel.getTimeSlots());
                    newMeetingViewModel.setInvitees(meetingReservationModel.getInvitees());

                    newMeetingViewModel.setReserveSeats(meetingReservationModel.getNumberPeople());

                    // Edit mode opens at the meeting details step instead of the room list.
                    newMeetingViewModel.setCurrentState(NEW_MEETING_STATE);

                    return;
                }
            }
        }

        // Reached when there is no intent, no extras, or no meeting reservation in the extras, so
        // a new meeting starts at the room list.
        newMeetingViewModel.setCurrentState(MEETING_ROOMS_STATE);
    }

    @Override
    protected void onDestroy() {
        // The view model can outlive this activity across configuration changes, so the listener
        // is detached first to keep it from calling switchTo on a destroyed instance.
        newMeetingViewModel.removeNewMeetingStateChangeListener(stateChangeListener);
        super.onDestroy();
    }

    /**
     * Each fragment state replaces whatever is in the container with no back-stack entry, so the
     * system back button does not step back through states; an unknown code does nothing.
     */
    public void switchTo(int targetState) {
        switch (targetState) {
            case MEETING_ROOMS_STATE:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, MeetingRoomsFragment.class, null).commit();
                break;

            case NEW_MEETING_STATE:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, NewMeetingFragment.class, null).commit();
                break;

            case SET_TIME_STATE:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, SetTimeFragment.class, null).commit();
                break;

            case SEARCH_MEMBER:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, SearchMembersFragment.class, null).commit();
                break;

            case INVITEE:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, InviteeFragment.class, null).commit();
                break;

            case SEAT_STATE: //switch from meeting to seat mode
                // Leaves this flow for SeatReservationActivity and passes the view model's date
                // under "date", formatted with STANDARD_DATE.
                navToClass(SeatReservationActivity.class, false, "date", DateHelper.STANDARD_DATE.format(newMeetingViewModel.getDate()));
                break;

            case NO_ACCESS:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_view, NoAccessFragment.class, null).commit();
                break;
        }
    }
}

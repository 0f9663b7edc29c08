package edu.mit.atlas.presentation.ui.spaces2.seats;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.AvailableSeatList;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.FloorModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewSeatStateChangeListener;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewSeatViewModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ZoneModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

/**
 * Main driver class for the seat reservation functions. It provides a framework to load various
 * seats reservation views and acts as the state machine for the flow.
 */
public class SeatReservationActivity extends MenuBaseActivity {

    private static final String TAG = "edu.mit.atlas.presentation.ui.spaces2.seats.SeatReservationActivity";

    public static final int NEW_SEAT_STATE = 1;
    public static final int FLOORS = 2;
    public static final int ZONES = 3;
    public static final int SEATS = 4;


    public static final String BUNDLE_KEY_SEAT_RESERVATION = "reservation";

    private NewSeatViewModel newSeatViewModel;
    private final NewSeatStateChangeListener stateChangeListener = (src, status) -> switchTo(status);

    private int currentState = 0;


    /**
     * On create it initializes the view for the activity by hiding the action bar. It retrieves
     * the necessary data from the intent extras if available for editing purpose. By default it
     * sets the current state to {@link #NEW_SEAT_STATE}. Once initialized, it asynchronously
     * queries the seat data so that it can be used in various filtering and listing actions.
     *
     * @param savedInstanceState previously saved state of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This handler applies to every thread in the process, not only to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        super.init();
        getSupportActionBar().hide();

        Window window = this.getWindow();

        // setStatusBarColor only takes effect when system bar backgrounds are drawn and
        // translucent status is cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.Spaces2Primary, null));

        setContentView(R.layout.spaces2_fragment_holder);

        newSeatViewModel = new ViewModelProvider(this).get(NewSeatViewModel.class);
        newSeatViewModel.setApi(api);

        // Registered before the first setCurrentState call so that the initial state also loads
        // its fragment.
        newSeatViewModel.addNewSeatStateChangeListener(stateChangeListener);

        // On recreation the retained view model and the restored fragment already hold the flow.
        if (savedInstanceState != null && newSeatViewModel.getDate() != null) {
            return;
        }

        // Today is the default date. A reservation being edited or a "date" extra replaces it.
        newSeatViewModel.setDate(new Date());

        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            SeatReservationModel model;
            if (bundle != null) {
                ReservationModel item = (ReservationModel) bundle.getSerializable(BUNDLE_KEY_SEAT_RESERVATION);
                // An existing seat reservation switches the flow to editing and preselects its
                // seat, floor and zone from that reservation.
                if (item != null && item instanceof SeatReservationModel) {
                    model = (SeatReservationModel) item;
                    newSeatViewModel.setEditable(true);
                    newSeatViewModel.setSeatReservation(model);
                    newSeatViewModel.setDate(model.getDate());
                    newSeatViewModel.setSelectedSeat(((Supplier<SeatModel>) () -> {
                        SeatModel seat = new SeatModel();
                        seat.setId(model.getSeat().getId());
                        seat.setName(model.getSeat().getName());
                        return seat;
                    }).get());
                    newSeatViewModel.setSelectedFloor(((Supplier<FloorModel>) () -> {
                        FloorModel floor = new FloorModel();
                        floor.setId(model.getSeat().getFloor());
                        floor.setName(model.getSeat().getFloorName());
                        return floor;
                    }).get());

                    // The zone carries only a name, taken from the room number. Its id stays
                    // unset.
                    newSeatViewModel.setSelectedZone(((Supplier<ZoneModel>) () -> {
                        ZoneModel zone = new ZoneModel();
                        zone.setName(model.getSeat().getRoomNumber());
                        return zone;
                    }).get());
                } else {
                    String dateTxt = bundle.getString("date");
                    if (dateTxt != null) {
                        newSeatViewModel.setDate(DateHelper.parse(dateTxt));
                    }
                }
            }
        }

        newSeatViewModel.setCurrentState(NEW_SEAT_STATE);

        // The seat request runs off the UI thread. Outside editing, any selection is cleared once
        // the data is in.
        CompletableFuture.runAsync(() -> {
            /* Load all the seats that are available */
            this.reqSeatInfo(newSeatViewModel.getDate());

            if(!newSeatViewModel.isEditable()) {
                newSeatViewModel.clearSelection();
            }
        }).thenRunAsync(() -> {
            if (newSeatViewModel.isEditable()) {
                // In edit mode the selected floor was set from the reservation above, so the lists
                // narrow to that floor.
                newSeatViewModel.filterOnFloor(newSeatViewModel.getSelectedFloor().getId());
            }
        }).thenRunAsync(() -> {
            // If an earlier stage throws, this stage does not run and the fragments keep showing
            // the skeleton.
            newSeatViewModel.notifyDataLoaded(true);
        });
    }

    @Override
    protected void onDestroy() {
        newSeatViewModel.removeNewSeatStateChangeListener(stateChangeListener);
        super.onDestroy();
    }

    /**
     * This method handles the state transition of the state machine. This method will be invoked
     * automatically whenever the state change action is triggered by one of the control action.
     *
     * @param nextState the state whose fragment is shown next
     */
    public void switchTo(int nextState) {
        // Each switch replaces the current fragment with a new instance. An unknown state leaves
        // the screen unchanged.
        switch (nextState) {
            case NEW_SEAT_STATE:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container_view, SeatReservationFragment.class, null)
                        .commit();
                break;
            case FLOORS:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container_view, FloorsFragment.class, null)
                        .commit();
                break;
            case ZONES:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container_view, ZonesFragment.class, null)
                        .commit();
                break;
            case SEATS:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container_view, SeatsFragment.class, null)
                        .commit();
                break;
        }
    }

    /**
     * This will query and retrieve all the seats available for all the floors.
     *
     * @param date the day to query the available seats for
     * @return the response of the API request
     */
    public ApiResponse reqSeatInfo(Date date) {
        ApiResponse response = null;

        Map<String, String> queryMap = new HashMap();
        queryMap.put("buildingId", "W92");
        // dateFrom and dateTo are formatted from the same date, so the query covers a single day.
        queryMap.put("dateTo", DateHelper.STANDARD_DATE.format(date));
        queryMap.put("dateFrom", DateHelper.STANDARD_DATE.format(date));

        // This request blocks, so the method is called from the background stage in onCreate.
        response = newSeatViewModel.getApi().
                getSpaces2Api().sendApiRequest("GET", "seat/available", null,
                        AvailableSeatList.class, null, queryMap);

        // On failure the earlier seat list and filters are left as they were, and the response is
        // still returned.
        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            AvailableSeatList availableSeatList = (AvailableSeatList) response.getResponseObject();
            newSeatViewModel.setAvailableSeatList(availableSeatList);
            // Reset so the filtered lists start again from the full new seat list.
            newSeatViewModel.resetFilteredLists();
        }

        return response;
    }
}

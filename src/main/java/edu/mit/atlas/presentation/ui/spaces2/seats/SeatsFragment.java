/*
 * Shows the seat list of the seat reservation flow and stores a tapped seat as the selection on
 * the activity-scoped NewSeatViewModel. The view starts with a loading skeleton and registers for
 * data-loaded callbacks. A successful load replaces the skeleton with the view model's filtered
 * seats, which depend on the floor or zone chosen earlier. Back returns to the view model's
 * previous state, and picking a seat returns to the main reservation screen.
 */
package edu.mit.atlas.presentation.ui.spaces2.seats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewSeatDataLoadedListener;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewSeatViewModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatModel;

import java.util.List;

/**
 * View for the seats fragment. It handles the click action on the back button and displays the
 * list of seats.
 */
public class SeatsFragment extends Fragment implements NewSeatDataLoadedListener {
    private static final String TAG = "edu.mit.atlas.presentation.ui.spaces2.seats.SeatsFragment";
    private ViewGroup viewGroup;

    private RecyclerView rvItemList;
    private View shSkeletonLayout;
    private FilterListAdaptor adapter;
    private List<SeatModel> seats;
    private FilterItem chosenItem;
    private NewSeatViewModel newSeatViewModel;

    /**
     * On create view it binds the view widgets to the controller.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewGroup = (ViewGroup) inflater.inflate(R.layout.spaces2_seat_filter_list, container, false);

        // Using the activity as owner gives this fragment the same view model instance, and so the
        // same seat data and selections, as the activity and the floor and zone pickers.
        newSeatViewModel = new ViewModelProvider(getActivity()).get(NewSeatViewModel.class);

        bindControls();
        // Registered after bindControls so a callback finds the list and skeleton already bound;
        // the matching removal in onDestroyView stops later loads from reaching this view.
        newSeatViewModel.addNewSeatDataLoadedListener(this);
        return viewGroup;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        newSeatViewModel.removeNewSeatDataLoadedListener(this);
    }

    private void bindControls() {
        Button btnBack = (Button) viewGroup.findViewById(R.id.btnBack);
        TextView tvTitle = (TextView) viewGroup.findViewById(R.id.tvTitle);
        Button btnApply = (Button) viewGroup.findViewById(R.id.btnApply);
        shSkeletonLayout = viewGroup.findViewById(R.id.shSkeletonLayout);

        btnBack.setOnClickListener(o -> {
            // Back uses the state the view model stored as previous rather than a fixed screen.
            newSeatViewModel.setCurrentState(newSeatViewModel.getPrevState());
        });

        tvTitle.setText("Seats");
        btnApply.setText("Done");
        btnApply.setVisibility(View.GONE);

        rvItemList = viewGroup.findViewById(R.id.rvItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvItemList.setLayoutManager(layoutManager);
        rvItemList.setHasFixedSize(false);

        // Until a successful load arrives, only the skeleton is visible.
        shSkeletonLayout.setVisibility(View.VISIBLE);
        rvItemList.setVisibility(View.GONE);

    }

    @Override
    public void onDataLoaded(boolean isSuccess) {
        if(isSuccess) {
            // The adapter wraps the filtered seat list as it stands at this load. The callback can
            // run on the activity's asynchronous load chain, so the view changes are posted
            // through ThreadPostUI.
            adapter = new FilterListAdaptor(getContext(), newSeatViewModel.getFilteredSeats(), this::setSeat);
            ThreadPostUI.getInstance().post(() -> {
                rvItemList.setAdapter(adapter);
                shSkeletonLayout.setVisibility(View.GONE);
                rvItemList.setVisibility(View.VISIBLE);
            });
        } else {
            // A failed load keeps the skeleton showing and the list hidden.
            ThreadPostUI.getInstance().post(() -> {
                shSkeletonLayout.setVisibility(View.VISIBLE);
                rvItemList.setVisibility(View.GONE);
            });
        }
    }

    private void setSeat(FilterItem chosenItem) {
        this.chosenItem = chosenItem;
        // The cast requires each item in getFilteredSeats to be a SeatModel. Only the seat changes
        // here: unlike the floor and zone pickers, this does not refilter or touch the floor and
        // zone.
        newSeatViewModel.setSelectedSeat((SeatModel) this.chosenItem);
        newSeatViewModel.setCurrentState(SeatReservationActivity.NEW_SEAT_STATE);
    }

}

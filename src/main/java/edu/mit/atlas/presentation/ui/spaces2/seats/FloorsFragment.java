/*
 * Shows the floor list of the seat reservation flow and turns a tapped floor into a selection on
 * the activity-scoped NewSeatViewModel. onCreateView binds the controls with a loading skeleton
 * showing, then registers for data-loaded callbacks. onDataLoaded swaps the skeleton for the
 * filtered floors, and setFloor records the choice. Both exits, back or pick, go through
 * setCurrentState, and the activity's state listener answers by replacing this fragment.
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
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.FloorModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewSeatDataLoadedListener;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewSeatViewModel;

import java.util.List;

/**
 * View for the floors fragment. It handles the click action on the back button and displays the
 * floors list on the screen.
 */
public class FloorsFragment extends Fragment implements NewSeatDataLoadedListener {
    private static final String TAG = "edu.mit.atlas.presentation.ui.spaces2.seats.FloorsFragment";
    private ViewGroup viewGroup;

    private RecyclerView rvItemList;
    private View shSkeletonLayout;
    private FilterListAdaptor adapter;
    private List<FilterItem> floors;
    private NewSeatViewModel newSeatViewModel;
    private FilterItem chosenItem;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewGroup = (ViewGroup) inflater.inflate(R.layout.spaces2_seat_filter_list, container, false);

        // Scoped to the activity, so this fragment shares the loaded seat data and current
        // selections with the activity and its other fragments.
        newSeatViewModel = new ViewModelProvider(getActivity()).get(NewSeatViewModel.class);

        bindControls();

        // Registered only after bindControls, so a callback finds rvItemList and the skeleton
        // already set up; onDestroyView removes it again.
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
            // Back goes to whatever state the view model recorded as previous, not to a fixed
            // screen.
            newSeatViewModel.setCurrentState(newSeatViewModel.getPrevState());
        });

        tvTitle.setText("Floors");
        btnApply.setText("Done");
        btnApply.setVisibility(View.GONE);

        rvItemList = viewGroup.findViewById(R.id.rvItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvItemList.setLayoutManager(layoutManager);
        rvItemList.setHasFixedSize(false);

        // The skeleton stays up until onDataLoaded(true) replaces it with the list.
        shSkeletonLayout.setVisibility(View.VISIBLE);
        rvItemList.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(boolean isSuccess) {
        if(isSuccess) {
            // A new adapter is built over the current filtered floors on each successful load. The
            // callback can come from the activity's asynchronous load chain, so the view changes
            // are posted through ThreadPostUI rather than made here.
            adapter = new FilterListAdaptor(getContext(), newSeatViewModel.getFilteredFloors(), this::setFloor);
            ThreadPostUI.getInstance().post(() -> {
                rvItemList.setAdapter(adapter);
                shSkeletonLayout.setVisibility(View.GONE);
                rvItemList.setVisibility(View.VISIBLE);
            });
        } else {
            // On failure the list stays hidden and the skeleton remains in its place.
            ThreadPostUI.getInstance().post(() -> {
                shSkeletonLayout.setVisibility(View.VISIBLE);
                rvItemList.setVisibility(View.GONE);
            });
        }
    }

    private void setFloor(FilterItem chosenItem) {
        this.chosenItem = chosenItem;
        FloorModel floor = (FloorModel) chosenItem;
        // A floor with a null id is the catch-all entry: it drops all filtering and every
        // selection instead of narrowing to one floor.
        if(floor.getId() == null) {
            newSeatViewModel.resetFilteredLists();
            newSeatViewModel.clearSelection();
        } else {
            // Zone and seat are cleared because a choice made under the previous floor may not
            // belong to the new one.
            newSeatViewModel.filterOnFloor(floor.getId());
            newSeatViewModel.setSelectedFloor(floor);
            newSeatViewModel.setSelectedZone(null);
            newSeatViewModel.setSelectedSeat(null);
        }

        // Both branches return to the main reservation screen, which the activity's switchTo shows
        // as SeatReservationFragment.
        newSeatViewModel.setCurrentState(SeatReservationActivity.NEW_SEAT_STATE);
    }
}

/*
 * Shows the zone list of the seat reservation flow and turns a tapped zone into a zone selection,
 * along with the matching floor, on the activity-scoped NewSeatViewModel. The view starts with a
 * loading skeleton and registers for data-loaded callbacks. onDataLoaded then fills the list from
 * the filtered zones. setZone narrows the data to the zone's floor, selects the zone, looks up
 * that floor among the filtered floors to select it too, and returns to the main reservation
 * screen.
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
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ZoneModel;

/**
 * View for the zones fragment. It handles the click action on the back button and displays the
 * list of zones.
 */
public class ZonesFragment extends Fragment implements NewSeatDataLoadedListener {

    private static final String TAG = "edu.mit.atlas.presentation.ui.spaces2.seats.ZonesFragment";
    private ViewGroup viewGroup;

    private RecyclerView rvItemList;
    private View shSkeletonLayout;
    private FilterListAdaptor adapter;
    private FilterItem chosenItem;
    private NewSeatViewModel newSeatViewModel;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewGroup = (ViewGroup) inflater.inflate(R.layout.spaces2_seat_filter_list, container, false);

        // The activity-scoped view model is what carries the loaded seat data and selections
        // between this fragment, the activity and the other pickers.
        newSeatViewModel = new ViewModelProvider(getActivity()).get(NewSeatViewModel.class);

        bindControls();
        // Registered after bindControls so a callback finds the list and skeleton ready;
        // onDestroyView removes it again.
        newSeatViewModel.addNewSeatDataLoadedListener(this);

        // The adapter field is only assigned in onDataLoaded, so this attaches whatever adapter
        // the fragment instance already holds. The list still stays hidden behind the skeleton
        // until a load arrives.
        rvItemList.setAdapter(adapter);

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
            // Back returns to the view model's recorded previous state.
            newSeatViewModel.setCurrentState(newSeatViewModel.getPrevState());
        });

        tvTitle.setText("Zones");
        btnApply.setText("Done");
        btnApply.setVisibility(View.GONE);

        rvItemList = viewGroup.findViewById(R.id.rvItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvItemList.setLayoutManager(layoutManager);
        rvItemList.setHasFixedSize(false);

        shSkeletonLayout.setVisibility(View.VISIBLE);
        rvItemList.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(boolean isSuccess) {
        if(isSuccess) {
            // Each successful load builds a fresh adapter over the current filtered zones. The
            // view updates are posted through ThreadPostUI because the callback can come from the
            // activity's asynchronous load chain.
            adapter = new FilterListAdaptor(getContext(), newSeatViewModel.getFilteredZones(), this::setZone);
            ThreadPostUI.getInstance().post(() -> {
                rvItemList.setAdapter(adapter);
                shSkeletonLayout.setVisibility(View.GONE);
                rvItemList.setVisibility(View.VISIBLE);
            });
        } else {
            ThreadPostUI.getInstance().post(() -> {
                shSkeletonLayout.setVisibility(View.VISIBLE);
                rvItemList.setVisibility(View.GONE);
            });
        }
    }

    private void setZone(FilterItem chosenItem) {
        this.chosenItem = chosenItem;
        ZoneModel zone = (ZoneModel) this.chosenItem;
        // A zone with a null id is the catch-all entry: it removes filtering and clears every
        // selection.
        if(zone.getId() == null) {
            newSeatViewModel.resetFilteredLists();
            newSeatViewModel.clearSelection();
        } else {
            // Filtering uses the zone's floor, not the zone, so the other lists are narrowed to
            // that whole floor.
            newSeatViewModel.filterOnFloor(zone.getFloor());
            newSeatViewModel.setSelectedZone((ZoneModel) this.chosenItem);
            // The floor selection follows the zone. For example, a zone whose floor is "3" selects
            // the filtered floor with id "3". If no floor matches, the floor selection is left
            // unchanged.
            newSeatViewModel.getFilteredFloors().stream()
                    .filter(o -> {
                        FloorModel f = (FloorModel) o;
                        String fid = f.getId();
                        // Null floor ids, such as the catch-all entry, are skipped, and compareTo
                        // equal to 0 means the strings are equal.
                        return (fid != null && fid.compareTo(zone.getFloor()) == 0);
                    }).findFirst().ifPresent(o -> {
                        newSeatViewModel.setSelectedFloor((FloorModel)o);
                    });
        }
        // Both branches end on the main reservation screen, which the activity's switchTo shows as
        // SeatReservationFragment.
        newSeatViewModel.setCurrentState(SeatReservationActivity.NEW_SEAT_STATE);
    }
}

/*
 * A bottom sheet asks whether the user is partially or fully vaccinated and passes the answer to
 * the walkthrough sheet. onViewCreated fills a RecyclerView with two fixed labels through the
 * inner adapter. Tapping a row sends that row's label text to navigateToSheet. navigateToSheet
 * picks the walkthrough state, shows the next sheet on the activity's fragment manager, and
 * dismisses this sheet.
 */
package edu.mit.atlas.presentation.ui.vaccine.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.infrastructure.Covid19SettingsImpl;
import edu.mit.atlas.presentation.ui.travel.SimpleInitiallyExpandedBottomSheetFragment;

import java.util.ArrayList;

public class CovidVaccineStateSheet extends SimpleInitiallyExpandedBottomSheetFragment{

    private Covid19Settings covid19Settings;

    TextView promptTv;

    public static CovidVaccineStateSheet newInstance(String param1, String param2) {
        CovidVaccineStateSheet fragment = new CovidVaccineStateSheet();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_covid_vaccine_state_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        covid19Settings = new Covid19SettingsImpl(getContext());

        // Set the adapter

            RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.covid_vaccine_walkthrough_options_list);
            // The adapter keeps a reference to this sheet so that row taps can reach
            // navigateToSheet.
            VaccineStateRecyclerAdapter myRecyclerViewAdapter = new VaccineStateRecyclerAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            ArrayList<String> states = new ArrayList<>();
            states.add("Partially vaccinated");
            states.add("Fully vaccinated");

            recyclerView.setHasFixedSize(false);
            // The states are set before the adapter is attached, because getItemCount reads the
            // list and would fail if it were still null.
            myRecyclerViewAdapter.setVaccineStates(states);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(myRecyclerViewAdapter);




        promptTv = (TextView)getView().findViewById(R.id.covid_vaccine_walkthrough_prompt_lbl);

    }

    /**
     * An inner adapter in which every row is an ItemHolder showing one state string, indexed by
     * position.
     */
    public class VaccineStateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<String> states;
        private CovidVaccineStateSheet parent;
        public VaccineStateRecyclerAdapter(CovidVaccineStateSheet sheet) {
            parent = sheet;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_covid_vaccine_walkthrough, viewGroup, false);
            return new ItemHolder(view, this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder creates only ItemHolder rows, so this check always passes.
            if (holder instanceof ItemHolder) {
                String state = states.get(position);
                ((ItemHolder) holder).setState(state);
            }
        }

        @Override
        public int getItemCount() {
            return states.size();
        }

        public void setVaccineStates(ArrayList<String> states) {
            this.states = states;
            // Redraws every row for the new list.
            super.notifyDataSetChanged();
        }

        public void setSelectedState(String state) {

            parent.navigateToSheet(state);
        }

        private class ItemHolder extends RecyclerView.ViewHolder {
            TextView optionLabel;
            VaccineStateRecyclerAdapter parent;

            public ItemHolder(@NonNull View view, VaccineStateRecyclerAdapter parent) {
                super(view);
                this.parent = parent;
                this.optionLabel = view.findViewById(R.id.covid_vaccine_walkthrough_options_lbl);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the text the row currently displays, so the choice depends on the
                        // shown label rather than on a stored value.
                        ItemHolder.this.parent.setSelectedState(optionLabel.getText().toString());
                    }
                });
            }

            public void setState(String stateText){
                this.optionLabel.setText(stateText);
            }
        }
    }

    /**
     * Any label containing "partially" maps to partially, ignoring case under the default locale.
     * Every other label, including "Fully vaccinated", maps to fully, so renamed labels must keep
     * that word. The state is set before show so it is in place when the new sheet builds its
     * view. Dismissing after show leaves only the new sheet open.
     */
    public void navigateToSheet(String state) {
        CovidVaccineWalkthroughSheet covidVaccineWalkthroughSheet = new CovidVaccineWalkthroughSheet();

        if (state.toLowerCase().contains("partially"))
            covidVaccineWalkthroughSheet.setState(CovidVaccineWalkthroughSheet.VaccineState.partially);
        else {
            covidVaccineWalkthroughSheet.setState(CovidVaccineWalkthroughSheet.VaccineState.fully);
        }

        covidVaccineWalkthroughSheet.show(getActivity().getSupportFragmentManager(), "ModalBottomSheet");
        dismiss();
    }


}

/*
 * The second step of the walkthrough lists vaccine companies from the COVID-19 settings and turns
 * the user's choice into a new VaccineProof that opens the upload activity. The state set through
 * setState decides the heading and which companies appear; partially vaccinated offers only
 * companies needing more than one shot. The adapter has two modes keyed on selectedCompany:
 * company rows first, then numbered shot rows once a company is chosen. Choosing a company
 * computes a shot count and starts the upload before the rows switch to shot numbers.
 */
package edu.mit.atlas.presentation.ui.vaccine.fragments;

import android.content.Intent;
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
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.infrastructure.Covid19SettingsImpl;
import edu.mit.atlas.presentation.ui.travel.SimpleInitiallyExpandedBottomSheetFragment;
import edu.mit.atlas.presentation.ui.vaccine.Covid19VaccinationUploadActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CovidVaccineWalkthroughSheet extends SimpleInitiallyExpandedBottomSheetFragment{

    private Covid19Settings covid19Settings;

    TextView promptTv;
    TextView tvHeading;
    /**
     * The caller sets this through setState before the view is created. If it stays null, the
     * layout's default heading is left in place and the adapter treats it like partially.
     */
    private VaccineState state;

    public enum VaccineState {
        partially,
        fully
    }

    public static CovidVaccineWalkthroughSheet newInstance(String param1, String param2) {
        CovidVaccineWalkthroughSheet fragment = new CovidVaccineWalkthroughSheet();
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
        return inflater.inflate(R.layout.fragment_covid_vaccine_walkthrough_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        covid19Settings = new Covid19SettingsImpl(getContext());

        // Set the adapter

        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.covid_vaccine_walkthrough_options_list);
        VaccineWalkthroughRecyclerAdapter myRecyclerViewAdapter = new VaccineWalkthroughRecyclerAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        ArrayList<VaccineCompany> companies = new ArrayList<>();
        // Copied into a new list, so the adapter holds its own ArrayList of the configured
        // companies.
        companies.addAll(covid19Settings.getVaccineCompanies());

        recyclerView.setHasFixedSize(false);
        // Companies must be set before the adapter is attached, because getItemCount reads them.
        myRecyclerViewAdapter.setVaccineCompanies(companies);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myRecyclerViewAdapter);



        promptTv = (TextView)getView().findViewById(R.id.covid_vaccine_walkthrough_prompt_lbl);
        tvHeading = (TextView)getView().findViewById(R.id.covid_vaccine_walkthrough_tv_heading);
        if(state == VaccineState.partially){
            tvHeading.setText("Partially Vaccinated");
        }else if(state == VaccineState.fully){
            tvHeading.setText("Fully Vaccinated");
        }

    }

    /**
     * A non-null selectedCompany switches the rows from companies to shot numbers. shotCount holds
     * the last count passed to navigateToUpload.
     */
    public class VaccineWalkthroughRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<VaccineCompany> companies;
        private VaccineCompany selectedCompany;
        private int shotCount;
        private CovidVaccineWalkthroughSheet parent;
        public VaccineWalkthroughRecyclerAdapter(CovidVaccineWalkthroughSheet sheet) {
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
            if (holder instanceof ItemHolder) {

                // Repeats the filter from getItemCount so that positions line up. Example for
                // partially with companies A (2 shots), B (1 shot) and C (3 shots): the list is
                // [A, C] and the count is 2.
                List<VaccineCompany> list = parent.state == VaccineState.fully ?  companies : companies.stream().filter(vc -> vc.getNumberOfShots() > 1).collect(Collectors.toList());
                if(selectedCompany == null){
                    VaccineCompany company = list.get(position);

                    ((ItemHolder) holder).updateView(company.getCompanyName());
                    ((ItemHolder) holder).setCompany(company);
                }else{
                    // Shot rows are numbered by position: position 0 shows "1 Shot" and position 1
                    // shows "2 Shots". The row count is still the size of the company list, not
                    // the chosen company's shot count.
                    int number = position +1;
                    String shotsString = number==1 ? String.valueOf(number) + " Shot" : String.valueOf(number) + " Shots" ;
                    ((ItemHolder) holder).setNumber(number);
                    ((ItemHolder) holder).updateView(shotsString);
                }

            }
        }

        @Override
        public int getItemCount() {
            if (parent.state == VaccineState.fully)
                return companies.size();

            return (int) companies.stream().filter(vc -> vc.getNumberOfShots() > 1).count();
        }

        public void setVaccineCompanies(ArrayList<VaccineCompany> companies) {
            this.companies =  companies;
            super.notifyDataSetChanged();
        }

        public boolean hasSelectedCompany() {
            return this.selectedCompany != null;
        }

        /**
         * Fully vaccinated sends the company's full shot count; otherwise 1 is sent. With company
         * A above, fully gives (A, 2) and partially gives (A, 1). setShotCount navigates right
         * away, and the rebind that follows switches the rows to shot numbers.
         */
        public void setSelectedCompany(VaccineCompany selectedCompany) {
            this.selectedCompany = selectedCompany;
            System.out.println(selectedCompany.toString());
            if(parent.state == VaccineState.fully)
                setShotCount(this.selectedCompany.getNumberOfShots());
            else
                setShotCount(1);
            super.notifyDataSetChanged();
        }

        /**
         * Every call starts a new upload activity, so a later tap on a shot row starts another one
         * with that row's number.
         */
        public void setShotCount(int shotCount) {
            this.shotCount = shotCount;
            parent.navigateToUpload(selectedCompany.getMedicalVaccineCompanyGuid(), this.shotCount);
        }

        private class ItemHolder extends RecyclerView.ViewHolder {
            TextView optionLabel;
            VaccineWalkthroughRecyclerAdapter parent;
            VaccineCompany company;
            int number;

            public ItemHolder(@NonNull View view, VaccineWalkthroughRecyclerAdapter parent) {
                super(view);
                this.parent = parent;
                this.optionLabel = view.findViewById(R.id.covid_vaccine_walkthrough_options_lbl);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before a company is chosen, a tap selects this row's company; after
                        // that, a tap sends this row's shot number.
                        if (!parent.hasSelectedCompany())
                            ItemHolder.this.parent.setSelectedCompany(company);
                        else {
                            ItemHolder.this.parent.setShotCount(number);
                        }
                    }
                });
            }

            public void updateView(String text) {
                this.optionLabel.setText(text);
            }

            public void setCompany(VaccineCompany company) {
                this.company = company;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }
    }

    /**
     * Builds a proof from the company guid and shot count, passes it to the upload activity under
     * the "PROOF" extra key, then closes this sheet.
     */
    public void navigateToUpload(String companyId, int shotCount) {
    System.out.println(companyId);
    System.out.println(shotCount);
        VaccineProof proof = new VaccineProof(companyId, shotCount);

        Intent intent = new Intent(getActivity(), Covid19VaccinationUploadActivity.class);
        intent.putExtra("PROOF", proof);
        startActivity(intent);
        dismiss();
    }

    /**
     * Must be called before the view is created, because onViewCreated chooses the heading only
     * once. The adapter reads the state again on every count, bind and company selection.
     */
    public void setState(VaccineState state) {
        this.state = state;
    }
}

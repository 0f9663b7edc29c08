/*
 * Shows a bottom sheet that lets the user choose how to submit a vaccine health card: one list
 * offers image upload and QR scan, a second list offers manual entry. The hosting context must
 * implement HealthCardSubmitOption, which onAttach enforces. A tap on a row reads that row's
 * visible label, passes it through the adapter to navigateToOption, maps it to a HealthCardOption,
 * reports it to the host and closes the sheet. Each row is a two-string list holding a label and
 * an icon glyph.
 */
package edu.mit.atlas.presentation.ui.vaccine.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.infrastructure.Covid19SettingsImpl;
import edu.mit.atlas.presentation.ui.component.HealthCardSubmitOption;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.travel.SimpleInitiallyExpandedBottomSheetFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CovidVaccineHealthCardSheet extends SimpleInitiallyExpandedBottomSheetFragment {
    private Covid19Settings covid19Settings;
    TextView promptTv;
    private HealthCardSubmitOption healthCardSubmitOption;

    /**
     * Values handed to the host's onHealthCardOptionPicked; navigateToOption chooses one by
     * matching the row label text.
     */
    public enum HealthCardOption{
        scan,
        image,
        manual
    }

    public static CovidVaccineHealthCardSheet newInstance(String param1, String param2) {
        CovidVaccineHealthCardSheet fragment = new CovidVaccineHealthCardSheet();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking at attach time makes a host without the callback fail as soon as the sheet is
        // shown, not on the first tap.
        if(context instanceof HealthCardSubmitOption){
            healthCardSubmitOption = (HealthCardSubmitOption) context;
        }
        else{
            throw new RuntimeException(context.toString() + " must implement healthCardSubmitOption");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach; navigateToOption dereferences it, so picks are only forwarded while
        // the sheet is attached.
        healthCardSubmitOption = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_covid_vaccine_health_card_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        covid19Settings = new Covid19SettingsImpl(getContext());

        // image and QR code options
        RecyclerView listState = (RecyclerView)getView().findViewById(R.id.rvVaccineHealthCards);
        CovidVaccineHealthCardSheet.CovidVaccineHealthCardRecyclerAdapter adapterState = new CovidVaccineHealthCardSheet.CovidVaccineHealthCardRecyclerAdapter(this);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext());

        // Each entry is [label, icon glyph]; ItemHolder.setState reads index 0 as the label and
        // index 1 as the icon text.
        ArrayList s = new ArrayList<List<String>>();

        // These labels drive routing: "Upload Image" lowercases to "upload image", which has no
        // "scan" but contains "image", so it maps to image, and "Scan QR Code" maps to scan.
        // Renaming a label can change the option it fires.
        s.add(Arrays.asList("Upload Image", getContext().getResources().getString(R.string.ic_image)));
        s.add(Arrays.asList("Scan QR Code", getContext().getResources().getString(R.string.ic_qr_code)));

        listState.setHasFixedSize(false);
        // The rows must be set before the adapter is attached, because getItemCount reads the list
        // directly.
        adapterState.setVaccineStates(s);

        listState.setLayoutManager(layoutManager);
        listState.setAdapter(adapterState);

        // manual upload option
        RecyclerView listStateManual = (RecyclerView)getView().findViewById(R.id.rvVaccineManualUpload);
        // A second adapter with the same sheet as parent, so taps in either list reach
        // navigateToOption.
        CovidVaccineHealthCardSheet.CovidVaccineHealthCardRecyclerAdapter adapterStateManual = new CovidVaccineHealthCardSheet.CovidVaccineHealthCardRecyclerAdapter(this);
        LinearLayoutManager layoutManagerManual
                = new LinearLayoutManager(getContext());

        ArrayList<List<String>> sManual = new ArrayList<List<String>>();

        sManual.add(Arrays.asList("Manual upload", getContext().getResources().getString(R.string.ic_keyboard)));

        listStateManual.setHasFixedSize(false);
        adapterStateManual.setVaccineStates(sManual);

        listStateManual.setLayoutManager(layoutManagerManual);
        listStateManual.setAdapter(adapterStateManual);

        promptTv = (TextView)getView().findViewById(R.id.covid_vaccine_health_card_lbl);



    }

    /**
     * Substrings are tested in order scan, image, manual, lowercased with the default locale, so a
     * label containing both "scan" and "image" counts as scan. A label that matches none still
     * dismisses the sheet without notifying the host.
     */
    public void navigateToOption(String option) {
        if (option.toLowerCase().contains("scan")) {
            healthCardSubmitOption.onHealthCardOptionPicked(HealthCardOption.scan);
        } else if (option.toLowerCase().contains("image")) {
            healthCardSubmitOption.onHealthCardOptionPicked(HealthCardOption.image);
        } else if (option.toLowerCase().contains("manual")) {
            healthCardSubmitOption.onHealthCardOptionPicked(HealthCardOption.manual);
        }
        dismiss();
    }

    /**
     * Binds rows from a list of [label, icon] pairs. A tap passes from ItemHolder to
     * setSelectedState and then to the owning sheet.
     */
    public class CovidVaccineHealthCardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private ArrayList<List<String>> states;
        private CovidVaccineHealthCardSheet parent;

        public CovidVaccineHealthCardRecyclerAdapter(CovidVaccineHealthCardSheet parent){
            this.parent = parent;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_covid_health_card,
                            parent,
                            false);
            return new ItemHolder(v, this);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof ItemHolder) {
                List<String> s = this.states.get(position);
                ((ItemHolder) holder).setState(s);
            }
        }

        @Override
        public int getItemCount() {
            return this.states.size();
        }

        public void setVaccineStates(ArrayList<List<String>> s)
        {
            this.states = s;
            // Redraws the whole list, because the entire backing list is replaced.
            super.notifyDataSetChanged();
        }

        /**
         * The selection is identified by the visible label text, not by the row position.
         */
        public void setSelectedState(String s){
            parent.navigateToOption(s);
        }

        private class ItemHolder extends RecyclerView.ViewHolder {
            CovidVaccineHealthCardRecyclerAdapter parent;
            TextView optionLabel;
            IconTextView optionIconLabel;

            public ItemHolder(View v, CovidVaccineHealthCardRecyclerAdapter parent) {
                super(v);
                this.parent = parent;
                this.optionLabel = v.findViewById(R.id.covid_vaccine_health_card_option_lbl);
                this.optionIconLabel = v.findViewById(R.id.iconTextViewOption);
                // The icon strings are glyphs, so the solid Font Awesome style must be set for
                // them to render as icons.
                this.optionIconLabel.setStyle(IconTextView.FontAwesomeStyle.solid);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is read at click time, so the value sent is whatever setState
                        // last bound to this recycled holder.
                        String s = ItemHolder.this.optionLabel.getText().toString();
                        parent.setSelectedState(s);
                    }
                });
            }

            public void setState(List<String> s){
                this.optionLabel.setText(s.get(0));
                this.optionIconLabel.setText(s.get(1));
            }
        }
    }
}

/*
 * Turns a list of vaccination proofs into rows inflated from list_vaccine_proof_item. Each holder
 * keeps the proof last bound to it and, when tapped, passes that proof to the
 * IVaccineProofSelectionListener given at construction. Private helpers turn a vaccine type id
 * into its name and look up display text in mapTexts, with a default as fallback.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.domain.covid19.vaccine.IVaccineProofSelectionListener;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.domain.covid19.vaccine.VaccineType;

import java.util.HashMap;
import java.util.List;

public class VaccinationProofListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = VaccinationProofListAdapter.class.getName();
    private List<VaccineProof> itemList;
    private HashMap<String, String> mapTexts;
    private Context ctx;
    private IVaccineProofSelectionListener selectionListener;
    private List<VaccineType> vaccineTypes;

    /**
     * Stores the references exactly as passed. itemList must not be null, because getItemCount
     * reads its size.
     */
    public VaccinationProofListAdapter(List<VaccineProof> itemList, List<VaccineType> vaccineTypes, Context ctx, IVaccineProofSelectionListener vaccineProofSelectionListener, HashMap<String, String> mapTexts) {
        this.itemList = itemList;
        this.ctx = ctx;
        this.vaccineTypes = vaccineTypes;
        this.selectionListener = vaccineProofSelectionListener;
        this.mapTexts = mapTexts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(edu.mit.atlas.R.layout.list_vaccine_proof_item, parent, false);
        // A click listener is attached once per inflated view here; later bindings only change
        // which proof that listener reports.
        return new VaccinationProofHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from onCreateViewHolder, so this check only guards the cast.
        if (holder instanceof VaccinationProofHolder) {
            VaccinationProofHolder vs = (VaccinationProofHolder) holder;

            VaccineProof row = itemList.get(position);
            // A null entry skips binding, so the holder keeps the proof it was given before.
            if (row != null) {
                vs.setRowData(row);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    private class VaccinationProofHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView tvType;
        private TextView tvStatus;
        private TextView tvDate;
        /**
         * Read when the row is tapped, not when the listener is created, so a recycled holder
         * reports the proof bound to it most recently.
         */
        private VaccineProof row;

        public VaccinationProofHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(edu.mit.atlas.R.id.vaccine_type_lbl);
            tvStatus = (TextView) itemView.findViewById(edu.mit.atlas.R.id.vaccine_status_lbl);
            tvDate = (TextView) itemView.findViewById(edu.mit.atlas.R.id.date_recieved_lbl);
            this.rootView = itemView;
            this.rootView.setOnClickListener((view) -> {
                selectionListener.onVaccineProofSelected(row);
            });
        }

        /**
         * Stores the proof that the click listener will report for this row.
         */
        public void setRowData(VaccineProof vaccineProof) {
            this.row = vaccineProof;

        }
    }

    /**
     * Does a linear search in which the first matching typeId wins. It returns "Covid19" when
     * vaccineTypes is null or no id matches; for example, types with ids 1 and 2 give "Covid19"
     * for id 3.
     */
    private String getVaccineTypeDescription(int vaccineTypeId) {
        String typeDescription = "Covid19";
        if (this.vaccineTypes != null) {
            for (VaccineType vt : this.vaccineTypes) {
                if (vt.getTypeId() == vaccineTypeId) {
                    typeDescription = vt.getName();
                    break;
                }
            }
        }
        return typeDescription;
    }

    /**
     * When the key is present, the mapped value is returned even if it is null. Only a missing key
     * or a null map falls back to defaultVal.
     */
    private String getResText(String key, String defaultVal) {
        String txt = null;
        if (this.mapTexts != null && this.mapTexts.containsKey(key)) {
            txt = this.mapTexts.get(key);
        } else {
            txt = defaultVal;
        }
        return txt;
    }

}

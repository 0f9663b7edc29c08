package edu.mit.atlas.presentation.ui.travel.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.travel.HighRiskTravelExplanation;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;

import java.util.List;

/**
 * One row per high-risk country, each with a text field for its explanation.
 */
public class TravelHighriskReasonsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HighRiskTravelExplanation> listReasons;
    private Context ctx;

    /**
     * The list is kept by reference, not copied. It must be non-null, because getItemCount reads
     * its size.
     */
    public TravelHighriskReasonsListAdapter(List<HighRiskTravelExplanation> listSegments, Context ctx) {
        this.listReasons = listSegments;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_travel_highrisk_explanation, parent, false);
        return new HighriskReasonsItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HighriskReasonsItemHolder itemHolder = (HighriskReasonsItemHolder) holder;
            HighRiskTravelExplanation segment = listReasons.get(position);
            // Set before the text, so the text field's watcher writes into this row's explanation.
            itemHolder.explanation = segment;
            // The stored country code is shown as a country name through TravelUtil.
            itemHolder.tvTravelHighriskExplanationCountry.setText(TravelUtil.getCountryNameFromCode(segment.getCountryCode()));

            itemHolder.etTravelHighriskExplanationDesc.setText(segment.getDescription());
            // The helper text marks the field as required until a description is present
            itemHolder.tilTravelHighriskExplanation.setHelperText("*Required");
            // Holders are reused, so the helper is set on every bind before it is cleared. Any
            // description of length one or more clears it, even one made only of spaces.
            if(segment.getDescription()!=null && segment.getDescription().length()>0){
                itemHolder.tilTravelHighriskExplanation.setHelperText(null);
            }
    }

    @Override
    public int getItemCount() {
        return listReasons.size();
    }

    // Inner class to bind view
    public class HighriskReasonsItemHolder extends RecyclerView.ViewHolder {

        public TextView tvTravelHighriskExplanationCountry;
        public TextInputLayout tilTravelHighriskExplanation;
        public EditText etTravelHighriskExplanationDesc;
        // The explanation the row is bound to.
        private HighRiskTravelExplanation explanation;

         public HighriskReasonsItemHolder(View itemView) {
        super(itemView);
        tvTravelHighriskExplanationCountry = itemView.findViewById(R.id.tvTravelHighriskExplanationCountry);
        tilTravelHighriskExplanation = itemView.findViewById(R.id.tilTravelHighriskExplanation);
        etTravelHighriskExplanationDesc = itemView.findViewById(R.id.etTravelHighriskExplanationDesc);
        // What is typed is kept in the bound explanation, so it outlives the row's view when the
        // row scrolls off screen and the holder is reused.
        etTravelHighriskExplanationDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (explanation != null)
                    explanation.setDescription(s.toString());
            }
        });
        }
    }


    /**
     * Returns the adapter's own list, the same instance the rows are bound from, with the text
     * typed into each row.
     */
    public List<HighRiskTravelExplanation> getListReasons() {
        return listReasons;
    }
}

/*
 * Reuses the medical history list adapter for shots, passing every constructor argument through
 * unchanged and overriding only row creation. Rows inflated from the shot item layout are wrapped
 * in the parent's holder type, so binding is inherited from the superclass.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.Covid19TestResult;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatus;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalHistoryAdapter;

import java.util.HashMap;
import java.util.List;

public class Covid19ShotAdapter extends Covid19MedicalHistoryAdapter {
    public Covid19ShotAdapter(List<Covid19TestResult> dataSet,
                              Context context,
                              HashMap<String, String> actions,
                              boolean bundleHeader,
                              boolean showTitle,
                              VaccineStatus vaccineStatus) {
        super(dataSet, context, actions, bundleHeader, showTitle, vaccineStatus);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent applies the XML layout params, and attachToRoot is false because
        // RecyclerView attaches each row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_covid19_shot_item, parent, false);
        return new MedicalHistoryItemHolder(v);
    }
}

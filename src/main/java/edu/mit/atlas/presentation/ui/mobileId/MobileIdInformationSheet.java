/*
 * Shows a bottom sheet that lists mobile key details as label and value rows. The key list is
 * fetched once, in the constructor that receives the keys object. onCreateView then inflates the
 * sheet layout, turns the keys into a label-to-value map with createInfoMap, and hands both to
 * buildView, which adds one table row per map entry. Tapping the close view dismisses the sheet
 * through onClick.
 */
package edu.mit.atlas.presentation.ui.mobileId;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysException;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.presentation.ui.travel.SimpleInitiallyExpandedBottomSheetFragment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MobileIdInformationSheet extends SimpleInitiallyExpandedBottomSheetFragment implements View.OnClickListener {

    private static final String TAG = MobileIdInformationSheet.class.getCanonicalName();
    private ImageView tvClose;
    private TextView tvHeading;

    private OrigoMobileKeys mobileKeys;

    /**
     * Null when the no-argument constructor was used or when listing the keys threw; createInfoMap
     * then returns an empty map and the table gets no rows.
     */
    private List<OrigoMobileKey> keyList;

    // Used when the framework recreates the sheet; no keys are passed, so the table is empty.
    public MobileIdInformationSheet() {
    }


    public MobileIdInformationSheet(OrigoMobileKeys keys) {
        mobileKeys = keys;

        // A failed listing is only logged, so the sheet can still be shown, just without key rows.
        try {
            keyList = mobileKeys.listMobileKeys();
            Log.d(TAG, "Mobile keys: " + keyList.size());
        } catch (OrigoMobileKeysException e) {
            Log.e(TAG, "Error getting list of keys", e);
        }


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View currentView = inflater.inflate(R.layout.sheet_mobile_id_info, container, false);
        // buildView needs the inflated view to find its children, so it runs after inflation and
        // before the view is handed back to the framework.
        buildView(currentView, createInfoMap());
        return currentView;
    }

    private void buildView(View view, HashMap<String, String> infoMap) {


        tvClose = view.findViewById(R.id.lblClose);
        tvClose.setOnClickListener(this);

        tvHeading = view.findViewById(R.id.lblHeading);
        tvHeading.setText("Mobile ID Details");

        TableLayout layout = view.findViewById(R.id.infoTable);
        // HashMap iteration order sets the row order, so rows do not follow the order in which
        // createInfoMap puts the labels.
        infoMap.forEach((k, v) -> {
            // Inflating with the table as parent but attachToRoot false returns the row itself,
            // which the TableRow cast and the findViewById calls need; addView then attaches it.
            TableRow row = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.info_table_row, layout, false);
            final TextView textView1 = row.findViewById(R.id.infoTableRowLabel);
            final TextView textView2 = row.findViewById(R.id.infoTableRowValue);
            textView1.setText(k);
            textView2.setText(v);
            layout.addView(row);
        });
    }

    private HashMap<String, String> createInfoMap() {
        HashMap<String, String> infoMap = new HashMap<>();

        if (keyList != null) {
            for (OrigoMobileKey key : keyList) {
                infoMap.put("Key Info Identifier", key.getIdentifier().value());
                infoMap.put("Key External ID", key.getExternalId());
                infoMap.put("Key Label", key.getLabel());
                infoMap.put("Key Type", key.getType());
                infoMap.put("Key Issuer", key.getIssuer());
                infoMap.put("Key Card Number",key.getCardNumber());
                // A missing begin or end date shows the text Not Set instead of a formatted date,
                // so format never receives null.
                infoMap.put("Key Valid From", key.getBeginDate() != null ?  DateHelper.DATE_LONG_FORMAT1.format(key.getBeginDate()) : "Not Set");
                infoMap.put("Key Valid To",key.getEndDate() != null ? DateHelper.DATE_LONG_FORMAT1.format(key.getEndDate()) : "Not Set");
                infoMap.put("Key Configuration URL", key.getConfigurationURL());
                infoMap.put("Key Readback URL",key.getReadbackURL());
                infoMap.put("Key Info Name", key.getAdditionalMetadata().getName());
                infoMap.put("Key Suffix",key.getAdditionalMetadata().getSuffix());
                infoMap.put("Key Access Token",key.getAdditionalMetadata().getAccessToken());
            }
        }
        return infoMap;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}

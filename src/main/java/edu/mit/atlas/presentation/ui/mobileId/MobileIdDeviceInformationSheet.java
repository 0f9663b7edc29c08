/*
 * Bottom sheet that lists mobile key endpoint details and device details as label and value rows.
 * onCreateView inflates the layout and takes the keys from the constructor or, when none were
 * passed, from the host activity cast to OrigoKeysApiFacade. It then builds a label-to-value map
 * and turns each entry into a table row. Tapping the close label dismisses the sheet.
 */
package edu.mit.atlas.presentation.ui.mobileId;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selbevia.origo.OrigoKeysApiFacade;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysException;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.presentation.ui.travel.SimpleInitiallyExpandedBottomSheetFragment;

import java.util.HashMap;

public class MobileIdDeviceInformationSheet
        extends SimpleInitiallyExpandedBottomSheetFragment
        implements View.OnClickListener
{
    private static final String TAG = MobileIdDeviceInformationSheet.class.getName();

    /**
     * Supplied by the one-argument constructor, or filled from the host activity in onCreateView
     * when the no-argument constructor was used.
     */
    private OrigoMobileKeys mobileKeys;
    private TextView tvHeading;
    private ImageView tvClose;

    // Used when the framework recreates the sheet; the keys are then taken from the host screen.
    public MobileIdDeviceInformationSheet()
    {
    }

    public MobileIdDeviceInformationSheet(OrigoMobileKeys mobileKeys)
    {
        this.mobileKeys = mobileKeys;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View ret = inflater.inflate (R.layout.sheet_mobile_id_info, container, false);
        // Assumes the host activity implements OrigoKeysApiFacade; if it does not, the cast throws
        // ClassCastException.
        if (mobileKeys == null) mobileKeys = ((OrigoKeysApiFacade) requireActivity()).getMobileKeys();

        buildView(ret, createInfoMap ());

        return ret;
    }
    private void buildView(View ret, HashMap<String, String> values)
    {
        tvClose              = ret.findViewById(R.id.lblClose);
        tvClose.setOnClickListener(this);

        tvHeading              = ret.findViewById(R.id.lblHeading);
        tvHeading.setText("Device Details");

        TableLayout table = ret.findViewById(R.id.infoTable);        //Find the table
        // HashMap iteration order is not insertion order, so the rows may appear in a different
        // order from the one used in createInfoMap.
        values.forEach((label, value) ->
        {
            // Inflated with the table as parent so the row's layout parameters resolve, but not
            // attached until the explicit addView below.
            TableRow row = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.info_table_row, table, false);
            TextView tvRowLabel = row.findViewById(R.id.infoTableRowLabel);
            TextView tvRowValue = row.findViewById(R.id.infoTableRowValue);
            tvRowLabel.setText(label);
            tvRowValue.setText(value);
            table.addView(row);
        });
    }

    private HashMap<String, String> createInfoMap()
    {
        HashMap<String, String> ret = new HashMap<> ();
        // With no keys the map stays empty, so the table shows no rows.
        if (mobileKeys == null) return ret;
        try
        {
                // Entries are added one at a time, so if an SDK call throws partway, the rows put
                // before it are still shown; the device rows come last and are lost with any
                // failure above them.
                ret.put ("SEOS ID", mobileKeys.getEndpointInfo ().getSeosId ());
                ret.put ("Key Environment", mobileKeys.getEndpointInfo ().getServer ());
                ret.put("SDK Version", OrigoMobileKeysApi.getInstance ().getOrigoVersion ());
                ret.put ("SEOS Version", mobileKeys.getEndpointInfo ().getEndpointAppVersion ());
                // A null sync date shows as Never instead of being formatted.
                ret.put ("Last Sync", mobileKeys.getEndpointInfo ().getLastServerSyncDate () != null ? DateHelper.DATE_LONG_FORMAT1.format (mobileKeys.getEndpointInfo ().getLastServerSyncDate ()) : "Never");
                ret.put ("Personalized", mobileKeys.getEndpointInfo ().isPersonalized () ? "Yes" : "No");
                ret.put("Device Model",       Build.MODEL);
                ret.put("OS Version",        "Android " + Build.VERSION.RELEASE);
                ret.put("Device Manufacturer",    Build.MANUFACTURER);
        } catch (OrigoMobileKeysException e)
        {
            Log.e (TAG, "Error obtaining mobile ID info", e);
        }
        return ret;
    }

    @Override
    public void onClick(View view)
    {
        // The close label is the only view that registers this listener.
        this.dismiss();
    }
}

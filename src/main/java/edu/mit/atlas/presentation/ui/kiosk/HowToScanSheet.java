/*
 * Bottom sheet that shows a title and two panels of three tips each, with their texts taken from a
 * key-to-text map. The creating constructor puts the map in the arguments bundle as well as a
 * field, so after the framework recreates the sheet through the empty constructor, onCreateView
 * reads context and map back from there. A text view keeps its layout text when the map lacks its
 * key, while the two tab labels fall back to "DO" and "DO NOT". Selecting a tab shows its panel
 * and hides the other.
 */
package edu.mit.atlas.presentation.ui.kiosk;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.registration.core.presentation.SimpleInitiallyExpandedBottomSheetFragment;

import java.util.HashMap;

public class HowToScanSheet extends SimpleInitiallyExpandedBottomSheetFragment {

    private ApiService service;
    private HashMap<String, String> mapTexts;
    private Context ctx;
    private RelativeLayout rlDo;
    private RelativeLayout rlDont;
    private TextView tvTitle;
    private TabItem tiDo;
    private TabItem tiDoNot;
    private TextView tvText1;
    private TextView tvText2;
    private TextView tvText3;
    private TextView tvNotText1;
    private TextView tvNotText2;
    private TextView tvNotText3;

    // Used when the framework recreates the sheet; the texts come back from the arguments.
    public HowToScanSheet() {
    }

    /**
     * The map goes into the arguments with putSerializable, which HashMap satisfies; the fields
     * alone would be lost when the fragment is recreated.
     */
    public HowToScanSheet(Context ctx, HashMap<String, String> mapTexts) {
        this.ctx = ctx;
        this.mapTexts = mapTexts;
        Bundle args = new Bundle();
        args.putSerializable("mapTexts", mapTexts);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_kiosk_howto_sheet, container, false);
        // A null ctx means the sheet came through the empty constructor; requireArguments throws
        // IllegalStateException if no arguments were ever set.
        if (ctx == null) {
            ctx = requireContext();
            mapTexts = (HashMap<String, String>) requireArguments().getSerializable("mapTexts");
        }

        DisplayMetrics displayMetrics = this.ctx.getResources().getDisplayMetrics();
        // On a display 2000 pixels tall the sheet gets (int)(2000 * 0.80) = 1600 pixels; the cast
        // drops any fraction.
        int height = displayMetrics.heightPixels;

        // Set the bottom sheet to 80 percent of the display height
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.80)));

        rlDo = v.findViewById(R.id.rl_kiosk_howto_sheet_do);
        rlDont = v.findViewById(R.id.rl_kiosk_howto_sheet_do_not);
        tvTitle = v.findViewById(R.id.tv_kiosk_howto_sheet_title);
        tiDo = v.findViewById(R.id.ti_kiosk_howto_sheet_do);
        tiDoNot = v.findViewById(R.id.ti_kiosk_howto_sheet_do_not);
        tvText1 = v.findViewById(R.id.tv_kiosk_howto_sheet_text1);
        tvText2 = v.findViewById(R.id.tv_kiosk_howto_sheet_text2);
        tvText3 = v.findViewById(R.id.tv_kiosk_howto_sheet_text3);
        tvNotText1 = v.findViewById(R.id.tv_kiosk_howto_sheet_not_text1);
        tvNotText2 = v.findViewById(R.id.tv_kiosk_howto_sheet_not_text2);
        tvNotText3 = v.findViewById(R.id.tv_kiosk_howto_sheet_not_text3);

        setResText("kiosk.howto.title", tvTitle);
        setResText("kiosk.howto.do.first", tvText1);
        setResText("kiosk.howto.do.second", tvText2);
        setResText("kiosk.howto.do.third", tvText3);
        setResText("kiosk.howto.donot.first", tvNotText1);
        setResText("kiosk.howto.donot.second", tvNotText2);
        setResText("kiosk.howto.donot.third", tvNotText3);

        TabLayout tabLayout = v.findViewById(R.id.tl_kiosk_howto_sheet_tabs);
        // The layout must define at least two tabs: getTabAt returns null for a missing index, and
        // the setText calls below would then throw.
        TabLayout.Tab doTab = tabLayout.getTabAt(0);
        TabLayout.Tab donotTab = tabLayout.getTabAt(1);

        doTab.setText(getResText("kiosk.howto.action.do", "DO"));
        donotTab.setText(getResText("kiosk.howto.action.donot", "DO NOT"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both panels are shown first and the one that does not belong to the selected tab
                // is then hidden. Adding the listener does not fire it for the tab already
                // selected, so the starting visibility comes from the layout.
                rlDo.setVisibility(View.VISIBLE);
                rlDont.setVisibility(View.VISIBLE);
                // The panel is chosen by the tab itself, not its label, which kiosk.howto.action.do
                // may change.
                if(tab == doTab) {
                    rlDont.setVisibility(View.GONE);
                } else
                    rlDo.setVisibility(View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        service = new ApiService(getActivity());

        return v;
    }

    /**
     * Leaves the view unchanged when the map is null or lacks the key; a key mapped to null clears
     * the text.
     */
    protected void setResText(String strKey, TextView tv) {
        if (mapTexts != null) {
            if (mapTexts.containsKey(strKey)) {
                tv.setText(mapTexts.get(strKey));
            }
        }
    }

    /**
     * Returns strDefault when the map is null or lacks the key; a key mapped to null returns null.
     */
    protected CharSequence getResText(String strKey, String strDefault) {
        CharSequence result = strDefault;

        if (mapTexts != null) {
            if (mapTexts.containsKey(strKey)) {
                result = mapTexts.get(strKey);
            }
        }

        return result;
    }
}

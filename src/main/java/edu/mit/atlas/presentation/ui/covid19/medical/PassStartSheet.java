/*
 * Shows the pass info as a bottom sheet with a pager in one of two modes, chosen by the page class
 * stored in the arguments. With no class it slides through four fixed pages in order: start,
 * acknowledge, medical and attestation. As the user slides, the progress dots follow the selected
 * page. With a class it shows only that page, built by reflection, and hides the dots. The Close
 * button's label comes from server texts loaded in onCreateView, and getResText looks keys up in
 * the same map.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.presentation.ui.component.ProgressDots;
import edu.mit.atlas.presentation.ui.component.SimpleInitiallyExpandedBottomSheetFragment;

import java.util.HashMap;

public class PassStartSheet extends SimpleInitiallyExpandedBottomSheetFragment {
    /**
     * Must match the pages createFragment returns; positions 0 to 2 map to their own pages and 3
     * falls to the default branch.
     */
    private static final int NUM_PAGES = 4;
    private ProgressDots progressDots;
    /**
     * Only the two-argument constructor sets this, and it is not put in the arguments, so a sheet
     * rebuilt through the empty constructor keeps it null.
     */
    private SettingService settingService = null;
    private Covid19SettingsService covid19SettingsService = null;
    /**
     * Filled in onCreateView; until then every getResText overload returns its fallback.
     */
    private HashMap<String, String> texts;
    /**
     * Null selects the four-page slider; any other value names the one page to show.
     */
    private Class singleFragmentView = null;

    /**
     * Used by the framework when it recreates a shown sheet; the page class comes back from the
     * arguments.
     */
    public PassStartSheet() {
        super();
    }

    /**
     * The page class goes into the arguments as a Serializable, since Class implements it, so a
     * recreated sheet reads it back in onCreateView.
     */
    public PassStartSheet(SettingService settingService, Class singleFragmentView) {
        this();
        this.settingService = settingService;
        Bundle args = new Bundle();
        args.putSerializable("singleFragmentView", singleFragmentView);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pass_sheet_slider, container, false);
        progressDots = view.findViewById(R.id.covid19_pass_progress_dots);
        covid19SettingsService = new Covid19SettingsService(this.getActivity());
        // This must run before the first getResText call below, or the Close label would always be
        // the default "Close".
        texts = covid19SettingsService.getSettings().getTextsHM();
        Button btnClose = (Button)view.findViewById(R.id.btnReady);
        btnClose.setText(getResText("covid19.pass.info_modal.confirm.button", "Close"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewPager2 viewPager = view.findViewById(R.id.pager);
        // Reading from the arguments makes both constructors work the same way, since the field
        // itself is not kept across recreation.
        if (getArguments() != null) {
            singleFragmentView = (Class) getArguments().getSerializable("singleFragmentView");
        }
        if (singleFragmentView == null) {
            FragmentStateAdapter pagerAdapter = new ScreenSlidePagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                                       @Override
                                                       public void onPageSelected(int position) {
                                                           super.onPageSelected(position);
                                                           // The dots get position plus one, so the first page
                                                           // (position 0) sets index 1 and the last (position
                                                           // 3) sets index 4.
                                                           progressDots.setActiveIndex(position+1);
                                                       }
                                                   });
        } else {
            // One page needs no progress indicator.
            progressDots.setVisibility(View.GONE);
            viewPager.setAdapter(new FragmentStateAdapter(this) {
                @Override
                public Fragment createFragment(int position) {
                    Fragment item = null;
                    try {
                        // The class needs a public no-argument constructor; if it lacks one or
                        // construction throws, the trace is printed and null is returned.
                        item = (Fragment)singleFragmentView.getConstructor().newInstance();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    return item;
                }

                @Override
                public int getItemCount() {
                    // One item, so the pager cannot be swiped to another page.
                    return 1;
                }
            });
        }
        return view;
    }

    /**
     * Returns the server text for key. If texts is not loaded yet or lacks the key, it returns
     * defaultText.
     */
    protected String getResText(String key, String defaultText) {
        if (this.texts != null && this.texts.containsKey(key)) {
            return this.texts.get(key);
        } else {
            return defaultText;
        }
    }

    /**
     * Without a default it falls back to the key string itself, so a missing text shows the raw
     * key.
     */
    protected String getResText(String key) {
        if (this.texts != null && this.texts.containsKey(key)) {
            return this.texts.get(key);
        } else {
            return key;
        }
    }

    /**
     * Falls back to the text already in textView, so the layout's own text stays when there is no
     * override.
     */
    protected CharSequence getResText(String key, TextView textView) {
        if (this.texts != null && this.texts.containsKey(key)) {
            return this.texts.get(key);
        } else {
            return textView.getText();
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        public ScreenSlidePagerAdapter(PassStartSheet fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            // For example position 2 builds a PassMedicalSheetFragment; the pager calls this again
            // for a position whose fragment was discarded, so each call returns a fresh instance.
            switch (position) {
                case 0:
                    return new PassStartSheetFragment();
                case 1:
                    return new PassAcknowledgeSheetFragment();
                case 2:
                    return new PassMedicalSheetFragment();
                default:
                    return new PassAttestationSheetFragment();
            }
        }

        @Override
        public int getItemCount() {
            return NUM_PAGES;
        }
    }
}

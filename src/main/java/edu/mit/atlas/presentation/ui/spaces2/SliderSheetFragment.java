/*
 * Shows a bottom sheet holding a two-page ViewPager2 welcome slider. The adapter serves the two
 * prebuilt sheet fragments plus a blank third page. Reaching that third page, or pressing Done on
 * the second page, passes the second sheet's isShowWelcome() choice to the hosting
 * ReservationListActivity and dismisses the sheet. The progress dots follow the current page with
 * a 1-based index.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import edu.mit.atlas.R;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.presentation.ui.component.ProgressDots;
import edu.mit.atlas.presentation.ui.travel.SimpleInitiallyExpandedBottomSheetFragment;

public class SliderSheetFragment extends SimpleInitiallyExpandedBottomSheetFragment {
    private ProgressDots progressDots;
    private SplashSheet1Fragment fragSheet1;
    private SplashSheet2Fragment fragSheet2;

    public SliderSheetFragment() {
        this(null);
    }

    /**
     * Both page fragments are created here, so the page callback can reach the second one's button
     * and choice.
     */
    public SliderSheetFragment(SettingService s) {
        super();

        fragSheet1 = new SplashSheet1Fragment();
        fragSheet2 = new SplashSheet2Fragment();
    }

    private static final int NUM_PAGES = 2;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.spaces2_splash_slider, container, false);

        progressDots = v.findViewById(R.id.covid19_pass_progress_dots);

        ViewPager2 vp = v.findViewById(R.id.pager);

        vp.setAdapter(new ScreenSlidePagerAdapter(this));
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swiping onto the blank third page acts like pressing Done. The host activity
                // must be a ReservationListActivity for the cast to work.
                if(position >= 2) {
                    ((ReservationListActivity)getActivity()).setShowWelcome(fragSheet2.isShowWelcome());
                    dismiss();
                }

                if(position == 1) {
                    // The Done listener is set again each time page 1 is selected.
                    fragSheet2.btnDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ReservationListActivity)getActivity()).setShowWelcome(fragSheet2.isShowWelcome());
                            dismiss();
                        }
                    });
                }

                super.onPageSelected(position);

                // Dots are 1-based: page 0 lights dot 1.
                progressDots.setActiveIndex(position + 1);
            }
        });

        return v;
    }

    private class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        public ScreenSlidePagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the same fragment instance for pages 0 and 1. Any other position gets an
            // empty Fragment, the blank page whose selection dismisses the sheet.
            switch (position) {
                case 0:
                    return fragSheet1;
                case 1:
                    return fragSheet2;
                default:
                    return new Fragment();
            }
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }
}

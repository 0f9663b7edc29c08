/*
 * Shows the onboarding dashboard: a grid of task categories, an overall completion bar, and a
 * completion popup. An activity-scoped CategoryViewModel feeds it. The track-response observer is
 * registered before loadCategories runs, so the first response is caught. Each response rebuilds
 * the grid sorted by category order, updates the bar and dismisses the loading dialog that
 * loadCategories opened. At exactly 100% completion the window background is replaced by a blurred
 * snapshot and the popup is shown. Its review button hides the popup again and restores a white
 * background.
 */
package edu.mit.onboarding.core.presentation;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import edu.mit.authentication.presentation.AtlasProgressBar;
import edu.mit.onboarding.core.R;
import edu.mit.onboarding.core.domain.tracks.Category;
import edu.mit.onboarding.core.presentation.component.BlurBuilder;

import java.util.Collections;
import java.util.List;

public class DashboardFragment extends OnboardingBaseFragment {
    /**
     * Activity-scoped, so fragments hosted by the same activity share this instance and its loaded
     * data.
     */
    CategoryViewModel model;
    
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        super.init();
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProgressBar pbProgress = view.findViewById(R.id.pbProgress);
        RelativeLayout rLayout = view.findViewById(R.id.rlPopup);
        Button btnContinue = view.findViewById(R.id.btnReview);
        RelativeLayout rlView = view.findViewById(R.id.rlView);
       
        // Using requireActivity() as the owner returns the same CategoryViewModel to every
        // fragment of the activity, rather than creating one per fragment.
        model = new ViewModelProvider(requireActivity()).get(CategoryViewModel.class);
        model.init(getContext());
        // Runs for every new track response, so the grid, the bar and the click listener below are
        // all rebuilt on each emission.
        model.get_TrackResponse().observe(
                getViewLifecycleOwner(),
                trackResponse -> {
                    this.populateList(view, trackResponse.getCategories());
                    pbProgress.setProgress(trackResponse.getProgress().getTaskCompletePercentage());
                    pbProgress.setProgressTintList(ColorStateList.valueOf(ColorHelper.parseColor("#109101")));// greencolor

                    // Reassigned on every emission; only the most recent listener stays attached.
                    btnContinue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rLayout.setVisibility(View.GONE);
                            rlView.setVisibility(View.VISIBLE);
                            getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        }
                    });

                    // The popup appears only at exactly 100 and only while it is hidden, so
                    // repeated responses at 100 do not blur or re-show it again.
                    if (trackResponse.getProgress().getTaskCompletePercentage() == 100) {
                        if(rLayout.getVisibility() == View.GONE)
                            threadPostUI.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The blur is taken before the popup becomes visible, so the
                                    // captured root view still has the popup gone and the normal
                                    // content showing.
                                    blurBackground();
                                    rLayout.setVisibility(View.VISIBLE);
                                    rlView.setVisibility(View.GONE);
                                }
                            });
                    }
                    System.out.println("We should be dismissing the progress bar here");
                    // Every response dismisses the dialog held in progressBar, which
                    // loadCategories stored before starting the loads.
                    progressBar.dismiss();
                }
        );
        this.loadCategories();
        
    }

    /**
     * Snapshots the activity's root view through BlurBuilder and sets the result as the window
     * background. If the root view has zero width it has not been laid out yet, so nothing is
     * drawn and the background stays as it was.
     */
    final void blurBackground() {
        View v = getActivity().findViewById(android.R.id.content).getRootView();
        if (v.getWidth() > 0) {
        Bitmap image = BlurBuilder.blur(v);
        getActivity().getWindow().setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), image));
        }
    }
    
    /**
     * The loading dialog is stored before the loads start, so it is already in place when the
     * response observer dismisses it.
     */
    private void loadCategories() {
        this.progressBar = getProgressBarHelper().show(
                getContext(),
                getString(R.string.prescreen_loading),
                true,
                AtlasProgressBar.ProgressType.WHITE
        );

        this.model.loadTasks();
        this.model.loadAccessibilityChecks();
    }

    private void populateList(View view, List<Category> items) {
        GridView grid = view.findViewById(R.id.gvGrid);

        // Sorts the response's own list in place, ascending by getOrder; orders 3, 1, 2 end up as
        // 1, 2, 3.
        Collections.sort(items, (item1, item2) -> item1.getOrder() - item2.getOrder());
        // A new adapter is built on each call and given the shared view model.
        GridViewAdapter adapter = new GridViewAdapter(view.getContext(), items, this.model);
        grid.setAdapter(adapter);
    }
}

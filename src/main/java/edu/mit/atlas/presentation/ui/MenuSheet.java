/*
 * Bottom sheet that lists the app's sections as rows, each with a divider, and opens the one
 * tapped. onCreateView inflates the rows and routes all their clicks to onClick. It hides the
 * travel, vaccine, onboarding, visitors and spaces rows, with their dividers, when the feature set
 * disables them, and also hides spaces when the cached "spaces.enabled" flag is false. The home,
 * Covid and profile rows are never hidden here. onClick starts the activity for the tapped row and
 * dismisses the sheet.
 */
package edu.mit.atlas.presentation.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import edu.mit.atlas.R;
import edu.mit.atlas.application.AppFeaturesService;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.common.Features;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;
import edu.mit.atlas.presentation.ui.onboarding.OnboardingActivity;
import edu.mit.atlas.presentation.ui.spaces2.ReservationListActivity;
import edu.mit.atlas.presentation.ui.timtickets.VisitorSplashActivity;
import edu.mit.atlas.presentation.ui.travel.SimpleInitiallyExpandedBottomSheetFragment;
import edu.mit.atlas.presentation.ui.travel.TravelLandingActivity;
import edu.mit.atlas.presentation.ui.vaccine.CovidVaccineExemptionActivity;

import java.util.List;
import java.util.Optional;

public class MenuSheet extends SimpleInitiallyExpandedBottomSheetFragment implements View.OnClickListener{

	private static final String TAG = MenuSheet.class.getCanonicalName();



	/**
	 * Context used to build navigation intents. It comes from the three-argument constructor or,
	 * after recreation, from requireContext.
	 */
	private Context ctx;

	private ThreadPostBackground threadPostBackground;
	private ThreadPostUI threadPostUI;
	/**
	 * Supplied by the opening activity, or read fresh in onCreateView when null.
	 */
	private Features features;
	private Covid19Settings settings;

    private View rowHome;
    private View rowHomeLine;
    private View rowCovid;
    private View rowCovidLine;
    private View rowTravel;
    private View rowTravelLine;
    private View rowSpace;
    private View rowSpaceLine;
    private View rowProfile;
    private View rowProfileLine;
    private View rowVaccine;
    private View rowVaccineLine;
    private View rowOnboarding;
    private View rowOnboardingLine;
    private View rowVisitors;
    private View rowVisitorsLine;

    /**
     * Used by the system to recreate a shown sheet; the features and settings are then read again
     * in onCreateView, as the menu bar reads them.
     */
    public MenuSheet(){
		threadPostBackground = new ThreadPostBackground();
		threadPostUI = new ThreadPostUI();
	}

    /**
     * Called by the menu bar's listener with the activity as context, so no services need to be
     * built when the sheet opens.
     */
    public MenuSheet(Context ctx, Features features, Covid19Settings settings){
		this();
		this.ctx = ctx;
		this.features = features;
		this.settings = settings;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sheet_menu, container, false);
		// A null feature set means the no-argument constructor was used, so the context, features
		// and settings are all loaded here.
		if (features == null) {
			ctx = requireContext();
			features = new AppFeaturesService(ctx).getAppFeatures();
			settings = new Covid19SettingsService(ctx).getSettings();
		}

		rowHome = rootView.findViewById(R.id.row_home);
		rowHomeLine = rootView.findViewById(R.id.div_row_home);
		rowCovid = rootView.findViewById(R.id.row_name_covid);
		rowCovidLine  = rootView.findViewById(R.id.div_row_name_covid);

		rowTravel = rootView.findViewById(R.id.row_name_travel);
		rowTravelLine  = rootView.findViewById(R.id.div_row_name_travel);
		rowSpace = rootView.findViewById(R.id.row_name_spaces);
		rowSpaceLine  = rootView.findViewById(R.id.div_row_name_spaces);

		rowProfile = rootView.findViewById(R.id.row_name_profile);
		rowProfileLine  = rootView.findViewById(R.id.div_row_name_profile);

		rowVaccine = rootView.findViewById(R.id.row_name_vaccine);
		rowVaccineLine  = rootView.findViewById(R.id.div_row_name_vaccine);

		rowOnboarding = rootView.findViewById(R.id.row_name_onboarding);
		rowOnboardingLine = rootView.findViewById(R.id.div_row_name_onboarding);

        rowVisitors = rootView.findViewById(R.id.row_name_visitors);
		rowVisitorsLine = rootView.findViewById(R.id.div_row_name_visitors);


		// Every row shares onClick, which tells the rows apart by view id.
		rowHome.setOnClickListener(this::onClick);
		rowCovid.setOnClickListener(this::onClick);
		rowTravel.setOnClickListener(this::onClick);
		rowSpace.setOnClickListener(this::onClick);
		rowProfile.setOnClickListener(this::onClick);
        rowVaccine.setOnClickListener(this::onClick);
        rowOnboarding.setOnClickListener(this::onClick);
        rowVisitors.setOnClickListener(this::onClick);

        // Each disabled feature hides both its row and its divider, so no stray line is left.
        if(!features.isCovidTravel()) {
			rowTravel.setVisibility(View.GONE);
			rowTravelLine.setVisibility(View.GONE);
		}

		if(!features.isVaccine()){
			rowVaccine.setVisibility(View.GONE);
			rowVaccineLine.setVisibility(View.GONE);
		}

		if(!features.isOnboarding()) {
			rowOnboarding.setVisibility(View.GONE);
			rowOnboardingLine.setVisibility(View.GONE);
		}

		if(!features.isVisitors()) {
			rowVisitors.setVisibility(View.GONE);
			rowVisitorsLine.setVisibility(View.GONE);
		}

		Log.d(TAG, features.toString());


		if(!features.isSpaces()) { // spaces disabled for this installation
            rowSpace.setVisibility(View.GONE);
            rowSpaceLine.setVisibility(View.GONE);
        } else { // enabled, check for hidden from remote info already available
            // Unlike the menu bar, this reads only the cached flags and never requests new ones. A
            // missing list or flag leaves the row shown.
            List<Covid19Feature> featureList = settings.getFeatures();
            if(featureList != null) {
                Optional<Covid19Feature> feat = featureList.stream()
                        .filter(feature -> feature.getId().equals("spaces.enabled")).findFirst();
                if(feat.isPresent()){
                    if(!feat.get().isValue()){
                        rowSpace.setVisibility(View.GONE);
                        rowSpaceLine.setVisibility(View.GONE);
                    }
                }
            }
        }
		return rootView;
	}


	@Override
	public void onClick(View v) {
		// Each branch starts its activity from ctx, then dismisses the sheet. A view whose id
		// matches no row does nothing and leaves the sheet open.
		if(v.getId() == rowHome.getId()){
			startActivity(new Intent(ctx, MainActivity.class));
			dismiss();
		} else if(v.getId()  == rowCovid.getId()){
			startActivity(new Intent(ctx, Covid19Pass.class));
            dismiss();
		} else if(v.getId() == rowTravel.getId()) {
            startActivity(new Intent(ctx, TravelLandingActivity.class));
            dismiss();
        } else if(v.getId() == rowSpace.getId()) {
            startActivity(new Intent(ctx, ReservationListActivity.class));
            dismiss();
        }else if(v.getId() == rowProfile.getId()) {
            startActivity(new Intent(ctx, ProfileActivity.class));
            dismiss();
        }
		else if(v.getId() == rowVaccine.getId()) {
			// The vaccine row opens CovidVaccineExemptionActivity, not the landing screen that the
			// bar's vaccine entry opens.
			startActivity(new Intent(ctx, CovidVaccineExemptionActivity.class));
			dismiss();
		} else if(v.getId() == rowOnboarding.getId()) {
			startActivity(new Intent(ctx, OnboardingActivity.class));
			dismiss();
		} else if(v.getId() == rowVisitors.getId()) {
        	startActivity(new Intent(ctx, VisitorSplashActivity.class));
        	dismiss();
		}
	}
}

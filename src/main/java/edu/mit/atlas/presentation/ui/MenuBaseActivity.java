/*
 * Builds the bottom navigation bar shared by the activities that extend this class. init binds
 * each bar entry's area, icon and label to a listener that opens one screen, and binds the menu
 * entry to a bottom sheet. checkFeatures hides entries that the installation's feature set or the
 * cached remote "spaces.enabled" flag switches off, trims the bar to at most five entries, and
 * sets the layout's weight sum to the number left. A background request then refreshes the remote
 * features, saves them to the settings cache and, if spaces has just been switched off, hides that
 * entry on the UI thread.
 */
package edu.mit.atlas.presentation.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.AppFeaturesService;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.common.Features;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19FeatureResponse;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;
import edu.mit.atlas.presentation.ui.mobileId.MobileIdLandingActivity;
import edu.mit.atlas.presentation.ui.onboarding.OnboardingActivity;
import edu.mit.atlas.presentation.ui.spaces2.ReservationListActivity;
import edu.mit.atlas.presentation.ui.timtickets.VisitorSplashActivity;
import edu.mit.atlas.presentation.ui.travel.TravelLandingActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;

import java.util.List;
import java.util.Optional;

public class MenuBaseActivity extends BaseActivity {

    private static final String TAG = MenuBaseActivity.class.getCanonicalName();

    /**
     * Created in init; checkFeatures' background request uses it to fetch the remote features.
     */
    public ApiService api;

    /**
     * Each helper opens one fixed activity. All are created in init before the nav-bar check, so
     * they exist even in layouts without a bar.
     */
    protected MenuNavHelper navHome;
    protected MenuNavHelper navVaccine;
    protected MenuNavHelper navProfile;
    protected MenuNavHelper navCovid;
    protected MenuNavHelper navTravel;
    protected MenuNavHelper navDigitalId;
    protected MenuNavHelper navOnboarding;
    protected MenuNavHelper navSpaces;
    protected MenuNavHelper navVisitors;

    private ImageView imgAtlas;
    private ImageView imgCovid;
    private ImageView imgVaccine;
    private ImageView imgSpaces;
    private ImageView imgMenuProfile;
    private ImageView imgTravel;
    private ImageView imgOnboarding;
    private ImageView imgMenu;
    private ImageView imgVisitor;

    private TextView tvAtlas;
    private TextView tvCovid;
    private TextView tvVaccine;
    private TextView tvSpaces;
    private TextView tvProfile;
    private TextView tvTravel;
    private TextView tvOnboarding;
    private TextView tvMenu;
    private TextView tvVisitor;

    private LinearLayout menuLayout;
    private View menuItem;
    private View menuAtlasArea;
    private View menuProfileArea;
    private View menuCovidArea;
    private View menuVaccine;

    private View menuTravel;
    private View menuOnboarding;
    private View menuSpaces;
    private View menuVisitor;

    /**
     * Read in init only when the layout has a nav bar. It is also handed to each MenuSheet opened
     * from the menu entry.
     */
    protected Features features;

    protected AppFeaturesService appFeaturesService;

    @Override
    protected void init(){
        super.init();
        Log.d(MenuBaseActivity.class.getCanonicalName(), "Initialising menu");
        appFeaturesService = new AppFeaturesService(this);
        api = new ApiService(this);
        navHome = new MenuNavHelper(MainActivity.class);
        navProfile = new MenuNavHelper(ProfileActivity.class);
        navCovid = new MenuNavHelper(Covid19Pass.class);
        navVisitors = new MenuNavHelper(VisitorSplashActivity.class);
        navSpaces = new MenuNavHelper(ReservationListActivity.class);
        navTravel = new MenuNavHelper(TravelLandingActivity.class);
        navVaccine = new MenuNavHelper(VaccineLandingActivity.class);
        navOnboarding = new MenuNavHelper(OnboardingActivity.class);
        navDigitalId = new MenuNavHelper(MobileIdLandingActivity.class);
        menuLayout = findViewById(R.id.main_nav_bar);
        menuAtlasArea = findViewById(R.id.menu_area_atlas);
        imgAtlas = findViewById(R.id.img_menu_home);
        tvAtlas = findViewById(R.id.mnu_tv_home);
        // Layouts without the home area get no listeners, no feature check and no features. Every
        // lookup after this point assumes every bar entry is in the layout.
        if(menuAtlasArea == null){
            return; // no nav bar in this layout
        }
        // The area, icon and label of an entry each get the same listener, so a tap anywhere on
        // the entry navigates.
        menuAtlasArea.setOnClickListener(navHome);
        imgAtlas.setOnClickListener(navHome);
        tvAtlas.setOnClickListener(navHome);

        imgMenuProfile = findViewById(R.id.img_menu_profile);
        menuProfileArea = findViewById(R.id.menu_area_profile);
        tvProfile = findViewById(R.id.mnu_tv_profile);
        imgMenuProfile.setOnClickListener(navProfile);
        menuProfileArea.setOnClickListener(navProfile);
        tvProfile.setOnClickListener(navProfile);

        menuCovidArea = findViewById(R.id.menu_area_covid);
        imgCovid = findViewById(R.id.img_menu_covid);
        tvCovid = findViewById(R.id.mnu_tv_covid);
        menuCovidArea.setOnClickListener(navCovid);
        imgCovid.setOnClickListener(navCovid);
        tvCovid.setOnClickListener(navCovid);

        menuTravel = findViewById(R.id.menu_area_travel);
        imgTravel = findViewById(R.id.img_menu_travel);
        tvTravel = findViewById(R.id.mnu_tv_travel);
        menuTravel.setOnClickListener(navTravel);
        imgTravel.setOnClickListener(navTravel);
        tvTravel.setOnClickListener(navTravel);

        menuOnboarding = findViewById(R.id.menu_area_onboarding);
        imgOnboarding = findViewById(R.id.img_menu_onboarding);
        tvOnboarding = findViewById(R.id.mnu_tv_onboarding);
        menuOnboarding.setOnClickListener(navOnboarding);
        imgOnboarding.setOnClickListener(navOnboarding);
        tvOnboarding.setOnClickListener(navOnboarding);

        menuSpaces = findViewById(R.id.menu_area_spaces);
        imgSpaces = findViewById(R.id.img_menu_spaces);
        tvSpaces = findViewById(R.id.mnu_tv_spaces);
        menuSpaces.setOnClickListener(navSpaces);
        imgSpaces.setOnClickListener(navSpaces);
        tvSpaces.setOnClickListener(navSpaces);

        menuVaccine = findViewById(R.id.menu_area_vaccine);
        imgVaccine = findViewById(R.id.img_menu_vaccine);
        tvVaccine = findViewById(R.id.mnu_tv_vaccine);
        menuVaccine.setOnClickListener(navVaccine);
        imgVaccine.setOnClickListener(navVaccine);
        tvVaccine.setOnClickListener(navVaccine);

        menuVisitor = findViewById(R.id.menu_area_visitor);
        imgVisitor = findViewById(R.id.img_menu_visitor);
        tvVisitor = findViewById(R.id.mnu_tv_visitor);
        menuVisitor.setOnClickListener(navVisitors);
        imgVisitor.setOnClickListener(navVisitors);
        tvVisitor.setOnClickListener(navVisitors);

        menuItem = findViewById(R.id.menu_area_menu);

        tvMenu = findViewById(R.id.mnu_tv_menu);
        imgMenu = findViewById(R.id.img_menu);

        // Each tap builds a fresh MenuSheet, so the sheet reflects the features and cached
        // settings at the time of the tap.
        menuItem.setOnClickListener(new MenuSheetHelper());
        tvMenu.setOnClickListener(new MenuSheetHelper());
        imgMenu.setOnClickListener(new MenuSheetHelper());

        features = this.appFeaturesService.getAppFeatures();

        // Onboarding and vaccine are made visible first, so checkFeatures only has to hide what is
        // switched off.
        showOnboarding();
        showVaccine();

        // Provisional weight sum; checkFeatures replaces it with the count of shown entries.
        menuLayout.setWeightSum(5f);

        checkFeatures();
    }

    /**
     * Starts from seven counted entries and takes one off for each of travel, vaccine, spaces and
     * onboarding that the installation disables. The locals hideTravel, hideSpaces and
     * hideOnboarding are true while that entry is still shown and may still be hidden later.
     * Example: with all four enabled and no remote flag, the count is 7; profile goes (6), then
     * travel (5), giving a weight sum of 5. With travel disabled, the count is 6 and hiding
     * profile alone reaches 5.
     */
    private void checkFeatures() {
        // count the visible items and hide the disabled ones
        int startShowing = 7;
        if(!features.isCovidTravel()){
            startShowing--;
            hideTravel();
        }

        if(!features.isVaccine()){
            startShowing--;
            hideVaccine();
        }

        if(!features.isSpaces()) {
            startShowing--;
            hideSpaces(); // feature for this installation
        }
        if(!features.isOnboarding()) {
            startShowing--;
            hideOnboarding();
        }

        boolean hideTravel = features.isCovidTravel();
        boolean hideSpaces = features.isSpaces();
        boolean hideOnboarding = features.isOnboarding();

        // the cached remote flag can switch spaces off
        List<Covid19Feature> featureList = covid19SettingsService.getSettings().getFeatures();
        // Only checked while spaces is still shown, so spaces is never hidden or subtracted twice.
        // An absent flag or a true value leaves it shown.
        if(featureList != null && hideSpaces) {
            Optional<Covid19Feature> feat = featureList.stream().filter(feature -> feature.getId().equals("spaces.enabled")).findFirst();
            if(feat.isPresent() && !feat.get().isValue()){
                // Cleared so that neither the trimming loop nor the background check hides spaces
                // again.
                hideSpaces = false;
                hideSpaces();
                startShowing--;
            }
        }

        boolean needProfile = false;// true when profile was hidden to make room
        // Above five, profile is hidden first, since it stays reachable from the menu sheet. Then
        // travel, then spaces, until five remain.
        if(startShowing > 5) {
            startShowing--;
            hideProfile();
            needProfile = true;
            // Travel goes first, then spaces. Each flag is cleared as its entry is hidden, so each
            // entry is taken off at most once.
            while(startShowing > 5) { // the main menu bar only really likes being five items or less
                if(hideTravel) { // do it by priority
                    startShowing--;
                    hideTravel = false;
                    hideTravel();
                } else if(hideSpaces) {
                    hideSpaces = false;
                    startShowing--;
                    hideSpaces();
                }
            }

        }


        // The sum equals the entries counted as shown, e.g. 5 after the trimming above.
        menuLayout.setWeightSum(startShowing);


        // check over the features and settings from the server in the background

        boolean finalHideSpaces = hideSpaces;
        boolean finalNeedProfile = needProfile;
        // The request runs off the UI thread, and view changes are posted back through
        // threadPostUI because views may only be touched on the UI thread.
        threadPostBackground.post(() -> {
            try {
                Covid19FeatureResponse resp = this.api.getPassApi().getFeatures();
                if(resp.getStatus() == ApiResponseStatus.SUCCESS){
                    // The cache is written on every successful response, so later menu bars and
                    // MenuSheets read these values.
                    covid19SettingsService.getSettings().saveFeatures(resp.getFeatureList());// update the local cache
                    if(finalHideSpaces) {
                        final Optional<Covid19Feature> mshideMe = resp.getFeatureList().stream().filter(f -> f.getId().equals("spaces.enabled")).findFirst();
                        if(mshideMe.isPresent()) {
                            if(!mshideMe.get().isValue()){
                                threadPostUI.post(() -> {
                                    hideSpaces();
                                    // If profile was hidden to make room, it takes the freed slot
                                    // and the weight sum stays the same. Otherwise the bar has one
                                    // fewer entry, so the sum drops by one, e.g. from 5 to 4.
                                    if(finalNeedProfile) {
                                        showProfile();
                                    } else {
                                        menuLayout.setWeightSum(menuLayout.getWeightSum() -1.0f);
                                    }
                                });

                            }
                        }
                    }
                }
            } catch (Exception e){
                // Any failure, including a network error, is only logged, and the bar keeps the
                // state chosen from the cached flags.
                Log.e(TAG, "unable to check features", e);
            }
        });

    }


    /**
     * Each hide and show helper switches an entry's area, icon and label together, so no part is
     * left visible or tappable on its own.
     */
    private void hideProfile() {
        menuProfileArea.setVisibility(View.GONE);
        imgMenuProfile.setVisibility(View.GONE);
        tvProfile.setVisibility(View.GONE);
    }

    private void showProfile() {
        menuProfileArea.setVisibility(View.VISIBLE);
        imgMenuProfile.setVisibility(View.VISIBLE);
        tvProfile.setVisibility(View.VISIBLE);
    }

    private void showTravel(){
        menuTravel.setVisibility(View.VISIBLE);
        imgTravel.setVisibility(View.VISIBLE);
        tvTravel.setVisibility(View.VISIBLE);
    }

    private void showOnboarding(){
        menuOnboarding.setVisibility(View.VISIBLE);
        imgOnboarding.setVisibility(View.VISIBLE);
        tvOnboarding.setVisibility(View.VISIBLE);
    }
    private void hideOnboarding(){
        menuOnboarding.setVisibility(View.GONE);
        imgOnboarding.setVisibility(View.GONE);
        tvOnboarding.setVisibility(View.GONE);
    }

    private void showSpaces(){
        menuSpaces.setVisibility(View.VISIBLE);
        imgSpaces.setVisibility(View.VISIBLE);
        tvSpaces.setVisibility(View.VISIBLE);
    }

    private void hideSpaces(){
        menuSpaces.setVisibility(View.GONE);
        imgSpaces.setVisibility(View.GONE);
        tvSpaces.setVisibility(View.GONE);
    }

    private void showVaccine(){
        menuVaccine.setVisibility(View.VISIBLE);
        imgVaccine.setVisibility(View.VISIBLE);
        tvVaccine.setVisibility(View.VISIBLE);
    }
    private void hideVaccine(){
        menuVaccine.setVisibility(View.GONE);
        imgVaccine.setVisibility(View.GONE);
        tvVaccine.setVisibility(View.GONE);
    }

    private void hideVisitors(){
        menuVisitor.setVisibility(View.GONE);
        imgVisitor.setVisibility(View.GONE);
        tvVisitor.setVisibility(View.GONE);
    }

    private void showVisitors(){
        menuVisitor.setVisibility(View.VISIBLE);
        imgVisitor.setVisibility(View.VISIBLE);
        tvVisitor.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights a screen's entry with the nav_select colour. Subclasses call these after init,
     * and they need the nav bar to have been bound.
     */
    protected void setHomeActive(){
        this.menuAtlasArea.setBackground(getDrawable(R.color.nav_select));
    }
    protected void setCovidActive(){
        this.menuCovidArea.setBackground(getDrawable(R.color.nav_select));
    }
    protected void setVaccineActive(){
        this.menuVaccine.setBackground(getDrawable(R.color.nav_select));
    }
    protected void setProfileActive(){
        this.menuProfileArea.setBackground(getDrawable(R.color.nav_select));
    }
    protected void setTravelActive(){
        this.menuTravel.setBackground(getDrawable(R.color.nav_select));
    }

    protected void setOnboardingActive(){
        this.menuOnboarding.setBackground(getDrawable(R.color.nav_select));
    }

    /**
     * Unlike the other hide helpers it is protected, so subclasses can remove the travel entry
     * too. It leaves the weight sum unchanged.
     */
    protected void hideTravel() {
        menuTravel.setVisibility(View.GONE);
        imgTravel.setVisibility(View.GONE);
        tvTravel.setVisibility(View.GONE);
    }

    /**
     * Exposes the inherited settings service to code outside the class hierarchy.
     */
    public Covid19SettingsService getCovid19SettingsService() {
        return covid19SettingsService;
    }

    /**
     * Opens the full menu as a bottom sheet built from the current features and the cached
     * settings, under the fragment tag "ModalBottomSheet".
     */
    class MenuSheetHelper implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MenuSheet frag = new MenuSheet(MenuBaseActivity.this, features, covid19SettingsService.getSettings());
            frag.show(getSupportFragmentManager(), "ModalBottomSheet");
        }
    }

    /**
     * Click listener bound to one destination activity class; every click forwards that class to
     * navToClass with true.
     */
    class MenuNavHelper implements View.OnClickListener {

        private Class dest;

        public MenuNavHelper(Class dest) {
            this.dest = dest;
        }


        @Override
        public void onClick(View v) {
            navToClass(dest, true);
        }
    }

}

/*
 * Collects a date of birth and a postal address in a bottom sheet and submits them through the
 * host activity's pass API. onCreateView resolves the host Covid19MedicalOptionsActivity, loads
 * the localized texts map, initialises Mapbox and then calls bindControls, which wires every
 * control. The save handler first checks canContinue. It then shows the parent's progress bar and
 * builds a Covid19UnobservedUserInfo on the parent's background poster. The response goes to this
 * fragment's UI poster, which dismisses the bar and either returns to the options screen or shows
 * the error. The submission reads tvDobField and the five EditText fields, never etSearchAddress.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19UnobservedUserInfo;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;
import edu.mit.atlas.presentation.ui.component.SimpleInitiallyExpandedBottomSheetFragment;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

public class Covid19MedicalUserInfoFragment extends SimpleInitiallyExpandedBottomSheetFragment {
    private static final String TAG = Covid19MedicalUserInfoFragment.class.getName();
    private View view;
    private Covid19MedicalOptionsActivity parent;
    private Covid19SettingsService covid19SettingsService = null;
    /**
     * Localized strings by key, taken from the stored settings; the getResText overloads read it
     * and fall back when it is null or lacks a key.
     */
    private HashMap<String, String> texts;
    private TextView tvTitle;
    private TextView tvSubTitle;
    public  TextView tvDobField;
    /**
     * Set only by the date picker callback; canContinue requires it, so a date must be picked even
     * if tvDobField already shows text.
     */
    private boolean dobSelected = false;
    private Button btnGoToSearchEntry;
    private Button btnGoToManualEntry;
    private Button btnSave;
    private ImageButton btnClose;

    public EditText etAddress1;
    public EditText etAddress2;
    public EditText etCity;
    public EditText etState;
    public EditText etPostalCode;

    private ConstraintLayout clSearchEntry;
    private ConstraintLayout clManualEntry;
    private ThreadPostBackground threadPostBackground;
    private ThreadPostUI threadPostUI;

    public TextView etSearchAddress;
    /**
     * Keeps the host activity so the save flow can use its progress bar, background poster, API
     * and navigation.
     */
    public Covid19MedicalUserInfoFragment(Covid19MedicalOptionsActivity parent){
        this.parent = parent;

    }

    /**
     * Used by the framework when it recreates the fragment; the parent is then taken from the
     * host activity.
     */
    public Covid19MedicalUserInfoFragment(){
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the framework recreates the fragment through the no-arg constructor, parent stays
        // null until it is taken from the host here, and everything below that uses parent depends
        // on it.
        if (parent == null && getActivity() instanceof Covid19MedicalOptionsActivity) {
            parent = (Covid19MedicalOptionsActivity) getActivity();
        }
        view = inflater.inflate(R.layout.activity_covid19_medical_user_info, container, false);
        covid19SettingsService = new Covid19SettingsService(getActivity());
        texts = covid19SettingsService.getSettings().getTextsHM();

        threadPostBackground = new ThreadPostBackground();
        threadPostUI = new ThreadPostUI();

        // Mapbox is initialised before bindControls so the place search can later read the access
        // token; handleLocationSearch falls back to the same resource string if the token is null.
        Mapbox.getInstance( parent , getString(R.string.mapbox_access_token));
        bindControls();

        return view;
    }

    private void bindControls() {
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSubTitle = view.findViewById(R.id.tvSubTitle);
        tvDobField = view.findViewById(R.id.tvDobField);
        etAddress1 = view.findViewById(R.id.etAddress1);
        etAddress2 = view.findViewById(R.id.etAddress2);
        etCity = view.findViewById(R.id.etCity);
        etState = view.findViewById(R.id.etState);
        etPostalCode = view.findViewById(R.id.etPostalCode);
        btnGoToSearchEntry = view.findViewById(R.id.btnGoToSearchEntry);
        btnGoToManualEntry = view.findViewById(R.id.btnGoToManualEntry);
        btnSave = view.findViewById(R.id.btnSave);
        btnClose = view.findViewById(R.id.btnClose);
        clSearchEntry = view.findViewById(R.id.clSearchEntry);
        clManualEntry = view.findViewById(R.id.clManualEntry);
        etSearchAddress =  view.findViewById(R.id.etSearchAddress);

        btnClose.setOnClickListener(v-> dismiss());

        // With no entry in texts, the overload returning target.getText keeps the text already set
        // in the layout.
        tvTitle.setText(getResText("covid19.pass.update.user_info.title", tvTitle));
        tvSubTitle.setText(getResText("covid19.pass.update.user_info.sub_text", tvSubTitle));
        etSearchAddress.setOnClickListener(v->{
            handleLocationSearch();
        });


        // default date for the picker: today, fourteen years ago
        Date dob = new Date();
        // Builds the picker's initial date by formatting now with STANDARD_DATE and treating the
        // first dash-separated part as the year. For a first part Y the result is Y-14 with month
        // and day kept; if parsing the result fails, dob stays as now.
        String dob_str =  DateHelper.STANDARD_DATE.format(dob);
        String[] split = dob_str.split("-");
        dob_str = String.valueOf(  (Integer.parseInt(split[0]) -14)  )  + "-" +  split[1] + "-" + split[2];
        try {
            dob = DateHelper.STANDARD_DATE.parse(dob_str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Copied to an effectively final variable so the click lambda can capture it.
        Date finalDob = dob;
        tvDobField.setOnClickListener(view->{
            // The picker writes the chosen date into tvDobField in SHORT_MONTH_DAY_YEAR, and the
            // save handler parses that same format, so the two must match.
            AtlasDatePicker.handlePickDate(tvDobField, this.parent, DateHelper.SHORT_MONTH_DAY_YEAR , finalDob, ()->{
                dobSelected = true;
            });

        });

        // Only switches which entry container is visible; the field contents are kept either way.
        btnGoToSearchEntry.setOnClickListener(view -> {
            clSearchEntry.setVisibility(View.VISIBLE);
            clManualEntry.setVisibility(View.GONE);
        });

        btnGoToManualEntry.setOnClickListener(view->{
            clSearchEntry.setVisibility(View.GONE);
            clManualEntry.setVisibility(View.VISIBLE);
        });

        btnSave.setOnClickListener(view->{
            // canContinue must pass first; otherwise only a toast is shown and nothing is sent.
            if(canContinue()) {

                parent.setProgressBar(parent.getProgressBarHelper().show( parent, getString(R.string.covid19_user_info_submit), true, AtlasProgressBar.ProgressType.HEART ));
                // The request runs on the parent's background poster, and the result is posted
                // back through this fragment's own ThreadPostUI.
                parent.threadPostBackground.post(()->{

                    Covid19UnobservedUserInfo userInfo = new Covid19UnobservedUserInfo();
                    String savedDob = this.tvDobField.getText().toString();
                    try {
                        // Converts the displayed date back to STANDARD_DATE for the API; if
                        // parsing fails, the displayed text is sent unchanged.
                        Date tvDobDate = DateHelper.SHORT_MONTH_DAY_YEAR.parse(savedDob);
                        savedDob = DateHelper.STANDARD_DATE.format(tvDobDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    userInfo.setDob(savedDob);
                    userInfo.setAddress1(etAddress1.getText().toString());
                    userInfo.setAddress2(etAddress2.getText().toString());
                    userInfo.setCity(etCity.getText().toString());
                    userInfo.setState(etState.getText().toString());
                    userInfo.setPostal_code(etPostalCode.getText().toString());

                    // Returns the response synchronously, which is why this runs on the background
                    // poster rather than the UI thread.
                    ApiResponseBase apiResponseBase = parent.getApi().getPassApi().postUserInfo(userInfo);

                    threadPostUI.post(()->{
                        // The bar is checked for null before dismissing, since the parent may no
                        // longer hold one.
                        if( parent.getProgressBar() != null) {
                            parent.getProgressBar().dismiss();
                        }

                        if (apiResponseBase.getStatus() == ApiResponseStatus.SUCCESS) {
                            parent.showSuccessToast("Address information submitted successfully");
                            parent.navToClass(Covid19MedicalOptionsActivity.class, true);
                        } else{
                            parent.showError(apiResponseBase.getErrorMessage(), apiResponseBase.getErrorDetail());
                        }
                    });

                });


            } else{
                parent.showToast("Required fields missing: Date of Birth, Address1, City, State, Postal Code");
            }
        });

    }



    /**
     * Opens the Mapbox place autocomplete screen, limited to US results of the listed geocoding
     * types and at most 10 cards. It is started with request code 2 for the result callback.
     */
    private void handleLocationSearch(){
        Intent intent = new PlaceAutocomplete.IntentBuilder()
                .accessToken(Mapbox.getAccessToken() != null ? Mapbox.getAccessToken() : getString(R.string.mapbox_access_token))
                .placeOptions(PlaceOptions.builder()
                        .country("US")
                        .geocodingTypes("address", "place", "region", "postcode", "country")
                        .backgroundColor(Color.parseColor("#EEEEEE"))
                        .limit(10)
                        .build(PlaceOptions.MODE_CARDS))
                .build(parent);
        startActivityForResult(intent, 2);
    }
    /**
     * Address2 is the only optional field; the others must be non-empty, though whitespace-only
     * text passes.
     */
    private boolean canContinue() {
        return this.dobSelected
                && !etAddress1.getText().toString().isEmpty()
                && !etCity.getText().toString().isEmpty()
                && !etState.getText().toString().isEmpty()
                && !etPostalCode.getText().toString().isEmpty()
                ;
    }


    /**
     * Returns the localized text for key, or defaultValue when the map is null or has no such key.
     */
    protected String getResText(String key, String defaultValue){
        if(texts != null && texts.containsKey(key)){
            return texts.get(key);
        }
        return defaultValue;
    }


    /**
     * Same lookup, but the key itself is the fallback, so a missing entry shows the raw key.
     */
    protected String getResText(String key){
        if(texts != null && texts.containsKey(key)){
            return texts.get(key);
        }
        return key;
    }


    /**
     * Same lookup, with the target view's current text as the fallback, so the layout's text stays
     * when no entry exists.
     */
    protected CharSequence getResText(String key, TextView target){
        if(texts != null && texts.containsKey(key)){
            return texts.get(key);
        }
        return target.getText();

    }

}

/*
 * Implements the screen for adding, editing or removing one leg of a travel itinerary: mode of
 * transport, origin and destination place, dates and times, carrier details and a comment.
 * onCreate binds the views and their listeners first, then fills them from the segment held in
 * TravelUtil when editing, then shows the fields that fit the chosen mode and loads state lists
 * for both countries. Every edit, focus change or dropdown dismissal runs validateEnableSave,
 * which checks the fields, corrects the dates and enables Save. Save goes through prepareSegment,
 * a high-risk country check and addUpdateSegment. That method sends the segment to the API on a
 * background thread and returns to the itinerary screen on the UI thread once it succeeds.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.mapbox.mapboxsdk.Mapbox;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.travel.HighRiskTravel;
import edu.mit.atlas.domain.travel.TravelAirline;
import edu.mit.atlas.domain.travel.TravelAirlinesResponse;
import edu.mit.atlas.domain.travel.TravelAirport;
import edu.mit.atlas.domain.travel.TravelCity;
import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.domain.travel.TravelLocation;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.domain.travel.TravelSegmentResponse;
import edu.mit.atlas.domain.travel.TravelState;
import edu.mit.atlas.domain.travel.TravelStatesResponse;
import edu.mit.atlas.domain.travel.TravelStation;
import edu.mit.atlas.domain.travel.TravelTransport;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.travel.fragments.ITravelHighriskReason;
import edu.mit.atlas.presentation.ui.travel.fragments.ITravelSearchResultListener;
import edu.mit.atlas.presentation.ui.travel.fragments.TravelHighRiskExplanationFragment;
import edu.mit.atlas.presentation.ui.travel.fragments.TravelLegSearchFragment;
import edu.mit.atlas.presentation.ui.travel.fragments.TravelSearchResult;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;
import edu.mit.atlas.presentation.ui.travel.util.TravelVaccineUtil;
import edu.mit.atlas.presentation.ui.travel.util.eTransportEnum;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TravelLocationLegActivity extends BaseActivity implements View.OnFocusChangeListener, AutoCompleteTextView.OnDismissListener, ITravelSearchResultListener, ITravelHighriskReason {

    /**
     * Log tag for this activity, taken from its fully qualified class name.
     */
    private static final String TAG = TravelLocationLegActivity.class.getName();

    /**
     * tvTravelNewLegAdd is the Save/Update action; enableAddUpdate rewrites its label, colour and
     * enabled state after every validation pass.
     */
    private TextView tvToUpdateFromMap, tvTravelNewLegAdd;
    /**
     * Wrappers whose helper text shows the required marker while the field inside them fails
     * validation.
     */
    private TextInputLayout tilTravelLegAirCode, tilTravelLegFlightNumber,
            tilTravelOriginHub, tilTravelDestHub, tilTravelLegRailVendor;

    /**
     * Containers shown or hidden as whole blocks by updateLayout, depending on the selected
     * transport mode.
     */
    private ConstraintLayout layoutTravelLegAirCode = null, layoutTravelLegRailCode = null,
            layoutTravelLegTripNumber = null, layoutTravelOriginState = null, layoutTravelDestState = null,
            layoutTravelOriginHub = null, layoutTravelDestHub = null, layoutTravelOriginCity = null,
            layoutTravelDestCity = null;
    private AutoCompleteTextView spnTravelLegAirlineCode, spnTravelLegRailVendor,
            spnTravelOriginCountry, spnTravelDestCountry, spnTravelOriginState, spnTravelDestState;

    private RadioButton mRadioPlane = null, mRadioTrain = null, mRadioCar = null, mRadioBus = null,
            mRadioOther = null;
    /**
     * The radio buttons in the order Plane, Train, Car, Bus, Other. The group listener turns index
     * i into eTransportEnum.values()[i], so this order must match the declaration order of
     * eTransportEnum.
     */
    private final RadioButton radioBtns[] = new RadioButton[5];
    /**
     * Icons for the radio buttons, at the same indices as radioBtns. The white icon marks the
     * selected mode and the black one the others.
     */
    private final Drawable whiteDrawables[] = new Drawable[5],
            blackDrawables[] = new Drawable[5];
    private TextView etOriginDate = null, etOriginTime = null, etOriginCity = null,
            etDestDate = null, etDestTime = null, etDestCity = null, etTravelLegComment,
            etTravelLegFlightNumber;
    private AutoCompleteTextView etOriginHub = null, etDestHub = null;
    private ArrayAdapter<String> adapterRail;
    private ArrayAdapter<TravelCountry> mAdapterCountries;

    /**
     * Selected mode. Plane is the default, which is why bindViews starts with the plane button
     * drawn as selected.
     */
    private eTransportEnum transportEnum = eTransportEnum.Plane;
    /**
     * Set only by validateEnableSave and loadSegment. The Save click handler does nothing while it
     * is false.
     */
    private boolean bCanSaveUpdate = false;
    /**
     * Hint labels for the hub fields: index 0 is used for airports, index 1 for train and bus
     * stations. setupTexts replaces both with localized text.
     */
    private final String[] asTransportHubs = new String[]{"Airport","Station"};

    private final long mDelayBeforeQuery_ms = 1000;
    private long mLastTextEdit_ms = 0;


    private int hour;
    private int minute;
    /**
     * Main-thread handler that runs the airline lookup after each edit to the airline field.
     */
    private final Handler mTextLastEditHandler = new Handler();

    /**
     * Country placed in empty country fields, and the name whose states are loaded when a city
     * search starts with no country.
     */
    private final String sDefaultCountry = "United States";

    /**
     * Regular expression for a literal opening parenthesis. String.split takes a regex and "("
     * alone would not compile, so the parenthesis is escaped.
     */
    private String sSplitCode = "\\(";
    /**
     * State objects picked for each side. They go into the saved TravelCity and keep the state
     * block visible in updateLayout even when no state list is loaded.
     */
    private TravelState originStateObj = null, destStateObj = null;

    /**
     * Helper text placed under any field that fails validation.
     */
    private String sRequired = "*Required";
    private final String sORIGIN = "origin", sDEST = "dest";

    private Button btnTravelLocationRemove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installs ExceptionHandlerUnknown as the default handler for uncaught exceptions on every
        // thread, so any crash from this screen onward goes through it.
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        // The Mapbox SDK is set up with the access token resource before the layout is inflated.
        Mapbox.getInstance(this,getString(R.string.mapbox_access_token));
        setContentView(R.layout.activity_travel_leg);
        getSupportActionBar().hide();

        // bindViews must run before loadSegment, because loadSegment writes into the bound views
        // and relies on the radio group listener to set transportEnum.
        init();
        bindViews();

        setupTexts();
        if(TravelUtil.isUpdateSegment()){
            loadSegment();
        }
        // Shows the fields for the current mode. loadSegment may already have called this, but a
        // new leg needs it as well.
        updateLayout();

        // When editing, bSetFirst is false, so the state names loaded from the segment are kept.
        // For a new leg, the first state in the returned list is filled in.
        queryStates(spnTravelOriginState, spnTravelOriginCountry.getText().toString(),!TravelUtil.isUpdateSegment());
        queryStates(spnTravelDestState, spnTravelDestCountry.getText().toString(), !TravelUtil.isUpdateSegment());
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the itinerary screen is opened explicitly.
        super.onBackPressed();

        navToClass(TravelIteneraryActivity.class);
    }

    /**
     * Replaces the default hub labels with the localized airport and station texts. Called after
     * bindViews, so the hints set during binding still show the defaults until updateLayout sets
     * them again.
     */
    private void setupTexts(){
        this.asTransportHubs[0] = TravelTextConstants.getResText(TravelTextConstants.LOCATION_PLANE_ARRIVE,"Airport");
        this.asTransportHubs[1] = TravelTextConstants.getResText(TravelTextConstants.LOCATION_TRAIN_ARRIVE,"Station");
    }

    /**
     * Looks up every view, attaches the listeners that drive validation and searches, builds the
     * adapters, and presets today's date and time in all four date/time fields. Each label comes
     * from TravelTextConstants.getResText, with a default given either as text or as the view
     * itself.
     */
    private void bindViews(){
        Toolbar toolbar = findViewById(R.id.toolbarTravelNewLeg);
        toolbar.setBackground(new ColorDrawable(getColor(R.color.travel_blue)));
        toolbar.setTitle(TravelTextConstants.getResText(TravelTextConstants.LOCATION_HEADING,"Travel Location"));

        TextView titleTextView = findViewById(R.id.tvTravelNewLegTitle);
        titleTextView.setText(TravelTextConstants.getResText(TravelTextConstants.LOCATION_HEADING,"Travel Leg"));

        TextView tvTravelLocationSubtitle = findViewById(R.id.tvTravelLocationSubtitle);
        tvTravelLocationSubtitle.setText(TravelTextConstants.getResText(TravelTextConstants.LOCATION_SUBTITLE,tvTravelLocationSubtitle));

        layoutTravelLegAirCode = findViewById(R.id.layoutTravelLegAirCode);
        layoutTravelLegRailCode = findViewById(R.id.layoutTravelLegRailCode);
        layoutTravelLegTripNumber = findViewById(R.id.layoutTravelLegTripNumber);

        TextView tvTravelNewLegClose = findViewById(R.id.tvTravelNewLegClose);
        tvTravelNewLegClose.setText(TravelTextConstants.getResText(TravelTextConstants.LOCATION_ACTION_CLOSE,tvTravelNewLegClose));
        tvTravelNewLegClose.setOnClickListener(v -> {
            navToClass(TravelIteneraryActivity.class);
        });

        tvTravelNewLegAdd = findViewById(R.id.tvTravelNewLegAdd);
        tvTravelNewLegAdd.setText(TravelTextConstants.getResText(TravelTextConstants.LOCATION_ACTION_SAVE,"Save"));
        // Save starts disabled. It becomes usable only after validateEnableSave or loadSegment
        // sets bCanSaveUpdate.
        tvTravelNewLegAdd.setEnabled(false);
        tvTravelNewLegAdd.setOnClickListener(v -> {
            if(bCanSaveUpdate){
                prepareSegment();
            }
        });

        //build airline code
        this.tilTravelLegAirCode = findViewById(R.id.tilTravelLegAirCode);
        this.spnTravelLegAirlineCode = findViewById(R.id.tvTravelLegAirCode);
        // Airline lookup while the user types. Each keystroke removes any lookup still queued and
        // then queues a new one, so at most one pending query exists for the current text. The
        // focus checks keep programmatic setText calls, such as the one in loadSegment, from
        // starting a query.
        this.spnTravelLegAirlineCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (spnTravelLegAirlineCode.hasFocus()) {
                    validateEnableSave();
                    mTextLastEditHandler.removeCallbacks(inputFinishedCheckAirline);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (spnTravelLegAirlineCode.hasFocus()) {
                    if(s.length() > 0){
                        mLastTextEdit_ms = System.currentTimeMillis();
                        // post, not postDelayed, so the lookup runs on the next pass of the main
                        // loop with whatever text the field holds at that moment.
                        mTextLastEditHandler.post(inputFinishedCheckAirline);
                    }
                }
            }
        });
        spnTravelLegAirlineCode.setOnDismissListener(this);
        spnTravelLegAirlineCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dropping focus after a pick keeps the focus check in afterTextChanged false, so
                // the text the pick writes in does not start another airline query.
                spnTravelLegAirlineCode.clearFocus();
            }
        });

        //Build rail vendor
        this.tilTravelLegRailVendor = findViewById(R.id.tilTravelLegRailVendor);

        // The rail vendor list comes from TravelUtil at bind time and does not change while the
        // screen is open.
        adapterRail = new ArrayAdapter<String>(this, R.layout.dropdown_menu_popup_item, TravelUtil.getRailwaysAsStringArray());    //ArrayAdapter used to bind the data set to the views in the Layout.
        spnTravelLegRailVendor = (AutoCompleteTextView) findViewById(R.id.tvTravelLegRailCode);
        spnTravelLegRailVendor.setAdapter(adapterRail);
        // When the popup is already open and the field has text, clearing the filter brings back
        // the full vendor list instead of only the entries that match the typed text.
        spnTravelLegRailVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spnTravelLegRailVendor.getText().toString().trim().length() > 0) {
                    if (spnTravelLegRailVendor.isPopupShowing()) {
                        adapterRail.getFilter().filter(null);
                        spnTravelLegRailVendor.showDropDown();
                    }
                }
            }
        });
        spnTravelLegRailVendor.setOnDismissListener(this);

        //Build flight number
        this.tilTravelLegFlightNumber = findViewById(R.id.tilTravelLegFlightNumber);
        this.etTravelLegFlightNumber = findViewById(R.id.etTravelLegFlightNumber);
        this.tilTravelLegFlightNumber.setHint(TravelTextConstants.getResText(TravelTextConstants.LOCATION_FLIGHT_NUM,"Flight Number"));
        // Unlike the airline field, the flight number only revalidates. It queries nothing.
        this.etTravelLegFlightNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateEnableSave();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Add comments
        this.etTravelLegComment = findViewById(R.id.etTravelLegComment);

        // Origin
        this.etOriginDate = findViewById(R.id.tvTravelOriginDate);
        // Date, time, city and hub fields act as buttons. Gaining focus opens a picker or search
        // in onFocusChange instead of allowing typing.
        this.etOriginDate.setOnFocusChangeListener(this);
        this.etOriginTime = findViewById(R.id.tvTravelOriginTime);
        this.etOriginTime.setOnFocusChangeListener(this);
        this.etOriginCity = findViewById(R.id.tvTravelOriginCity);
        this.etOriginCity.setOnFocusChangeListener(this);
        this.etOriginHub = findViewById(R.id.tvTravelOriginHub);
        this.etOriginHub.setOnDismissListener(this);
        this.etOriginHub.setOnFocusChangeListener(this);
        this.layoutTravelOriginState = findViewById(R.id.layoutTravelOriginState);
        this.layoutTravelDestState = findViewById(R.id.layoutTravelDestState);



        // High risk countries are shown in red
        this.mAdapterCountries = new ArrayAdapter<TravelCountry>(this, R.layout.dropdown_menu_popup_item, TravelUtil.getCountries()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView textView=(TextView) view;
                String data = textView.getText().toString();

                textView.setTextColor(Color.BLACK);
                TravelCountry country = TravelUtil.getCountryObjFromName(data);
                if(country.isHighRisk()){
                    textView.setTextColor(Color.RED);
                }

                return view;
            }
        };

        this.spnTravelOriginCountry = findViewById(R.id.spnTravelOriginCountry);
        // The country validator runs whenever onFocusChange or onDismiss calls performValidation
        // on this field.
        this.spnTravelOriginCountry.setValidator(TravelUtil.getCountryValidator());
        this.spnTravelOriginCountry.setOnFocusChangeListener(this);
        this.spnTravelOriginCountry.setOnDismissListener(this);
        this.spnTravelOriginCountry.setAdapter(mAdapterCountries);
        spnTravelOriginCountry.setText(sDefaultCountry);
        // Clicking an empty country field puts the default country back. Clicking a filled field
        // with its popup open shows the unfiltered list.
        spnTravelOriginCountry.setOnClickListener(v -> {
            if (spnTravelOriginCountry.getText().toString().trim().length() > 0) {
                if (spnTravelOriginCountry.isPopupShowing()) {
                    mAdapterCountries.getFilter().filter(null);
                    spnTravelOriginCountry.showDropDown();
                }
            } else {
                spnTravelOriginCountry.setText(sDefaultCountry);
            }
        });
        // A new country invalidates the state, city and hub of that side, so they are cleared, the
        // old state list is emptied, and the states of the new country are queried with the first
        // one filled in.
        spnTravelOriginCountry.setOnItemClickListener((parent, view, position, id) -> {
            spnTravelOriginState.setText("");
            etOriginCity.setText("");
            etOriginHub.setText("");

            if (spnTravelOriginState.getAdapter() != null) {
                ((ArrayAdapter) spnTravelOriginState.getAdapter()).clear();
            }
            queryStates(spnTravelOriginState, spnTravelOriginCountry.getText().toString(), true);
        });

        this.spnTravelDestCountry = findViewById(R.id.spnTravelDestCountry);
        this.spnTravelDestCountry.setValidator(TravelUtil.getCountryValidator());
        this.spnTravelDestCountry.setOnFocusChangeListener(this);
        this.spnTravelDestCountry.setOnDismissListener(this);
        this.spnTravelDestCountry.setAdapter(mAdapterCountries);
        spnTravelDestCountry.setText(sDefaultCountry);

        spnTravelDestCountry.setOnClickListener(v -> {
            if (spnTravelDestCountry.getText().toString().trim().length() > 0) {
                if (spnTravelDestCountry.isPopupShowing()) {
                    mAdapterCountries.getFilter().filter(null);
                    spnTravelDestCountry.showDropDown();
                }
            } else {
                spnTravelDestCountry.setText(sDefaultCountry);
            }
        });

        // Destination counterpart of the origin country handling: clear the dependent fields and
        // reload the states for the chosen country.
        spnTravelDestCountry.setOnItemClickListener((parent, view, position, id) -> {
            spnTravelDestState.setText("");
            etDestCity.setText("");
            etDestHub.setText("");

            if (spnTravelDestState.getAdapter() != null) {
                ((ArrayAdapter) spnTravelDestState.getAdapter()).clear();
            }
            queryStates(spnTravelDestState, spnTravelDestCountry.getText().toString(), true);
        });

        this.spnTravelOriginState = findViewById(R.id.tvTravelLegOriginState);
        this.spnTravelOriginState.setOnFocusChangeListener(this);
        this.spnTravelOriginState.setOnDismissListener(this);

        // Same re-show behaviour as the country fields. It also checks for an adapter, because the
        // state list exists only after queryStates has succeeded once.
        spnTravelOriginState.setOnClickListener(v -> {
            if (spnTravelOriginState.getText().toString().trim().length() > 0) {
                if (spnTravelOriginState.isPopupShowing() && spnTravelOriginState.getAdapter() != null) {
                    ((ArrayAdapter)spnTravelOriginState.getAdapter()).getFilter().filter(null);
                    spnTravelOriginState.showDropDown();
                }
            }
        });

        // The adapter holds TravelState items, so the picked row is cast back to keep the full
        // object rather than just its displayed name.
        this.spnTravelOriginState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                originStateObj = (TravelState) spnTravelOriginState.getAdapter().getItem(position);
            }
        });

        // Destination
        this.spnTravelDestState = findViewById(R.id.tvTravelLegDestState);
        this.spnTravelDestState.setOnFocusChangeListener(this);
        this.spnTravelDestState.setOnDismissListener(this);

        spnTravelDestState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spnTravelDestState.getText().toString().trim().length() > 0) {
                    if (spnTravelDestState.isPopupShowing() && spnTravelDestState.getAdapter() != null) {
                        ((ArrayAdapter)spnTravelDestState.getAdapter()).getFilter().filter(null);
                        spnTravelDestState.showDropDown();
                    }
                }
            }
        });

        this.spnTravelDestState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                destStateObj = (TravelState) spnTravelDestState.getAdapter().getItem(position);
            }
        });

        this.tilTravelOriginHub = findViewById(R.id.tilTravelOriginHub);
        this.tilTravelOriginHub.setHint(asTransportHubs[0]);
        this.layoutTravelOriginHub = findViewById(R.id.layoutTravelOriginHub);
        this.layoutTravelOriginCity = findViewById(R.id.layoutTravelOriginCity);

        // Destination
        this.etDestDate = findViewById(R.id.tvTravelDestDate);
        this.etDestDate.setOnFocusChangeListener(this);
        this.etDestTime = findViewById(R.id.tvTravelDestTime);
        this.etDestTime.setOnFocusChangeListener(this);
        this.etDestCity = findViewById(R.id.tvTravelDestCity);
        this.etDestCity.setOnFocusChangeListener(this);
        this.etDestHub = findViewById(R.id.tvTravelDestHub);
        this.etDestHub.setOnDismissListener(this);
        this.etDestHub.setOnFocusChangeListener(this);
        this.tilTravelDestHub = findViewById(R.id.tilTravelDestHub);
        this.tilTravelDestHub.setHint(asTransportHubs[0]);
        this.layoutTravelDestHub = findViewById(R.id.layoutTravelDestHub);
        this.layoutTravelDestCity = findViewById(R.id.layoutTravelDestCity);



        this.btnTravelLocationRemove = findViewById(R.id.btnTravelLocationRemove);
        this.btnTravelLocationRemove.setVisibility(View.VISIBLE);
        // Removal asks for confirmation first. Only the positive button calls removeSegment; the
        // negative one just closes the dialog.
        this.btnTravelLocationRemove.setOnClickListener(v -> {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Delete Travel Leg?");
                alert.setMessage("Are you sure you want to delete this travel leg?");
                alert.setPositiveButton(android.R.string.yes, (dialog, which) -> removeSegment());

                alert.setNegativeButton(android.R.string.no, (dialog, which) -> {
                    dialog.cancel();
                });
                alert.show();
        });

        // A new leg has nothing to delete yet, so the button stays in the layout but is invisible.
        if(!TravelUtil.isUpdateSegment()){ // hide remove button if add new leg is clicked itinerary.
            btnTravelLocationRemove.setVisibility(View.INVISIBLE);
        }

        // Index order matches radioBtns: plane, train, car, bus, then the walking icon for Other.
        whiteDrawables[0] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_plane_white, null);
        whiteDrawables[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_train_white, null);
        whiteDrawables[2] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_car_white, null);
        whiteDrawables[3] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_bus_white, null);
        whiteDrawables[4] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_walking_white, null);

        blackDrawables[0] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_plane, null);
        blackDrawables[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_train, null);
        blackDrawables[2] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_car, null);
        blackDrawables[3] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_bus, null);
        blackDrawables[4] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_walking, null);

        RadioGroup rgTravelTypes = findViewById(R.id.radioGroupTravelTypes);
        this.mRadioBus = findViewById(R.id.radioButtonBus);
        this.mRadioCar = findViewById(R.id.radioButtonCar);
        this.mRadioPlane = findViewById(R.id.radioButtonPlane);
        this.mRadioOther = findViewById(R.id.radioButtonOther);
        this.mRadioTrain = findViewById(R.id.radioButtonTrain);
        this.radioBtns[0] = mRadioPlane;
        this.radioBtns[1] = mRadioTrain;
        this.radioBtns[2] = mRadioCar;
        this.radioBtns[3] = mRadioBus;
        this.radioBtns[4] = mRadioOther;

        // Draws Plane as selected at start. The group listener handles every later change of mode.
        mRadioPlane.setCompoundDrawablesWithIntrinsicBounds(null, whiteDrawables[0], null, null);
        mRadioPlane.setTextColor(Color.WHITE);

        // On a mode change, every button is reset to black text and icon, then only the checked
        // one gets white. Its index becomes transportEnum and the layout is rebuilt. Validation
        // runs last, because the required fields differ by mode.
        rgTravelTypes.setOnCheckedChangeListener((group, checkedId) -> {
            resetTopDrawables();
            for (int i = 0; i < radioBtns.length; i++) {
                radioBtns[i].setTextColor(Color.BLACK);
                if (radioBtns[i].getId() == checkedId) {
                    selectedTopDrawableIcon(i);
                    radioBtns[i].setTextColor(Color.WHITE);
                    transportEnum = eTransportEnum.values()[i];
                    updateLayout();
                }
            }
            validateEnableSave();
        });

        // Both sides default to the current date and time, in the same formats that the pickers
        // and validateEnableSave parse.
        Date d = Calendar.getInstance().getTime();
        String sDate = TravelUtil.INPUT_DATE.format(d);
        this.etOriginDate.setText(sDate);
        this.etDestDate.setText(sDate);
        this.etOriginTime.setText(DateHelper.TIME_ONLY_AMPM.format(d));
        this.etDestTime.setText(DateHelper.TIME_ONLY_AMPM.format(d));

        // Applies the initial Add or Update label and the disabled colouring before any input
        // exists.
        enableAddUpdate();
    }

    /**
     * Opens the search dialog for a city or hub field. idString ("origin" or "dest") picks which
     * country and state list to send, and comes back as the result source in onFinalSearchResult.
     * An empty country field is first set to the default. If no country object is found by name,
     * the search falls back to the country coded "US".
     */
    private void searchAdvance(TextView view, String idString) {
        String searchValue = view.getText().toString();
        ArrayList<String> statesStringArray = new ArrayList<>();
        TravelCountry country = null;

        if (idString.equalsIgnoreCase("origin")) {
            if (spnTravelOriginCountry.getText().toString().length() <= 0) {
                spnTravelOriginCountry.setText(sDefaultCountry);
            }
            if (spnTravelOriginState.getAdapter() != null) {

                // Passes the display text of every loaded state, so the search can offer or match
                // states for that country.
                for (int x = 0; x < spnTravelOriginState.getAdapter().getCount(); x++) {
                    statesStringArray.add(spnTravelOriginState.getAdapter().getItem(x).toString());
                }
            }
            country = TravelUtil.getCountryObjFromName(spnTravelOriginCountry.getText().toString());
        } else if (idString.equalsIgnoreCase("dest")) {
            if (spnTravelDestCountry.getText().toString().length() <= 0) {
                spnTravelDestCountry.setText(sDefaultCountry);
            }
            if (spnTravelDestState.getAdapter() != null) {

                for (int x = 0; x < spnTravelDestState.getAdapter().getCount(); x++) {
                    statesStringArray.add(spnTravelDestState.getAdapter().getItem(x).toString());
                }
            }
            country = TravelUtil.getCountryObjFromName(spnTravelDestCountry.getText().toString());
        }
        if (country == null) country = TravelUtil.getCountryObjFromCode("US");

        TravelLegSearchFragment modal = TravelLegSearchFragment.newInstance(searchValue, transportEnum, idString, country.getCode(), statesStringArray);
        modal.show(this.getSupportFragmentManager(), "fragTravelLegSearch");
    }


    /**
     * Gives only the chosen button its white top icon. resetTopDrawables must run first to put
     * black icons back on the others.
     */
    private void selectedTopDrawableIcon(int index) {
        radioBtns[index].setCompoundDrawablesWithIntrinsicBounds(null, whiteDrawables[index], null, null);
    }

    private void resetTopDrawables() {
        for (int i = 0; i < radioBtns.length; i++) {
            radioBtns[i].setCompoundDrawablesWithIntrinsicBounds(null, blackDrawables[i], null, null);
        }
    }

    /**
     * Copies the segment being edited from TravelUtil into the form. Stored dates use
     * STANDARD_DATE and STANDARD_TIME joined by a space, the same shape addUpdateSegment writes.
     * They are turned back into the form's INPUT_DATE and TIME_ONLY_AMPM formats. Checking a radio
     * button fires the group listener, which sets transportEnum and rebuilds the layout. The hub
     * lists in TravelUtil are then seeded with one entry built from the saved segment.
     */
    private void loadSegment(){
        TravelSegment segmentModel = TravelUtil.getSegmentModel();

        if(segmentModel != null){
            etTravelLegComment.setText(segmentModel.getComment());

            String originDate = segmentModel.getOrigin().getLocationDate();
            String dateValue = originDate;
            // Used when the stored value has no time part. If any part fails to parse, the raw
            // part is shown unchanged.
            String timeValue = "00:00";

            // Checking if origin date with time
            if(originDate.contains(" ")){

                String[] tempStr = originDate.split(" ");
                dateValue = tempStr[0];

                try {
                    Date tempDate = DateHelper.STANDARD_DATE.parse(dateValue);
                    dateValue = TravelUtil.INPUT_DATE.format(tempDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // split(" ") on a value with a space gives at least two parts unless the space is
                // trailing, so this guards the case where only a date remains.
                if(tempStr.length > 1){
                    timeValue = tempStr[1];

                    try {
                        Date tempTime = DateHelper.STANDARD_TIME.parse(timeValue);
                        timeValue = DateHelper.TIME_ONLY_AMPM.format(tempTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            this.etOriginDate.setText(dateValue);
            this.etOriginTime.setText(timeValue);

            String destDate = segmentModel.getDestination().getLocationDate();
            dateValue = destDate;
            timeValue = "00:00";

            if(destDate.contains(" ")){
                String[] tempStr = destDate.split(" ");

                dateValue = tempStr[0];

                try {
                    Date tempDate = DateHelper.STANDARD_DATE.parse(dateValue);
                    dateValue = TravelUtil.INPUT_DATE.format(tempDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(tempStr.length > 1){
                    timeValue = tempStr[1];

                    try {
                        Date tempTime = DateHelper.STANDARD_TIME.parse(timeValue);
                        timeValue = DateHelper.TIME_ONLY_AMPM.format(tempTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            this.etDestDate.setText(dateValue);
            this.etDestTime.setText(timeValue);

            TravelCity origCityObj = segmentModel.getOrigin().getCity();
            // Appending "" turns a null city name into the text "null" rather than passing null to
            // setText.
            this.etOriginCity.setText(origCityObj.getName()+"");

            TravelCity destCityObj = segmentModel.getDestination().getCity();
            this.etDestCity.setText(destCityObj.getName()+"");

            this.etOriginHub.setText(segmentModel.getOrigin().getTransportHub());
            this.etDestHub.setText(segmentModel.getDestination().getTransportHub());

            this.spnTravelOriginCountry.setText(origCityObj.getCountry().getName());
            this.spnTravelDestCountry.setText(destCityObj.getCountry().getName());

            // A state is applied only if the saved city has one. The object is kept so
            // updateLayout shows the state block and addUpdateSegment saves it back unchanged.
            if(origCityObj.getState() != null){
                originStateObj = origCityObj.getState();
                this.spnTravelOriginState.setText(origCityObj.getState().getName());
            }

            if(destCityObj.getState() != null){
                destStateObj = destCityObj.getState();
                this.spnTravelDestState.setText(destCityObj.getState().getName());
            }

            // Identify Transport Mode
            eTransportEnum transportEnum = eTransportEnum.valueOf(segmentModel.getTransport().getMode());

            switch (transportEnum){
                case Bus:
                    mRadioBus.setChecked(true);
                    this.tilTravelOriginHub.setHelperText(null);
                    this.tilTravelDestHub.setHelperText(null);

                    // A one-item station list built from the saved leg, so that prepareSegment,
                    // which takes the city from the first entry, finds this station without a new
                    // search.
                    TravelStation originStation = new TravelStation();
                    originStation.setStationName(this.etOriginHub.getText().toString());
                    originStation.setCityName(this.etOriginCity.getText().toString());
                    originStation.setStationCode(segmentModel.getOrigin().getLocationCode());
                    originStation.setLocationType(segmentModel.getOrigin().getLocationType());

                    List<TravelStation> originStationsObjs = new ArrayList<>();
                    originStationsObjs.add(originStation);
                    TravelUtil.setBusStationsOrigin(originStationsObjs);

                    TravelStation destStation = new TravelStation();
                    destStation.setStationName(this.etDestHub.getText().toString());
                    destStation.setCityName(this.etDestCity.getText().toString());
                    destStation.setStationCode(segmentModel.getDestination().getLocationCode());
                    destStation.setLocationType(segmentModel.getDestination().getLocationType());

                    List<TravelStation> destStationsObjs = new ArrayList<>();
                    destStationsObjs.add(destStation);
                    TravelUtil.setBusStationsDest(destStationsObjs);
                    break;
                case Car:
                    mRadioCar.setChecked(true);
                    break;
                case Other:
                    mRadioOther.setChecked(true);
                    break;
                case Plane:
                    mRadioPlane.setChecked(true);
                    this.spnTravelLegAirlineCode.setText(segmentModel.getAirlineName());
                    this.etTravelLegFlightNumber.setText(segmentModel.getFlightNumber());
                    this.tilTravelLegAirCode.setHelperText(null);
                    this.tilTravelLegFlightNumber.setHelperText(null);
                    this.tilTravelOriginHub.setHelperText(null);
                    this.tilTravelDestHub.setHelperText(null);

                    // The saved airline is seeded as the only entry in the airline list, alongside
                    // the airport lists, so the loaded leg has matching entries without a new
                    // search.
                    TravelAirline airline = new TravelAirline();
                    airline.setCode(segmentModel.getAirlineCode());
                    airline.setName(segmentModel.getAirlineName());
                    List<TravelAirline> airlineList = new ArrayList<>();
                    airlineList.add(airline);
                    TravelUtil.setAirlineList(airlineList);

                    TravelAirport airport = new TravelAirport();
                    airport.setAirportName(this.etOriginHub.getText().toString());
                    airport.setAirportCode(segmentModel.getOrigin().getLocationCode());
                    airport.setLocationType(segmentModel.getOrigin().getLocationType());
                    airport.setCityName(this.etOriginCity.getText().toString());
                    List<TravelAirport> airports = new ArrayList<>();
                    airports.add(airport);
                    TravelUtil.setAirportsOrigin(airports);

                    airport = new TravelAirport();
                    airport.setAirportName(this.etDestHub.getText().toString());
                    airport.setAirportCode(segmentModel.getDestination().getLocationCode());
                    airport.setLocationType(segmentModel.getDestination().getLocationType());
                    airport.setCityName(this.etDestCity.getText().toString());
                    airports = new ArrayList<>();
                    airports.add(airport);
                    TravelUtil.setAirportsDest(airports);
                    break;
                case Train:
                    mRadioTrain.setChecked(true);

                    // A vendor name is looked up only when a code was saved. Otherwise the rail
                    // vendor field keeps whatever it had.
                    if(segmentModel.getVendorCode() != null && segmentModel.getVendorCode().length() > 0){

                        this.spnTravelLegRailVendor.setText(TravelUtil.findVendorName(segmentModel.getVendorCode()));
                    }

                    this.tilTravelLegRailVendor.setHelperText(null);
                    this.tilTravelOriginHub.setHelperText(null);
                    this.tilTravelDestHub.setHelperText(null);

                    originStation = new TravelStation();
                    originStation.setStationName(this.etOriginHub.getText().toString());
                    originStation.setCityName(this.etOriginCity.getText().toString());
                    originStation.setStationCode(segmentModel.getOrigin().getLocationCode());
                    originStation.setLocationType(segmentModel.getOrigin().getLocationType());

                    originStationsObjs = new ArrayList<>();
                    originStationsObjs.add(originStation);
                    TravelUtil.setTrainStationsOrigin(originStationsObjs);

                    destStation = new TravelStation();
                    destStation.setStationName(this.etDestHub.getText().toString());
                    destStation.setCityName(this.etDestCity.getText().toString());
                    destStation.setStationCode(segmentModel.getDestination().getLocationCode());
                    destStation.setLocationType(segmentModel.getDestination().getLocationType());

                    destStationsObjs = new ArrayList<>();
                    destStationsObjs.add(destStation);
                    TravelUtil.setTrainStationsDest(destStationsObjs);

                    break;
            }

            updateLayout();

            // A loaded segment counts as saveable straight away, without a validation pass.
            bCanSaveUpdate = true;
            enableAddUpdate();
        }
    }

    /**
     * Syncs the action with bCanSaveUpdate and the current mode. When editing, the label reads
     * "Update", and a trip that has already passed hides and disables the action whatever the
     * validation says. Colour gives the enabled state at a glance: white when saveable, grey
     * otherwise.
     */
    private void enableAddUpdate() {
        tvTravelNewLegAdd.setEnabled(bCanSaveUpdate);
        if(TravelUtil.isUpdateSegment()){
            tvTravelNewLegAdd.setText("Update");
            if(TravelUtil.getTripModel().isPassed()){
                tvTravelNewLegAdd.setEnabled(false);
                tvTravelNewLegAdd.setVisibility(View.INVISIBLE);
            }
        }else{
            tvTravelNewLegAdd.setText("Add");
        }

        if(bCanSaveUpdate){
            tvTravelNewLegAdd.setTextColor(Color.WHITE);
        }else{
            tvTravelNewLegAdd.setTextColor(Color.GRAY);
        }
    }

    /**
     * Takes the text after the last ", " as a country name. For example, "Boston, MA, United
     * States" looks up "United States". Text with no comma returns a new, empty TravelCountry
     * instead of a looked-up one.
     */
    private TravelCountry getCountry(String data){
        TravelCountry country = new TravelCountry();
        if(data.contains(",")){
            String[] res = data.split(", ");

            if(res.length > 0){
                country = TravelUtil.getCountryObjFromName(res[res.length-1]);
            }
        }
        return country;
    }

    /**
     * Both country fields are validated on every focus change, so text that fails the validator is
     * corrected before any search reads it. Each clickable field clears its own focus right away,
     * which lets the next tap gain focus again and reopen the dialog.
     */
    @Override
    public void onFocusChange(View view, boolean value) {
        this.spnTravelOriginCountry.performValidation();
        this.spnTravelDestCountry.performValidation();

        if (view.getId() == this.etOriginCity.getId()) {
            if (value == true) {
                this.etOriginCity.clearFocus();
                // A city search needs a country, so an empty country gets the default and its
                // states are requested before the search dialog opens.
                if (this.spnTravelOriginCountry.getText().length() <= 0) {
                    this.spnTravelOriginCountry.setText(sDefaultCountry);
                    queryStates(this.spnTravelOriginState,sDefaultCountry, true);
                }

                searchAdvance(this.etOriginCity, "origin");

            }
        } else if (view.getId() == this.etOriginDate.getId()) {
            if (value == true) {
                this.etOriginDate.clearFocus();
                buildDatePicker(this.etOriginDate);
            }
        } else if (view.getId() == this.etOriginTime.getId()) {
            if (value == true) {
                this.etOriginTime.clearFocus();
                buildTimePicker(this.etOriginTime);
            }
        } else if (view.getId() == this.etDestDate.getId()) {
            if (value == true) {
                this.etDestDate.clearFocus();
                buildDatePicker(this.etDestDate);
            }
        } else if (view.getId() == this.etDestTime.getId()) {
            if (value == true) {
                this.etDestTime.clearFocus();
                buildTimePicker(this.etDestTime);
            }
        } else if (view.getId() == this.etDestCity.getId()) {
            if (value == true) {
                this.etDestCity.clearFocus();
                if (this.spnTravelDestCountry.getText().length() <= 0) {
                    this.spnTravelDestCountry.setText(sDefaultCountry);
                    queryStates(spnTravelDestState, sDefaultCountry, true);
                }

                searchAdvance(this.etDestCity, "dest");
            }
        } else if (view.getId() == this.etOriginHub.getId()) {

            // Hub searches send the side's current country and states, but do not fill in an empty
            // country first the way city searches do. searchAdvance does that itself.
            if (value == true) {
                this.etOriginHub.clearFocus();

                searchAdvance(this.etOriginHub, "origin");
            }
        } else if (view.getId() == this.etDestHub.getId()) {

            if (value == true) {
                this.etDestHub.clearFocus();

                searchAdvance(this.etDestHub, "dest");
            }
        }

        validateEnableSave();
    }

    @Override
    public void onDismiss() {
        this.spnTravelOriginCountry.performValidation();
        this.spnTravelDestCountry.performValidation();

        validateEnableSave();
    }

    /**
     * Recomputes bCanSaveUpdate from two checks. bEditorValid checks that the fields required by
     * the mode are non-blank. bValid checks that hub, airline or city text resolves through
     * TravelUtil. The bValid checks always run, so every helper text stays current even when a
     * field is already missing. The method also rewrites dates and times that break the booster
     * rule or put arrival before departure.
     */
    private void validateEnableSave() {
        bCanSaveUpdate = false;
        boolean bValid = true;
        boolean bEditorValid = true;
        if (this.etOriginDate.getText().toString().trim().length() <= 0 ||
                this.etDestDate.getText().toString().trim().length() <= 0 ||
                this.etOriginTime.getText().toString().trim().length() <= 0 || this.etDestTime.getText().toString().trim().length() <= 0) {
            bEditorValid = false;
        }

        if (bEditorValid) {
            // Plane needs a flight number, an airline and both airports. Train needs both stations
            // and a vendor. Bus needs both stations. Car and Other need only the four date and
            // time fields here; their cities are checked in the second pass.
            if (transportEnum.equals(eTransportEnum.Plane)) {
                if (this.etTravelLegFlightNumber.getText().toString().trim().length() <= 0
                        || spnTravelLegAirlineCode.getText().toString().trim().length() <= 0
                        || this.etOriginHub.getText().toString().trim().length() <= 0 || this.etDestHub.getText().toString().trim().length() <= 0) {
                    bEditorValid = false;
                }

                if(this.etTravelLegFlightNumber.getText().length() <= 0){
                    tilTravelLegFlightNumber.setHelperText(sRequired);
                }else{
                    tilTravelLegFlightNumber.setHelperText(null);
                }
            }else if (transportEnum.equals(eTransportEnum.Train)) {
                if (this.etOriginHub.getText().toString().trim().length() <= 0
                        || this.etDestHub.getText().toString().trim().length() <= 0 || this.spnTravelLegRailVendor.getText().toString().trim().length() <= 0) {
                    bEditorValid = false;
                }

                if(this.spnTravelLegRailVendor.getText().length() <= 0){
                    tilTravelLegRailVendor.setHelperText(sRequired);
                }else{
                    tilTravelLegRailVendor.setHelperText(null);
                }
            }else if (transportEnum.equals(eTransportEnum.Bus)) {
                if (this.etOriginHub.getText().toString().trim().length() <= 0
                        || this.etDestHub.getText().toString().trim().length() <= 0) {
                    bEditorValid = false;
                }
            }
        }

        // Every field is checked so that all helper texts get updated
        if (transportEnum.equals(eTransportEnum.Plane)) {
            bValid = isValidAirport(this.etOriginHub);
            bValid &= isValidAirport(this.etDestHub);
            bValid &= isValidAirlineCode(spnTravelLegAirlineCode);
        } else if (transportEnum.equals(eTransportEnum.Bus)) {
            bValid = this.isValidBusStation(this.etOriginHub);
            bValid &= this.isValidBusStation(this.etDestHub);
        } else if (transportEnum.equals(eTransportEnum.Train)) {
            bValid = this.isValidTrainStation(this.etOriginHub);
            bValid &= this.isValidTrainStation(this.etDestHub);
        } else {
            bValid = this.isValidCity(this.etOriginCity);
            bValid &= this.isValidCity(this.etDestCity);
        }

        try {
            Date originDate = TravelUtil.INPUT_DATE.parse(this.etOriginDate.getText().toString());

            // For business or program trips with a booster due date on record, a date on or after
            // the booster due date is replaced by the due date, in the fields' INPUT_DATE format.
            if (!isBoosterValidDate(originDate)) {
                // Setting to booster date
                this.etOriginDate.setText(TravelUtil.INPUT_DATE.format(TravelVaccineUtil.getBooster().getDueDate()));
            }

            Date destDate = TravelUtil.INPUT_DATE.parse(this.etDestDate.getText().toString());

            if (!isBoosterValidDate(destDate)) {
                // Setting to booster date
                this.etDestDate.setText(TravelUtil.INPUT_DATE.format(TravelVaccineUtil.getBooster().getDueDate()));
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            Date originTime = DateHelper.TIME_ONLY_AMPM.parse(this.etOriginTime.getText().toString());
            Date destTime = DateHelper.TIME_ONLY_AMPM.parse(this.etDestTime.getText().toString());
            // The dates are compared as dates. If the destination comes before the origin, the
            // destination takes the origin date. An earlier destination time on the same day takes
            // the origin time.
            int dateOrder = TravelUtil.INPUT_DATE.parse(this.etOriginDate.getText().toString())
                    .compareTo(TravelUtil.INPUT_DATE.parse(this.etDestDate.getText().toString()));
            if (dateOrder > 0) {
                this.etDestDate.setText(this.etOriginDate.getText());
                if (destTime.before(originTime)) {
                    this.etDestTime.setText(this.etOriginTime.getText());
                }
            } else if (dateOrder == 0) {
                if (destTime.before(originTime)) {
                    this.etDestTime.setText(this.etOriginTime.getText());
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Both passes must succeed. enableAddUpdate then updates the button whether or not the
        // result changed.
        if (bEditorValid && bValid) {
            bCanSaveUpdate = true;
        }
        this.enableAddUpdate();
    }

    /**
     * A name counts as valid when TravelUtil can resolve it to an airport. The input sits inside
     * the TextInputLayout's inner frame, so the grandparent receives the helper text.
     */
    private boolean isValidAirport(TextView view) {
        boolean valid = TravelUtil.getAirportFromName(view.getText().toString()) != null ? true : false;

        if (view.getParent().getParent() instanceof TextInputLayout) {

            if (valid == false) {
                ((TextInputLayout) view.getParent().getParent()).setHelperText(sRequired);
            }else {
                ((TextInputLayout) view.getParent().getParent()).setHelperText(null);
            }
        }

        return valid;
    }

    /**
     * Same check as isValidAirport, but resolving the name against bus stations.
     */
    private boolean isValidBusStation(TextView view) {
        boolean valid = TravelUtil.getBusStationFromName(view.getText().toString()) != null ? true : false;

        if (view.getParent().getParent() instanceof TextInputLayout) {

            if (valid == false) {
                ((TextInputLayout) view.getParent().getParent()).setHelperText(sRequired);
            }else {
                ((TextInputLayout) view.getParent().getParent()).setHelperText(null);
            }
        }

        return valid;
    }

    /**
     * Same check again, resolving the name against train stations.
     */
    private boolean isValidTrainStation(TextView view) {

        boolean valid = TravelUtil.getTrainStationFromName(view.getText().toString()) != null ? true : false;

        if (view.getParent().getParent() instanceof TextInputLayout) {

            if (valid == false) {
                ((TextInputLayout) view.getParent().getParent()).setHelperText(sRequired);
            }else {
                ((TextInputLayout) view.getParent().getParent()).setHelperText(null);
            }
        }

        return valid;
    }


    /**
     * The last comma-separated part is passed to getCountry. That part holds no comma, so
     * getCountry returns a new, non-null TravelCountry. As a result, the field passes whenever its
     * text has a comma followed by non-empty text. "Paris, France" passes. "Paris," splits into
     * one part, because split drops trailing empty strings, and fails.
     */
    private boolean isValidCity(TextView view) {
        String b = view.getText().toString();

        boolean valid = false;

        if(b.contains(",")){
            String[] res = b.split(",");

            if(res.length > 1){
                TravelCountry countryObj = getCountry(res[res.length-1]);

                if(countryObj != null){
                    valid = true;
                }
            }
        }

        if (view.getParent().getParent() instanceof TextInputLayout) {

            if (valid == false) {
                ((TextInputLayout) view.getParent().getParent()).setHelperText(sRequired);
            }else {
                ((TextInputLayout) view.getParent().getParent()).setHelperText(null);
            }
        }

        return valid;
    }

    /**
     * The field passes when findAirlineCode returns a non-empty code for its text. That lookup
     * draws on the airline list saved by queryAirlineCode or loadSegment. The helper text always
     * goes on tilTravelLegAirCode, whichever view is passed in.
     */
    private boolean isValidAirlineCode(TextView view) {
        if (TravelUtil.findAirlineCode(view.getText().toString()).length() > 0) {
            tilTravelLegAirCode.setHelperText(null);
            return true;
        }
        tilTravelLegAirCode.setHelperText(sRequired);

        return false;
    }

    /**
     * Deletes the leg through the API on the background thread. All UI work is posted back to the
     * UI thread. On success, the cached segment and its id are reset before leaving for the
     * itinerary. With no segment id there is nothing to delete on the server, so the screen just
     * goes back. On failure, the user stays on this screen with an error.
     */
    private void removeSegment(){

        Log.e(TAG,"Removing segment from itinerary = "+TravelUtil.getSegmentId());

        progressBar = getProgressBarHelper().show(TravelLocationLegActivity.this, "Removing Travel Leg ", false, AtlasProgressBar.ProgressType.WHITE);
        threadPostBackground.post(() -> {

            if(TravelUtil.getSegmentId() != null && TravelUtil.getSegmentId().length() > 0){

                if (TravelUtil.getApi().removeSegment(TravelUtil.getSegmentId()).getStatus() != ApiResponseStatus.SUCCESS) {
                    threadPostUI.post(() -> {
                        showError("Unable to cancel trip");
                        progressBar.dismiss();
                    });
                } else {
                    threadPostUI.post(() -> {

                        TravelUtil.setSegmentModel(new TravelSegment());
                        TravelUtil.setSegmentId("");

                        navToClass(TravelIteneraryActivity.class);
                        progressBar.dismiss();
                    });
                }
            } else{
                threadPostUI.post(() -> {
                    navToClass(TravelIteneraryActivity.class);
                    progressBar.dismiss();
                });
            }
        });

    }



    /**
     * Either country being high risk triggers the confirmation dialog. An explanation is required
     * only for a student on a business or program trip whose destination is high risk. In that
     * case, confirming opens TravelHighRiskExplanationFragment, which finishes through
     * onAddHighriskExplanation. Every other confirmation, and any low-risk leg, saves straight
     * away with no HighRiskTravel.
     */
    private void checkForHighRiskLegsAndWarn(TravelCountry originCountry, String originCity, TravelCountry destCountry, String destCity, String transportMode) {

        boolean isHighRisk = originCountry.isHighRisk() || destCountry.isHighRisk();
        if (isHighRisk) {
            // The high-risk flag in TravelUtil is set as soon as the dialog is about to appear,
            // before the user confirms or cancels.
            TravelUtil.setHighRiskReason(true);

            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(TravelLocationLegActivity.this, R.style.CustomDialogTheme);

            boolean bNeedsExplanation = false;
            if(TravelUtil.isStudent() && (TravelUtil.getTripType().equalsIgnoreCase("business") || TravelUtil.getTripType().equalsIgnoreCase("program"))&&
                    destCountry.isHighRisk()){ // Checking for required approval if student's business/program travel is to high risk
                bNeedsExplanation = true;
            }


            String message =  "Do you want to continue with this location?";

            if(bNeedsExplanation){
                message = "You will need to provide an explanation for your visit and it will be reviewed by the high risk travel committee";
            }

            final boolean bNeedsExplanationFinal = bNeedsExplanation;

            alert.setTitle("You selected a high risk destination.")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if(bNeedsExplanationFinal){
                                TravelHighRiskExplanationFragment modal = new TravelHighRiskExplanationFragment(originCountry, originCity, destCountry, destCity, transportMode);

                                modal.show(getSupportFragmentManager(), "fragHighrisk");
                            }else{
                                addUpdateSegment(originCountry,originCity,destCountry,destCity,transportMode, null);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            //Stay on page.

                        }
                    }).show();

        }else{
            addUpdateSegment(originCountry,originCity,destCountry,destCity,transportMode, null);
        }
    }

    /**
     * Collects what addUpdateSegment needs and hands it to the high-risk check. For hub modes, the
     * city comes from the first cached airport or station result for each side. For Car and Other,
     * it is the text before the first comma, so "Boston, MA, United States" becomes "Boston".
     * Empty country fields fall back to the default country.
     */
    private void prepareSegment() {
        if (this.spnTravelOriginCountry.getText().toString().length() <= 0) {
            this.spnTravelOriginCountry.setText(sDefaultCountry);
        }
        if (this.spnTravelDestCountry.getText().toString().length() <= 0) {
            this.spnTravelDestCountry.setText(sDefaultCountry);
        }


        TravelCountry originCountry = TravelUtil.getCountryObjFromName(this.spnTravelOriginCountry.getText().toString());
        TravelCountry destCountry = TravelUtil.getCountryObjFromName(this.spnTravelDestCountry.getText().toString());

        String originCity = this.etOriginCity.getText().toString();
        String destCity = this.etDestCity.getText().toString();

        if (transportEnum.equals(eTransportEnum.Plane) || transportEnum.equals(eTransportEnum.Bus) || transportEnum.equals(eTransportEnum.Train)) {
            if (transportEnum.equals(eTransportEnum.Plane)) {
                if(TravelUtil.getAirportsOrigin() != null && TravelUtil.getAirportsOrigin().size() > 0){
                    originCity = TravelUtil.getAirportsOrigin().get(0).getCityName();
                }

                if(TravelUtil.getAirportsDest() != null && TravelUtil.getAirportsDest().size() > 0){
                    destCity = TravelUtil.getAirportsDest().get(0).getCityName();
                }
            }
            if (transportEnum.equals(eTransportEnum.Bus)) {
                if(TravelUtil.getBusStationsOrigin() != null && TravelUtil.getBusStationsOrigin().size() > 0){
                    originCity = TravelUtil.getBusStationsOrigin().get(0).getCityName();
                }

                if(TravelUtil.getBusStationsDest() != null && TravelUtil.getBusStationsDest().size() > 0){
                    destCity = TravelUtil.getBusStationsDest().get(0).getCityName();
                }
            }
            if (transportEnum.equals(eTransportEnum.Train)) {
                if(TravelUtil.getTrainStationsOrigin() != null && TravelUtil.getTrainStationsOrigin().size() > 0){
                    originCity = TravelUtil.getTrainStationsOrigin().get(0).getCityName();
                }
                if(TravelUtil.getTrainStationsDest() != null && TravelUtil.getTrainStationsDest().size() > 0){
                    destCity = TravelUtil.getTrainStationsDest().get(0).getCityName();
                }
            }
        }

        if (transportEnum.equals(eTransportEnum.Car) || transportEnum.equals(eTransportEnum.Other)) {
            if(originCity.contains(","))  {
                String[] values = originCity.split(",");
                if(values != null && values.length > 0){
                    originCity = values[0].trim();
                }
            }
        }

        if (transportEnum.equals(eTransportEnum.Car) || transportEnum.equals(eTransportEnum.Other)) {
            if(destCity.contains(","))  {
                String[] values = destCity.split(",");
                if(values != null && values.length > 0){
                    destCity = values[0].trim();
                }
            }
        }

        if (transportEnum.equals(eTransportEnum.Plane) || transportEnum.equals(eTransportEnum.Bus) || transportEnum.equals(eTransportEnum.Train)) {
            originCountry = TravelUtil.getCountryObjFromName(this.spnTravelOriginCountry.getText().toString());
        }

        if (transportEnum.equals(eTransportEnum.Plane) || transportEnum.equals(eTransportEnum.Bus) || transportEnum.equals(eTransportEnum.Train)) {
            destCountry = TravelUtil.getCountryObjFromName(this.spnTravelDestCountry.getText().toString());
        }

        // getCityName on a cached hub can return null. In that case the hub field's text stands in
        // as the location name.
        String originLoc = originCity;
        String originHub = this.etOriginHub.getText().toString();

        if(originLoc == null) originLoc = originHub;

        String destLoc = destCity;
        String destHub = this.etDestHub.getText().toString();

        if(destLoc == null) destLoc = destHub;

        String sMode = transportEnum.toString();

        // Nothing is saved, and no dialog opens, if either country name does not resolve to a
        // country object.
        if (originCountry != null && destCountry != null) {
            checkForHighRiskLegsAndWarn(originCountry, originLoc, destCountry, destLoc, sMode);
        }else{
            System.err.println(TAG + " error with finding countries");
        }
    }


    /**
     * Builds the segment and sends it. When editing, the cached segment object is reused, so
     * fields set elsewhere stay in place and only the ones below are replaced. Location dates are
     * written as STANDARD_DATE, a space, then STANDARD_TIME: the shape loadSegment splits apart.
     * The save runs on the background thread. Success returns to the itinerary, and failure shows
     * the API status and stays here.
     */
    private void addUpdateSegment(TravelCountry originCountry, String originCity, TravelCountry destCountry, String destCity, String transportMode, HighRiskTravel highRiskTravel ){
        TravelLocation origin = null;
        TravelLocation destination = null;

        TravelSegment segmentModel = new TravelSegment();
        if(TravelUtil.isUpdateSegment()){

            segmentModel = TravelUtil.getSegmentModel();
        }

        TravelCity origLoc = new TravelCity();
        origLoc.setName(originCity);
        origLoc.setCountry(originCountry);
        // The state objects come from the form state, not from the city text, so a state picked or
        // matched earlier travels with the city.
        origLoc.setState(originStateObj);

        TravelCity destLoc = new TravelCity();
        destLoc.setName(destCity);
        destLoc.setCountry(destCountry);
        destLoc.setState(destStateObj);

        origin = new TravelLocation();
        origin.setCity(origLoc);
        origin.setTransportHub(this.etOriginHub.getText().toString());
        String locationCode = null;
        String locationType = null;
        // Location type and code are resolved by TravelUtil from the mode and the hub text. They
        // are set only when found, so a reused segment keeps its old values otherwise.
        locationType = TravelUtil.getLocationType(transportEnum,etOriginHub.getText().toString());

        System.out.println("origin loc type = " +locationType);
        System.out.println(etOriginHub.getText().toString());
        if(locationType != null){
            origin.setLocationType(locationType);
        }

        locationCode = TravelUtil.getLocationCode(transportEnum,etOriginHub.getText().toString());

        if(TravelUtil.getAirportsOrigin().size() > 0){
            System.out.println(TravelUtil.getAirportsOrigin().get(0).getAirportName());
        }

        if(locationCode != null){
            origin.setLocationCode(locationCode);
        }

        String startTime = "2021-07-29";



        // Origin Time
        Date tempDate;
        try {
            // The picker text is parsed from INPUT_DATE and TIME_ONLY_AMPM, then reformatted into
            // the standard date and time formats. If parsing fails, the exception is printed and
            // startTime holds whatever was assigned to it last.
            tempDate = TravelUtil.INPUT_DATE.parse(this.etOriginDate.getText().toString());
            startTime = DateHelper.STANDARD_DATE.format(tempDate);

            tempDate = DateHelper.TIME_ONLY_AMPM.parse(this.etOriginTime.getText().toString());
            startTime = startTime + ' ' + DateHelper.STANDARD_TIME.format(tempDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        origin.setLocationDate(startTime);

        destination = new TravelLocation();
        destination.setCity(destLoc);
        destination.setTransportHub(this.etDestHub.getText().toString());

        locationType = TravelUtil.getLocationType(transportEnum,etDestHub.getText().toString());
        if(locationType != null){
            destination.setLocationType(locationType);
        }

        locationCode = TravelUtil.getLocationCode(transportEnum,etDestHub.getText().toString());
        if(locationCode != null){
            destination.setLocationCode(locationCode);
        }

        startTime = "2021-07-29";
        try {
            tempDate = TravelUtil.INPUT_DATE.parse(this.etDestDate.getText().toString());
            startTime = DateHelper.STANDARD_DATE.format(tempDate);

            tempDate = DateHelper.TIME_ONLY_AMPM.parse(this.etDestTime.getText().toString());
            startTime = startTime+ ' ' + DateHelper.STANDARD_TIME.format(tempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        destination.setLocationDate(startTime);

        // Car and Other have no hub, so any leftover hub text from an earlier mode is dropped.
        if (transportEnum.equals(eTransportEnum.Car) || transportEnum.equals(eTransportEnum.Other)) {
            origin.setTransportHub(null);
            destination.setTransportHub(null);
        }


        TravelTransport transport = new TravelTransport();
        transport.setMode(transportMode);
        // The transport id is the mode name in lower case; for example, "Plane" becomes "plane".
        transport.setId(transportMode.toLowerCase());

        //airlineName, origin, destination, railVendorName
        if (transportEnum.equals(eTransportEnum.Plane)) {
            segmentModel.setFlightNumber(this.etTravelLegFlightNumber.getText().toString());
            segmentModel.setAirlineName(this.spnTravelLegAirlineCode.getText().toString().trim());
            // An airline code is set only when the name resolves. Otherwise, an edited segment
            // keeps its previous code.
            if(TravelUtil.findAirlineCode(segmentModel.getAirlineName()) != null && TravelUtil.findAirlineCode(segmentModel.getAirlineName()).length() > 0){
                segmentModel.setAirlineCode(TravelUtil.findAirlineCode(segmentModel.getAirlineName()));
            }
        }else{
            segmentModel.setFlightNumber(null);
            segmentModel.setAirlineName(null);
            segmentModel.setAirlineCode(null);
        }

        if(transportEnum.equals(eTransportEnum.Train)){
            // Vendor entries may carry a code in parentheses; for example, "Vendor (VC)" becomes
            // "Vendor". The stripped name is written back into the field, and the vendor code is
            // then looked up from it.
            if(this.spnTravelLegRailVendor.getText().toString().contains("(")){
                String[] value = this.spnTravelLegRailVendor.getText().toString().split(sSplitCode);
                this.spnTravelLegRailVendor.setText(value[0].trim());
            }
            segmentModel.setVendorName(this.spnTravelLegRailVendor.getText().toString().trim());
            segmentModel.setVendorCode(TravelUtil.findVendorCode(segmentModel.getVendorName()));
        } else{
            segmentModel.setVendorName(null);
            segmentModel.setVendorCode(null);
        }

        segmentModel.setTripId(TravelUtil.getTripID());
        segmentModel.setOrigin(origin);
        segmentModel.setDestination(destination);
        segmentModel.setTransport(transport);
        segmentModel.setFlightNumber(transportEnum.equals(eTransportEnum.Plane) ? this.etTravelLegFlightNumber.getText().toString() : null);
        segmentModel.setComment(this.etTravelLegComment.getText().toString());
        // Sends the progress update in its own background task before the segment is saved. Its
        // result is not awaited.
        updateProgramLegProgress();

        progressBar = getProgressBarHelper().show(TravelLocationLegActivity.this, "Saving Travel Leg", false, AtlasProgressBar.ProgressType.WHITE);

        final TravelSegment segmentFinal = segmentModel;

        threadPostBackground.post(() -> {
            // The update flag and segment id are read on the background thread, when the task
            // runs.
            if (TravelUtil.isUpdateSegment()) // If updated segment
            {
                // The update flag and segment id are cleared only once the update succeeds.
                TravelSegmentResponse response = TravelUtil.getApi().updateSegment(segmentFinal);

                if (response.getStatus() != ApiResponseStatus.SUCCESS) {
                    threadPostUI.post(() -> {
                        showError("Unable to update segment: " + response.getStatus() + " | " + response.getHttpCode() + " | " + response.getErrorMessage());
                        progressBar.dismiss();
                    });
                } else {
                    TravelUtil.setUpdateSegment(false);
                    TravelUtil.setSegmentId("");
                    threadPostUI.post(() -> {
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }

                        navToClass(TravelIteneraryActivity.class);
                    });
                }
            } else {
                TravelSegmentResponse response = TravelUtil.getApi().createSegment(segmentFinal);

                if (response.getStatus() != ApiResponseStatus.SUCCESS) {
                    threadPostUI.post(() -> {
                        showError("Unable to create segment: " + response.getStatus() + " | " + response.getErrorMessage() + " | " + response.getErrorDetail());

                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                    });
                } else {
                    threadPostUI.post(() -> {
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }

                        navToClass(TravelIteneraryActivity.class);
                    });
                }
            }
        });
    }

    /**
     * Marks the trip-leg step as done in the shared progress object and sends it, but only for
     * trips whose type is "program", compared without regard to case.
     */
    private void updateProgramLegProgress(){
        if(TravelUtil.getTripModel().getTripType().equalsIgnoreCase("program")){
            threadPostBackground.post(()->{
                TravelUtil.getProgress().setTripLeg(true);
                TravelUtil.getApi().updateProgress(TravelUtil.getProgress());
            });
        }
    }


    /**
     * Hides every optional block, then shows only those the mode needs. Plane shows airline,
     * flight number and airports. Train shows vendor and stations. Bus shows stations. Car and
     * Other show cities, plus a state block where one applies. Hub hints and start icons are
     * switched to match the mode.
     */
    private void updateLayout() {

        layoutTravelOriginState.setVisibility(View.GONE);
        layoutTravelDestState.setVisibility(View.GONE);
        layoutTravelLegAirCode.setVisibility(View.GONE);
        layoutTravelLegRailCode.setVisibility(View.GONE);
        layoutTravelLegTripNumber.setVisibility(View.GONE);
        layoutTravelOriginHub.setVisibility(View.GONE);
        layoutTravelDestHub.setVisibility(View.GONE);
        layoutTravelOriginCity.setVisibility(View.GONE);
        layoutTravelDestCity.setVisibility(View.GONE);

        switch (transportEnum) {
            case Plane: {
                this.tilTravelOriginHub.setStartIconDrawable(R.drawable.ic_travel_plane);
                this.tilTravelDestHub.setStartIconDrawable(R.drawable.ic_travel_plane);
                layoutTravelOriginState.setVisibility(View.GONE);
                layoutTravelDestState.setVisibility(View.GONE);
                layoutTravelLegAirCode.setVisibility(View.VISIBLE);
                layoutTravelLegTripNumber.setVisibility(View.VISIBLE);
                layoutTravelOriginHub.setVisibility(View.VISIBLE);
                layoutTravelDestHub.setVisibility(View.VISIBLE);

                this.tilTravelOriginHub.setHint(asTransportHubs[0]);
                this.tilTravelDestHub.setHint(asTransportHubs[0]);
            }
            break;
            case Train: {
                this.tilTravelOriginHub.setStartIconDrawable(R.drawable.ic_travel_train);
                this.tilTravelDestHub.setStartIconDrawable(R.drawable.ic_travel_train);
                layoutTravelOriginState.setVisibility(View.GONE);
                layoutTravelDestState.setVisibility(View.GONE);
                layoutTravelLegRailCode.setVisibility(View.VISIBLE);
                layoutTravelOriginHub.setVisibility(View.VISIBLE);
                layoutTravelDestHub.setVisibility(View.VISIBLE);

                this.tilTravelOriginHub.setHint(asTransportHubs[1]);
                this.tilTravelDestHub.setHint(asTransportHubs[1]);
            }
            break;
            // Car has an empty body and falls through into Other, so both modes get the same city
            // and state layout.
            case Car: {
            }
            case Other:
                // The state block is hidden only when no state is chosen and the country is empty
                // or has no loaded states. Example: after picking a country whose state query
                // returned an empty list, with no state object kept, the block is hidden and its
                // text cleared. A loaded segment with a saved state stays visible even before any
                // list arrives.
                if(originStateObj == null && (this.spnTravelOriginCountry.getText().toString().length() <= 0 ||
                        this.spnTravelOriginState.getAdapter() == null ||
                        this.spnTravelOriginState.getAdapter().getCount() <= 0
                )){
                    this.spnTravelOriginState.setText("");
                    layoutTravelOriginState.setVisibility(View.GONE);
                }else{
                    layoutTravelOriginState.setVisibility(View.VISIBLE);
                }

                if(destStateObj == null && (this.spnTravelDestCountry.getText().toString().length() <= 0 ||
                        this.spnTravelDestState.getAdapter() == null ||
                        this.spnTravelDestState.getAdapter().getCount() <= 0
                )){
                    this.spnTravelDestState.setText("");
                    layoutTravelDestState.setVisibility(View.GONE);
                }else{
                    layoutTravelDestState.setVisibility(View.VISIBLE);
                }

                layoutTravelOriginCity.setVisibility(View.VISIBLE);
                layoutTravelDestCity.setVisibility(View.VISIBLE);
                break;
            case Bus: {
                this.tilTravelOriginHub.setStartIconDrawable(R.drawable.ic_travel_bus);
                this.tilTravelDestHub.setStartIconDrawable(R.drawable.ic_travel_bus);
                layoutTravelOriginState.setVisibility(View.GONE);
                layoutTravelDestState.setVisibility(View.GONE);
                layoutTravelOriginHub.setVisibility(View.VISIBLE);
                layoutTravelDestHub.setVisibility(View.VISIBLE);
                this.tilTravelOriginHub.setHint(asTransportHubs[1]);
                this.tilTravelDestHub.setHint(asTransportHubs[1]);
            }
            break;
        }
    }

    /**
     * Fetches airlines that match the typed text. The results are stored in TravelUtil, which
     * findAirlineCode relies on, and shown as the dropdown. The dropdown opens only if the field
     * still has focus when the response arrives. Empty text sends no query, and a failed response
     * only prints its error.
     */
    private void queryAirlineCode(String search) {
        if(search.length() > 0){
            threadPostBackground.post(() -> {
                TravelAirlinesResponse response = TravelUtil.getApi().getAirlines(search);

                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    threadPostUI.post(() -> {
                        List<TravelAirline> airlineList = response.getAirlines();
                        TravelUtil.setAirlineList(response.getAirlines());
                        ArrayList<String> airlineListStr = new ArrayList<>();
                        for (int i = 0; i < airlineList.size(); i++) {
                            airlineListStr.add(airlineList.get(i).getName());
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(TravelLocationLegActivity.this, R.layout.dropdown_menu_popup_item, airlineListStr);    //ArrayAdapter used to bind the data set to the views in the Layout.
                        spnTravelLegAirlineCode.setAdapter(adapter);
                        if (this.spnTravelLegAirlineCode.hasFocus()) {
                            spnTravelLegAirlineCode.showDropDown();
                        }
                    });
                } else {
                    System.err.println(response.getErrorMessage());
                }
            });
        }
    }

    /**
     * Reads the field's text when it runs, not when it was posted. A lookup queued for an older
     * keystroke therefore uses the latest text.
     */
    private final Runnable inputFinishedCheckAirline = new Runnable() {
        @Override
        public void run() {
            queryAirlineCode(spnTravelLegAirlineCode.getText().toString());
        }
    };

    /**
     * Loads the states of a country, found by name, through the API on the background thread, then
     * installs them in the given dropdown on the UI thread. An empty list clears that side's state
     * object, so updateLayout can hide the block. With bSetFirst, the first state's text is filled
     * in, but no state object is set. An empty country name makes no request and only rebuilds the
     * layout.
     */
    private void queryStates(AutoCompleteTextView spinner, String country, boolean bSetFirst){
        if(country.length() > 0){
            threadPostBackground.post(() -> {

                TravelStatesResponse response = TravelUtil.getApi().getStates(TravelUtil.getCountryObjFromName(country).getCode());
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    ArrayList<TravelState> statesList = new ArrayList<>();

                    for (int i = 0; i < response.getStates().size(); i++) {
                        statesList.add(response.getStates().get(i));
                    }

                    threadPostUI.post(() -> {
                        spinner.setAdapter(new ArrayAdapter<TravelState>(TravelLocationLegActivity.this, R.layout.dropdown_menu_popup_item, statesList));

                        if(statesList.size() <= 0){
                            if(spinner.equals(spnTravelOriginState)){
                                originStateObj = null;
                            }else if(spinner.equals(spnTravelDestState)){
                                destStateObj = null;
                            }
                        }else{
                            if(bSetFirst){
                                spinner.setText(spinner.getAdapter().getItem(0).toString());
                            }
                            // The adapter is replaced a second time after the first name is
                            // written, so the list shows in full rather than filtered by the text
                            // just set.
                            spinner.setAdapter(new ArrayAdapter<>(TravelLocationLegActivity.this, R.layout.dropdown_menu_popup_item, statesList));
                        }

                        updateLayout();
                    });

                } else {
                    System.err.println("Response for STATES failed " + response.getErrorMessage() + " " + response.getErrorDetail());
                }

            });
        }else{
            updateLayout();
        }
    }

    /**
     * Receives the pick from TravelLegSearchFragment. source is the idString that searchAdvance
     * passed in. The result goes into the city field for Car and Other and into the hub field
     * otherwise. The state text is copied over, and the matching TravelState is looked up in the
     * loaded list by name or id. The origin side does this only when the result also carries a
     * states list.
     */
    @Override
    public void onFinalSearchResult(TravelSearchResult searchResult) {
        if (searchResult.getSource().equals("origin")) {
            originStateObj = null;

            if (transportEnum.equals(eTransportEnum.Car) || transportEnum.equals(eTransportEnum.Other)) {
                this.etOriginCity.setText(searchResult.getSearchResult());
            } else {
                this.etOriginHub.setText(searchResult.getSearchResult());
            }
            this.spnTravelOriginState.setText(searchResult.getState());
            if (searchResult.getStates() != null) {
                if (searchResult.getState() != null && this.spnTravelOriginState.getAdapter() != null) {
                    for (int i = 0; i < this.spnTravelOriginState.getAdapter().getCount(); i++) {
                        if (searchResult.getState().equals(((TravelState) this.spnTravelOriginState.getAdapter().getItem(i)).getName()) || searchResult.getState().equals(((TravelState) this.spnTravelOriginState.getAdapter().getItem(i)).getId())) {
                            originStateObj = ((TravelState) this.spnTravelOriginState.getAdapter().getItem(i));
                            break;
                        }
                    }
                }
            }
        } else if (searchResult.getSource().equals("dest")) {
            destStateObj = null;
            if (transportEnum.equals(eTransportEnum.Car) || transportEnum.equals(eTransportEnum.Other)) {
                this.etDestCity.setText(searchResult.getSearchResult());
            } else {
                this.etDestHub.setText(searchResult.getSearchResult());
            }
            this.spnTravelDestState.setText(searchResult.getState());
            if (searchResult.getState() != null && this.spnTravelDestState.getAdapter() != null) {
                for (int i = 0; i < this.spnTravelDestState.getAdapter().getCount(); i++) {
                    if (searchResult.getState().equals(((TravelState) this.spnTravelDestState.getAdapter().getItem(i)).getName()) || searchResult.getState().equals(((TravelState) this.spnTravelDestState.getAdapter().getItem(i)).getId())) {
                        destStateObj = (TravelState) this.spnTravelDestState.getAdapter().getItem(i);
                        break;
                    }
                }
            }
        }
        validateEnableSave();
    }


    @Override
    public void onAddHighriskExplanation(TravelCountry originCountry, String originCity, TravelCountry destCountry,
                                         String destCity, String transportMode, HighRiskTravel highRiskTravel){
        // Save is disabled at once, so the leg can't be submitted twice while the save below runs.
        tvTravelNewLegAdd.setEnabled(false);
        addUpdateSegment(originCountry, originCity, destCountry, destCity, transportMode, highRiskTravel);
    }


    /**
     * Opens a date picker preset to the field's current date. If the text does not parse, it stays
     * on today. The chosen date is written back in INPUT_DATE and validated, which may then move
     * it to satisfy the booster or ordering rules.
     */
    private void buildDatePicker(TextView field) {
        final Calendar c = Calendar.getInstance();
        try {
            c.setTime(TravelUtil.INPUT_DATE.parse(field.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DatePickerDialog datePicker = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                (view, year, month, dayOfMonth) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, dayOfMonth);
                    field.setText(TravelUtil.INPUT_DATE.format(calendar.getTime()));
                    validateEnableSave();
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    /**
     * Opens a 12-hour time picker preset to the field's time, or to the current time if parsing
     * fails. Seconds and milliseconds are cleared before the choice is written back in
     * TIME_ONLY_AMPM.
     */
    private void buildTimePicker(TextView field) {
        final Calendar c = Calendar.getInstance();
        try {
            c.setTime(DateHelper.TIME_ONLY_AMPM.parse(field.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePicker = new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, (view, hourOfDay, minute) -> {
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            Date datePickerValue = c.getTime();

            field.setText(DateHelper.TIME_ONLY_AMPM.format(datePickerValue));
            validateEnableSave();
        }, hour, minute, false);

        timePicker.show();
    }

    private boolean isBoosterValidDate(Date date) {
        // Only business and program trips with a booster due date on record are limited. The date
        // is valid only when strictly before that due date. All other trips, a booster with no due
        // date, and a null date are always valid.
        if((TravelUtil.getTripType().equalsIgnoreCase("business") || TravelUtil.getTripType().equalsIgnoreCase("program")) &&
                date != null && TravelVaccineUtil.getBooster() != null && TravelVaccineUtil.getBooster().getDueDate() != null){
            // Example: with a due date of the 10th, any time on the 9th is valid. A date parsed as
            // midnight on the 10th is not after, so it is invalid, and validateEnableSave replaces
            // it with the due date.
            if(TravelVaccineUtil.getBooster().getDueDate().after(date))
                return true;
            else
                return false;
        }

        return true;
    }

}

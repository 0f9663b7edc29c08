/*
 * Runs a dialog in which the user picks the origin or destination hub of a travel leg: an airport,
 * a bus or train station, or a city for Car and Other. newInstance packs the hub value, transport,
 * source, country code and state list into arguments, and onViewCreated unpacks them into mResult,
 * which later steps fill in. Typing in the search field schedules a debounced lookup that goes
 * either to the app's own API, fetched on a background thread with the rows posted back to the UI
 * thread, or to the Mapbox geocoder. Picking a row calls onSearchSelected, which completes mResult
 * and hands a one-item hub list to TravelUtil. The options button cycles the IATA, MAPBOX and
 * MANUAL modes, and the Add button sends mResult to the host activity and then dismisses the open
 * dialogs.
 */
package edu.mit.atlas.presentation.ui.travel.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.travel.TravelAirport;
import edu.mit.atlas.domain.travel.TravelAirportsResponse;
import edu.mit.atlas.domain.travel.TravelCitiesResponse;
import edu.mit.atlas.domain.travel.TravelCity;
import edu.mit.atlas.domain.travel.TravelStation;
import edu.mit.atlas.domain.travel.TravelStationsResponse;
import edu.mit.atlas.presentation.ui.travel.util.TravelEditText;
import edu.mit.atlas.presentation.ui.travel.util.TravelMapBoxSearch;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;
import edu.mit.atlas.presentation.ui.travel.util.eTransportEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the list adapter's selection listener (onSearchSelected), as the focus listener
 * of the manual city and hub fields, and as an AutoCompleteTextView dismiss listener; all three
 * route into enableAdd so the Add button tracks the current input.
 */
public class TravelLegSearchFragment extends DialogFragment
        implements ITravelSearchResultListListener, View.OnFocusChangeListener,
        AutoCompleteTextView.OnDismissListener  {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onViewCreated, which
     * reads them back; both must use the same strings or the values come back null.
     */
    private final String sHubValue = "hubValue";
    private final String sTransport = "transport";
    private final String sHubSource = "hubSource";
    private final String sCountry = "country";
    private final String sStates = "listStates";
    /**
     * Suffixes appended to the hub label to build the options button text, e.g. "Airport" +
     * sExtraManual gives "Airport not listed, Add Manually"; sExtraSearchAgain replaces the label
     * entirely while the manual form is shown.
     */
    private final String sExtraManual = " not listed, Add Manually";
    private final String sExtraGlobalSearch = " not listed, use Advance Search";
    private final String sExtraSearchAgain = "Try search again.";

    /**
     * Compared with mResult's source to decide whether fetched lists are stored as the origin or
     * the destination lists in TravelUtil.
     */
    private final String ORIGIN = "origin";

    private RecyclerView recyclerView;
    private TravelLegSearchListAdapter adapterResults;
    private TextView tvTravelLegSearch;
    private LinearLayout layoutTravelLegSearch;
    private TextView tvTravelLegSearchClose;
    private TextView tvTravelLegSearchHeading;
    private TextView btnTravelLegSearchAdd;

    //manual input UI
    private TextView tvTravelLegSearchManualHeading;
    private LinearLayout layoutTravelLegSearchManual;
    private ConstraintLayout layoutTravelLegSearchManualState;
    private AutoCompleteTextView tvTravelLegSearchManualState;
    private TextView tvTravelLegSearchManualCountry;
    private TextInputEditText tvTravelLegSearchManualCity;
    private TextView tvTravelLegSearchManualHub;
    private TextInputLayout layoutTravelSearchManualHub;

    private AppCompatButton btnTravelLegSearchOptions;

    // variables used for entering text to prevent fragment from
    // querying api on every key stroke
    private long mDelayBeforeQuery_ms = 1000;
    /**
     * Stamped with the wall-clock time each time afterTextChanged queues a lookup.
     */
    private long mLastTextEdit_ms = 0;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the fragment; the queued runnable touches views, so that needs to be the UI thread.
     */
    private Handler mTextLastEditHandler = new Handler();
    /**
     * Result being built up; null until onViewCreated creates it from the arguments, which is why
     * the queued runnable checks it first.
     */
    private TravelSearchResult mResult;
    /**
     * Hub label such as "Airport" or "City"; this default is shown only until updateTransportTexts
     * replaces it for the actual transport.
     */
    private String sTransportHub = "airport";

    // class responsible for bubbling up the final
    // search result back to the Travel Activity
    private ITravelSearchResultListener msSearchResultCallback;

    /**
     * How the search field is resolved: IATA queries the app API filtered by the country code,
     * MAPBOX queries the geocoder, MANUAL hides the search field and uses the typed hub and city
     * fields. The constant's name is sent back as the result's search type.
     */
    private enum SearchModeEnum {
        MAPBOX,
        IATA,
        MANUAL
    }

    /**
     * Starts as IATA; updateTransportTexts then switches it to MAPBOX through
     * determineSearchSource when no country was passed.
     */
    private SearchModeEnum searchMode = SearchModeEnum.IATA;

    /**
     * One-shot guard: onSearchSelected clears it before putting the chosen text into the field, so
     * the resulting afterTextChanged only re-arms it to true instead of queuing another lookup.
     */
    private boolean CAN_SEARCH = true;


    /**
     * Runs on the UI-thread Handler once typing has paused, and picks the lookup from the
     * transport and the current search mode. Plane and Bus/Train use place geocoding in MAPBOX
     * mode, while Car/Other use city geocoding. The country code is lowercased before it is passed
     * to the geocoder; with no country, null is passed and the geocoder searches every country.
     */
    private Runnable inputFinishedCheckSearch = new Runnable()
    {
        @Override
        public void run()
        {
            // determineSearchSource runs first so a leg without a country is forced to MAPBOX; the
            // IATA query methods dereference the country and cannot run without one.
            if(mResult != null){
                determineSearchSource();
                // The lowercased code is used only by the geocoder calls, e.g. "US" becomes "us";
                // the API queries pass getCode() unchanged.
                String cc = mResult.getCountry() != null ? mResult.getCountry().getCode().toLowerCase() : null;
                eTransportEnum transport = mResult.getTransport();
                if (transport.equals(eTransportEnum.Plane)){
                    if(searchMode.equals(SearchModeEnum.MAPBOX)){
                        mSearchMapBox.searchGeocoding(tvTravelLegSearch.getText().toString(), cc);
                    }else{
                        queryAirport(tvTravelLegSearch);
                    }
                }else if(transport.equals(eTransportEnum.Bus) || transport.equals(eTransportEnum.Train)){
                    if(searchMode.equals(SearchModeEnum.MAPBOX)){
                        mSearchMapBox.searchGeocoding(tvTravelLegSearch.getText().toString(), cc);
                    }else{
                        queryStation(tvTravelLegSearch);
                    }
                }else{ // car or other
                    if(searchMode.equals(SearchModeEnum.MAPBOX)){
                        mSearchMapBox.searchGeocodingCity(tvTravelLegSearch.getText().toString(), cc);
                    }else{
                        queryCities(tvTravelLegSearch);
                    }
                }
            }
        }
    };

    // class which manages posting to the background thread
    private ThreadPostBackground mPostBackground = new ThreadPostBackground();
    // class which manages posting to the UI thread
    private ThreadPostUI mPostUI = new ThreadPostUI();
    // class wrapping around Mapbox Geocoding API
    private TravelMapBoxSearch mSearchMapBox = new TravelMapBoxSearch(this);


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created, which happens after onCreate, for the theme and
        // the no-title style to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_TravelActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_travel_leg_search,
                container, false);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity is the only receiver of the final result, so a host that does not
        // implement the listener fails here at attach time with a descriptive ClassCastException
        // rather than later in sendData.
        try {
            this.msSearchResultCallback = (ITravelSearchResultListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + ITravelSearchResultListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment stops referencing the activity; sendData must
        // therefore only run while attached.
        this.msSearchResultCallback = null;
    }

    /**
     * Delivers the result synchronously to the host; throws NullPointerException if called after
     * onDetach cleared the callback.
     */
    private void sendData(TravelSearchResult result) {
        this.msSearchResultCallback.onFinalSearchResult(result);
    }

    /**
     * The transport is stored by its toString() and rebuilt with valueOf in onViewCreated, so the
     * round trip holds only while toString returns the constant's name, as the default enum
     * toString does. The country travels as a code string and is turned into a country object only
     * when the view is created; an empty states list hides the manual state picker.
     */
    public static TravelLegSearchFragment newInstance(String hubValue,
                                                       eTransportEnum transport,
                                                       String hubSource,
                                                       String country,
                                                       ArrayList<String> states) {

        TravelLegSearchFragment fragment = new TravelLegSearchFragment();
        Bundle args = new Bundle();
        // The key fields are instance fields, so the new fragment itself is used to read them;
        // they are final constants, so any instance holds the same strings.
        args.putString(fragment.sHubValue, hubValue);
        args.putString(fragment.sTransport, transport.toString());
        args.putString(fragment.sHubSource, hubSource);
        args.putString(fragment.sCountry, country);
        args.putStringArrayList(fragment.sStates, states);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // create the initial travel search result object so that we can store values as
        // they are returned
        mResult = new TravelSearchResult();
        // Unpacks the newInstance arguments. mResult.getCountry() is null-checked throughout, and
        // a null country later forces MAPBOX mode.
        mResult.setSearchResult(getArguments().getString(sHubValue));
        mResult.setTransport(eTransportEnum.valueOf(getArguments().getString(sTransport)));
        mResult.setSource(getArguments().getString(sHubSource));
        mResult.setCountry(TravelUtil.getCountryObjFromCode(getArguments().getString(sCountry)));
        mResult.setStates(getArguments().getStringArrayList(sStates));
        // The first state becomes the default so mResult carries a state before any selection; the
        // manual picker below is prefilled with the same first entry.
        if (mResult.getStates() != null && mResult.getStates().size() > 0) {
            mResult.setState(mResult.getStates().get(0)); // set default value
        }

        // show the keyboard when the dialog opens
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        layoutTravelLegSearch = (LinearLayout) view.findViewById(R.id.layoutTravelLegSearch);
        tvTravelLegSearch = (TextView) view.findViewById(R.id.tvTravelLegSearch);
        tvTravelLegSearchClose = (TextView) view.findViewById(R.id.tvTravelLegSearchClose);
        // handle the user clicking the dialog cancel button
        tvTravelLegSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this dialog without sending anything to the host; the state-loss
                // variant avoids an exception if the activity has already saved its state.
                dismissAllowingStateLoss();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.listTravelLegSearch);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // False because the list's height changes with each new set of results.
        recyclerView.setHasFixedSize(false);


        // Starts empty and passes this fragment as the selection listener, so tapping a row calls
        // onSearchSelected.
        adapterResults = new TravelLegSearchListAdapter(getActivity(), new ArrayList<>(),  this);
        recyclerView.setAdapter(adapterResults);

        btnTravelLegSearchOptions = (AppCompatButton) view.findViewById(R.id.btnTravelLegSearchOptions);
        // Each tap advances the search mode by one step; see handleSearchButtonOptions.
        btnTravelLegSearchOptions.setOnClickListener(v -> {
            handleSearchButtonOptions();
        });

        // disable the add button while the user edits the search text and
        // query the api shortly after the user stops typing
        tvTravelLegSearch.requestFocus();
        // Returns false so the touch is not consumed and the field still handles it normally.
        // btnTravelLegSearchAdd is assigned further down in this method, which works because these
        // listeners only fire after onViewCreated has finished.
        tvTravelLegSearch.setOnTouchListener((v, event) -> {
            btnTravelLegSearchAdd.setEnabled(false);
            btnTravelLegSearchAdd.setTextColor(Color.GRAY);
            return false;
        });
        ((TravelEditText)tvTravelLegSearch).addListener(() -> {
            btnTravelLegSearchAdd.setEnabled(false);
            btnTravelLegSearchAdd.setTextColor(Color.GRAY);
        });

        tvTravelLegSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Only edits made while the field has focus act here. Emptying the field clears
                // the list at once; any other edit cancels the lookup queued by the previous
                // keystroke, which together with the post in afterTextChanged gives a 300 ms
                // debounce.
                if(tvTravelLegSearch.hasFocus()){
                    if(tvTravelLegSearch.getText().toString().length() == 0){
                        clearAdapter();
                    }else if(mResult != null){
                        mTextLastEditHandler.removeCallbacks(inputFinishedCheckSearch);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Example: typing "bos" quickly queues and cancels a lookup per letter, so only
                // the one queued after "s" runs, 300 ms after the last key. When CAN_SEARCH is
                // false the change came from onSearchSelected, so no lookup is queued and the flag
                // is re-armed.
                if(CAN_SEARCH){
                    if(tvTravelLegSearch.hasFocus()){
                        mLastTextEdit_ms = System.currentTimeMillis();
                        mTextLastEditHandler.postDelayed(inputFinishedCheckSearch, 300);
                    }

                }else{
                    CAN_SEARCH = true;
                }
            }
        });

        tvTravelLegSearchHeading = (TextView) view.findViewById(R.id.tvTravelLegSearchHeading);
        btnTravelLegSearchAdd = (TextView) view.findViewById(R.id.btnTravelLegSearchAdd);
        // Add starts disabled; enableAdd turns it on once the current mode has the input it needs.
        btnTravelLegSearchAdd.setEnabled(false);
        btnTravelLegSearchAdd.setTextColor(Color.GRAY);
        // In MANUAL mode the result text comes from the manual fields; otherwise the search
        // field's current text is taken as is, whether picked from the list or typed. The search
        // type records which mode produced the result.
        btnTravelLegSearchAdd.setOnClickListener(v -> {
            if(searchMode.equals(SearchModeEnum.MANUAL)){
                handleManualAdd();
            }else{
                mResult.setSearchResult(tvTravelLegSearch.getText().toString());

            }
            mResult.setSearchType(searchMode.toString());
            // post the result back to the travel activity
            sendData(mResult);
            // dismiss all active dialog fragments
            dismissAllDialogs(getActivity().getSupportFragmentManager());
        });

        // Set to the default hub label here and overwritten by updateTransportTexts at the end of
        // this method.
        tvTravelLegSearchManualHeading = (TextView) view.findViewById(R.id.tvTravelLegSearchTitle);
        tvTravelLegSearchManualHeading.setText(sTransportHub);
        layoutTravelLegSearchManual = (LinearLayout) view.findViewById(R.id.layoutTravelLegSearchManual);

        layoutTravelLegSearchManualState = (ConstraintLayout) view.findViewById(R.id.layoutTravelLegSearchManualState);
        tvTravelLegSearchManualState = (AutoCompleteTextView) view.findViewById(R.id.tvTravelLegSearchManualState);
        // The states from the arguments feed the dropdown; with at least one state the picker is
        // shown and prefilled with the first, matching the default set on mResult above, otherwise
        // it is hidden.
        ArrayAdapter<String> adapterstates = new ArrayAdapter<>(
                getActivity(),
                R.layout.dropdown_menu_popup_item,
                mResult.getStates()
        );
        tvTravelLegSearchManualState.setAdapter(adapterstates);
        if(tvTravelLegSearchManualState.getAdapter().getCount() > 0){
            layoutTravelLegSearchManualState.setVisibility(View.VISIBLE);
            tvTravelLegSearchManualState.setText(tvTravelLegSearchManualState.getAdapter().getItem(0).toString());
        }else{
            layoutTravelLegSearchManualState.setVisibility(View.GONE);
        }
        // Clicking a picker that already has text and an open popup resets the adapter's filter
        // with a null constraint, so the dropdown lists all states instead of only those matching
        // the current text.
        tvTravelLegSearchManualState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tvTravelLegSearchManualState.getText().toString().trim().length() > 0){
                    if(tvTravelLegSearchManualState.isPopupShowing()){
                        ((ArrayAdapter)tvTravelLegSearchManualState.getAdapter()).getFilter().filter(null);
                        tvTravelLegSearchManualState.showDropDown();
                    }
                }
            }
        });

        tvTravelLegSearchManualCountry = (TextView) view.findViewById(R.id.tvTravelLegSearchManualCountry);
        // Country name is display-only; blank when no country was passed.
        tvTravelLegSearchManualCountry.setText(mResult.getCountry() != null ? mResult.getCountry().getName() : "");

        tvTravelLegSearchManualCity = (TextInputEditText) view.findViewById(R.id.tvTravelLegSearchManualCity);
        // City and hub edits re-evaluate Add on each change, since manual mode needs both fields,
        // or only the city for Car/Other.
        tvTravelLegSearchManualCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableAdd();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focus changes on this field also re-run enableAdd through onFocusChange.
        tvTravelLegSearchManualCity.setOnFocusChangeListener(this);


        tvTravelLegSearchManualHub = (TextView) view.findViewById(R.id.tvTravelLegSearchManualHub);
        layoutTravelSearchManualHub = (TextInputLayout) view.findViewById(R.id.layoutTravelSearchManualHub);

        tvTravelLegSearchManualHub.setOnFocusChangeListener(this);
        tvTravelLegSearchManualHub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableAdd();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Must come after the views above are bound, because it sets the hub icon, hints, headings
        // and options text and then picks the initial search mode.
        updateTransportTexts();

    }

    /**
     * Walks the given manager depth first: each DialogFragment it holds is dismissed, and each
     * fragment's child manager is searched the same way, so nested dialogs close too. The
     * state-loss variant keeps the dismissal from throwing after the activity has saved its state.
     */
    public void dismissAllDialogs(FragmentManager parentFragmentManager){

        List<Fragment> childFragments =
                parentFragmentManager.getFragments();

        if (childFragments == null) {
            return;
        }
        for (Fragment fragment : childFragments) {
            if(fragment instanceof DialogFragment){
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }


            FragmentManager childFragmentManager =
                    fragment.getChildFragmentManager();
            if (childFragmentManager != null) {
                dismissAllDialogs(childFragmentManager);
            }

        }

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        enableAdd();
    }

    @Override
    public void onDismiss() {
        updateTransportTexts();
        enableAdd();
    }

    /**
     * Fetches airports whose name matches the field text within the leg's country. The network
     * call runs through mPostBackground and the list update through mPostUI, because views may
     * only be touched on the UI thread. Needs a non-null country, which the search runnable
     * ensures by calling determineSearchSource first.
     */
    private void queryAirport(TextView tv) {

        // Clears the previous rows first so stale results are not shown while the request is in
        // flight.
        clearAdapter();
        String search = tv.getText().toString();
        String source = mResult.getSource();

        if (search.length() > 0) {
            mPostBackground.post(() -> {

                // spawn background thread operation which
                // retrieves the json from the internet
                final TravelAirportsResponse rs =
                        TravelUtil.getApi().getAirports(search, mResult.getCountry().getCode());

                // then post the retrieved object on the
                // UI thread to populate the list adapter
                if (rs.getStatus() == ApiResponseStatus.SUCCESS) {
                    mPostUI.post(() -> {

                        List<TravelAirport> data = rs.getAirports();

                        // The full result list is stored in TravelUtil as origin or destination
                        // airports, depending on which end of the leg this dialog edits.
                        if (mResult.getSource().equals(ORIGIN)) {
                            TravelUtil.setAirportsOrigin(data);
                        } else {
                            TravelUtil.setAirportsDest(data);
                        }

                        // Names and codes are built as parallel lists, so row i of the adapter
                        // shows data[i]'s name and carries data[i]'s code.
                        List<String> names = new ArrayList<String>();
                        List<String> codes = new ArrayList<String>();
                        for (int i = 0; i < data.size(); ++i) {
                            names.add(data.get(i).getAirportName());
                            codes.add(data.get(i).getAirportCode());
                        }
                        adapterResults.setSearchResults(names);
                        adapterResults.setCodes(codes);
                    });
                } else {
                    // A failed request empties the list; clearAdapter posts its work to the UI
                    // thread itself, so it can be called here from the background thread.
                    clearAdapter();
                }
            });
        } else {
            clearAdapter();
        }
    }

    /**
     * Same flow as queryAirport for stations: the endpoint and the TravelUtil list (train or bus,
     * origin or destination) are chosen by transport and source. A transport other than Bus or
     * Train leaves rs null and nothing is posted; a failed request only logs its error message,
     * leaving the list cleared at the start.
     */
    private void queryStation(TextView tv) {

        clearAdapter();
        String search = tv.getText().toString();
        eTransportEnum transportType = mResult.getTransport();
        String source = mResult.getSource();

        if (search.length() > 0) {
            mPostBackground.post(() -> {
                // spawn background thread operation which
                // retrieves the json from the internet
                TravelStationsResponse rs = null;
                if (transportType.equals(eTransportEnum.Bus))
                    rs = TravelUtil.getApi().getBusStations(search, mResult.getCountry().getCode());
                else if (transportType.equals(eTransportEnum.Train))
                    rs = TravelUtil.getApi().getTrainStations(search, mResult.getCountry().getCode());
                // then post the retrieved object on the
                // UI thread to populate the list adapter
                final TravelStationsResponse result = rs;
                if (rs != null && rs.getStatus() == ApiResponseStatus.SUCCESS) {
                    mPostUI.post(() -> {
                        List<TravelStation> data = result.getStations();
                        if (transportType.equals(eTransportEnum.Train)) {
                            if (mResult.getSource().equals(ORIGIN))
                                TravelUtil.setTrainStationsOrigin(data);
                            else
                                TravelUtil.setTrainStationsDest(data);
                        } else if (transportType.equals(eTransportEnum.Bus)) {
                            if (mResult.getSource().equals(ORIGIN))
                                TravelUtil.setBusStationsOrigin(data);
                            else
                                TravelUtil.setBusStationsDest(data);
                        }
                        List<String> names = new ArrayList<String>();
                        List<String> codes = new ArrayList<String>();
                        for (int i = 0; i < data.size(); ++i) {
                            names.add(data.get(i).getStationName());
                            codes.add(data.get(i).getStationCode());
                        }
                        adapterResults.setSearchResults(names);
                        adapterResults.setCodes(codes);
                    });
                } else if (rs != null) {
                    System.err.println(rs.getErrorMessage());
                }
            });
        }
    }

    /**
     * Fetches cities for Car/Other legs and labels each row "name, country", or "name, state,
     * country" when the city has a state, e.g. name Springfield, state Illinois and country United
     * States give "Springfield, Illinois, United States". Only the names are set; no codes list is
     * built for cities.
     */
    private void queryCities(TextView tv) {

        clearAdapter();
        String search = tv.getText().toString();
        eTransportEnum transportType = mResult.getTransport();
        String source = mResult.getSource();

        if (search.length() > 0) {
            mPostBackground.post(() -> {

                // spawn background thread operation which
                // retrieves the json from the internet
                final TravelCitiesResponse rs =
                        TravelUtil.getApi().getCities(search, mResult.getCountry().getCode());
                // then post the retrieved object on the
                // UI thread to populate the list adapter
                if (rs != null && rs.getStatus() == ApiResponseStatus.SUCCESS) {
                    mPostUI.post(() -> {
                        List<TravelCity> data = rs.getCities();
                        if (mResult.getSource().equals(ORIGIN))
                            TravelUtil.setCitiesOrigin(data);
                        else
                            TravelUtil.setCitiesDest(data);
                        List<String> names = new ArrayList<String>();
                        for (int i = 0; i < data.size(); ++i) {
                            TravelCity currCity = data.get(i);
                            String str = currCity.getName() + ", " + currCity.getCountry().getName();
                            if (currCity.getState() != null) {
                                str = currCity.getName() + ", " + currCity.getState().getName() + ", " + currCity.getCountry().getName();
                            }
                            names.add(str);
                        }
                        adapterResults.setSearchResults(names);
                    });
                } else if (rs != null) {
                    System.err.println(rs.getErrorMessage());
                }
            });
        }
    }

    /**
     * Called by the list adapter when a row is tapped. CAN_SEARCH is cleared first so the setText
     * below does not queue a new lookup. It then fills mResult from the chosen text and hands
     * TravelUtil a single-entry list for this transport and end of the leg, describing the choice.
     */
    @Override
    public void onSearchSelected(String searchResult) {
        CAN_SEARCH = false;
        enableAdd();
        tvTravelLegSearch.setText(searchResult);
        tvTravelLegSearch.clearFocus();
        clearAdapter();
        mResult.setSearchResult(searchResult);
        // For planes a stub airport is built from the text and country code first; in IATA mode it
        // is replaced by the airport found by that name, whose code, location type, state and city
        // are copied into mResult.
        if (mResult.getTransport().equals(eTransportEnum.Plane)) {
            TravelAirport newAirport = new TravelAirport();
            newAirport.setAirportName(mResult.getSearchResult());
            newAirport.setCountryCode(mResult.getCountry() != null ? mResult.getCountry().getCode() : null);
            if(searchMode.equals(SearchModeEnum.IATA)){
                newAirport = TravelUtil.getAirportFromName(searchResult);
                if (newAirport != null) {
                    mResult.setLocationCode(newAirport.getAirportCode());
                    mResult.setLocationType(newAirport.getLocationType());
                    mResult.setState(newAirport.getStateProv());
                    mResult.setCity(newAirport.getCityName());
                }
            } else if(searchMode.equals(SearchModeEnum.MAPBOX) && searchResult.contains(",")){
                String[] locationTokens = searchResult.split(",");
                if(locationTokens != null && locationTokens.length > 0){
                    mResult.setSearchResult(locationTokens[0]);
                    tvTravelLegSearch.setText(locationTokens[0]);
                    newAirport.setAirportName(mResult.getSearchResult());
                    if(locationTokens.length >= 3){
                        newAirport.setCityName(locationTokens[locationTokens.length-2]);
                    }

                }
            }

            List<TravelAirport> tempNewAirport = new ArrayList<>();
            tempNewAirport.add(newAirport);

            // The chosen airport is handed to TravelUtil as a one-element list for the origin or
            // the destination.
            if(mResult.getSource().equalsIgnoreCase("origin")){
                TravelUtil.setAirportsOrigin(tempNewAirport);
            }else{
                TravelUtil.setAirportsDest(tempNewAirport);

            }
        } else if (mResult.getTransport().equals(eTransportEnum.Train) || mResult.getTransport().equals(eTransportEnum.Bus)) {

            // Stations follow the plane logic: a stub from the text and country, replaced in IATA
            // mode by the bus or train station of that name, whose code, type, state and city go
            // into mResult; MAPBOX labels are split as for airports.
            TravelStation newStation = new TravelStation();
            newStation.setStationName(mResult.getSearchResult());
            newStation.setCountryCode(mResult.getCountry() != null ? mResult.getCountry().getCode() : null);


            if(searchMode.equals(SearchModeEnum.IATA)) {
                if (mResult.getTransport().equals(eTransportEnum.Bus)) {
                    newStation = TravelUtil.getBusStationFromName(searchResult);
                    if (newStation != null) {
                        mResult.setLocationCode(newStation.getStationCode());
                        mResult.setLocationType(newStation.getLocationType());
                    }
                } else {
                    newStation = TravelUtil.getTrainStationFromName(searchResult);
                    if (newStation != null) {
                        mResult.setLocationCode(newStation.getStationCode());
                        mResult.setLocationType(newStation.getLocationType());
                    }
                }
                if (newStation != null) {
                    mResult.setState(newStation.getStateProv());
                    mResult.setCity(newStation.getCityName());
                }
            } else if(searchMode.equals(SearchModeEnum.MAPBOX)){
                if(searchResult.contains(",")){
                    String[] locationTokens = searchResult.split(",");
                    if(locationTokens != null && locationTokens.length > 0){
                        mResult.setSearchResult(locationTokens[0]);
                        tvTravelLegSearch.setText(locationTokens[0]);
                        newStation.setStationName(mResult.getSearchResult());
                        if(locationTokens.length >= 3){
                            newStation.setCityName(locationTokens[locationTokens.length-2]);
                        }

                    }
                }

            }

            List<TravelStation>  tempStation = new ArrayList<>();
            tempStation.add(newStation);

            if (mResult.getTransport().equals(eTransportEnum.Train)) {

                if(mResult.getSource().equalsIgnoreCase("origin")){
                    TravelUtil.setTrainStationsOrigin(tempStation);
                }else{
                    TravelUtil.setTrainStationsDest(tempStation);

                }

            }else{
                if(mResult.getSource().equalsIgnoreCase("origin")){
                    TravelUtil.setBusStationsOrigin(tempStation);
                }else{
                    TravelUtil.setBusStationsDest(tempStation);

                }
            }
        }else{
            // Car/Other rows read "city, state, country", so the second comma-separated part is
            // stored as the state, e.g. "Springfield, Illinois, United States" gives " Illinois"
            // with its leading space.
            if(searchResult.contains(",")){
                String[] locationTokens = searchResult.split(",");
                if(locationTokens.length > 1){
                    mResult.setState(locationTokens[1]);
                }
            }
        }

    }

    public void setMapBoxAddCityResults(List<String> results) {

    }

    /**
     * Shows the given labels as result rows; only the names are replaced, not the codes.
     */
    public void setMapBoxResults(List<String> results) {
        adapterResults.setSearchResults(results);
    }

    /**
     * Sets the hub icon and label for the transport, e.g. Train shows the train icon and "Train
     * Station", then copies the label into the hint, both headings and the options button. With a
     * country the button gets the advanced-search suffix, otherwise the add-manually suffix. Ends
     * with determineSearchSource so the mode matches the country.
     */
    private void updateTransportTexts(){

        switch(mResult.getTransport()){
            case Plane:
                tvTravelLegSearchManualHub.setCompoundDrawablesWithIntrinsicBounds(
                       ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_plane, null),
                        null,
                        null,
                        null);
                sTransportHub = "Airport";

                break;
            case Train:
                tvTravelLegSearchManualHub.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_train, null),
                        null,
                        null,
                        null);
                layoutTravelSearchManualHub.setHint("Airport");
                sTransportHub = "Train Station";

                break;
            case Bus:
                tvTravelLegSearchManualHub.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_bus, null),
                        null,
                        null,
                        null);
                sTransportHub = "Bus Station";

                break;
            case Car:
            case Other:

                tvTravelLegSearchManualHub.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_travel_car, null),
                        null,
                        null,
                        null);
                sTransportHub = "City";

                break;
        }
        // set the text for the hub label
        layoutTravelSearchManualHub.setHint(sTransportHub);
        tvTravelLegSearchHeading.setText(sTransportHub);
        tvTravelLegSearchManualHeading.setText(sTransportHub);
        btnTravelLegSearchOptions.setText(sTransportHub + sExtraManual);
        if(mResult.getCountry() != null){
            btnTravelLegSearchOptions.setText(sTransportHub + sExtraGlobalSearch);
        }

        determineSearchSource();

    }

    /**
     * With no country the mode is forced to MAPBOX, since the API queries need a country code.
     * With a country, the mode becomes IATA only when the options button text contains "Global";
     * otherwise the current mode is kept.
     */
    private void determineSearchSource(){
        if(mResult.getCountry() != null){
            if(btnTravelLegSearchOptions.getText().toString().contains("Global")){
                searchMode = SearchModeEnum.IATA;
            }
        }else{
            searchMode = SearchModeEnum.MAPBOX;

        }

    }

    /**
     * Disables Add first and re-enables it only when the mode's required input is present: any
     * search text in IATA and MAPBOX; in MANUAL, the city for Car/Other, or both hub and city for
     * other transports. E.g. a manual Train entry with a hub but an empty city stays grey.
     */
    private void enableAdd(){
        btnTravelLegSearchAdd.setEnabled(false);
        btnTravelLegSearchAdd.setTextColor(Color.GRAY);

        switch (searchMode){
            case MANUAL:
                if(mResult.getTransport().equals(eTransportEnum.Car) || mResult.getTransport().equals(eTransportEnum.Other)){
                    if(tvTravelLegSearchManualCity.getText().length() > 0){
                        btnTravelLegSearchAdd.setEnabled(true);
                        btnTravelLegSearchAdd.setTextColor(Color.WHITE);
                    }
                } else{
                    if(tvTravelLegSearchManualHub.getText().length() > 0){
                        if(tvTravelLegSearchManualCity.getText().length() > 0){
                            btnTravelLegSearchAdd.setEnabled(true);
                            btnTravelLegSearchAdd.setTextColor(Color.WHITE);
                        }
                    }
                }

                break;
            case IATA:
            case MAPBOX:
                if(tvTravelLegSearch.getText().length() > 0){
                    btnTravelLegSearchAdd.setEnabled(true);
                    btnTravelLegSearchAdd.setTextColor(Color.WHITE);
                }
                break;
        }
    }

    /**
     * Builds the manual result from the city (Car/Other) or hub text with " (manual)" appended,
     * e.g. hub "North Terminal" gives "North Terminal (manual)"; Car/Other also take the state
     * from the picker. For planes, trains and buses TravelUtil then gets a one-element list
     * holding that name, the country code and the typed city.
     */
    private void handleManualAdd(){

        if(mResult.getTransport().equals(eTransportEnum.Other) || mResult.getTransport().equals(eTransportEnum.Car)){
            mResult.setSearchResult(tvTravelLegSearchManualCity.getText().toString() + " (manual)");
            mResult.setState(tvTravelLegSearchManualState.getText().toString());
        }else{
            mResult.setSearchResult(tvTravelLegSearchManualHub.getText().toString() + " (manual)");

        }

        if (mResult.getTransport().equals(eTransportEnum.Plane)) {
            List<TravelAirport> tempNewAirport = new ArrayList<>();
            TravelAirport newAirport = new TravelAirport();
            newAirport.setAirportName(mResult.getSearchResult());
            newAirport.setCountryCode(mResult.getCountry() != null ? mResult.getCountry().getCode() : null);
            newAirport.setCityName(tvTravelLegSearchManualCity.getText().toString());
            tempNewAirport.add(newAirport);
            if(mResult.getSource().equalsIgnoreCase("origin")){
                TravelUtil.setAirportsOrigin(tempNewAirport);
            }else{
                TravelUtil.setAirportsDest(tempNewAirport);

            }


        } else if (mResult.getTransport().equals(eTransportEnum.Train) || mResult.getTransport().equals(eTransportEnum.Bus)) {

            List<TravelStation> tempStation = new ArrayList<>();
            TravelStation newStation = new TravelStation();
            newStation.setStationName(mResult.getSearchResult());
            newStation.setCountryCode(mResult.getCountry() != null ? mResult.getCountry().getCode() : null);
            newStation.setCityName(tvTravelLegSearchManualCity.getText().toString());
            tempStation.add(newStation);

            if (mResult.getTransport().equals(eTransportEnum.Train)) {
                if(mResult.getSource().equalsIgnoreCase("origin")){
                    TravelUtil.setTrainStationsOrigin(tempStation);
                }else{
                    TravelUtil.setTrainStationsDest(tempStation);

                }

            }else{
                if(mResult.getSource().equalsIgnoreCase("origin")){
                    TravelUtil.setBusStationsOrigin(tempStation);
                }else{
                    TravelUtil.setBusStationsDest(tempStation);

                }
            }
        }

    }



    /**
     * Clears the list, disables Add and advances the mode one step in a cycle: IATA to MAPBOX
     * clears the text and offers manual entry; MAPBOX to MANUAL swaps the search layout for the
     * manual form; MANUAL returns to IATA and restores the search layout. Going back to IATA
     * without a country still ends in MAPBOX at the next lookup, because the search runnable calls
     * determineSearchSource first.
     */
    private void handleSearchButtonOptions(){

        clearAdapter();
        btnTravelLegSearchAdd.setEnabled(false);
        btnTravelLegSearchAdd.setTextColor(Color.GRAY);

        switch(searchMode){
            case MAPBOX:
                searchMode = SearchModeEnum.MANUAL;
                tvTravelLegSearch.setText("");
                btnTravelLegSearchOptions.setText(sExtraSearchAgain);
                layoutTravelLegSearch.setVisibility(View.GONE);
                layoutTravelLegSearchManual.setVisibility(View.VISIBLE);
                // Shown first and hidden again for Car/Other, so the hub field appears only for
                // transports that have hubs.
                tvTravelLegSearchManualHub.setVisibility(View.VISIBLE);
                if(mResult.getTransport().equals(eTransportEnum.Car) || mResult.getTransport().equals(eTransportEnum.Other)){
                    tvTravelLegSearchManualHub.setVisibility(View.GONE);
                }
                break;
            case IATA:
                searchMode = SearchModeEnum.MAPBOX;
                tvTravelLegSearch.setText("");
                btnTravelLegSearchOptions.setText(sTransportHub + sExtraManual);
                break;
            case MANUAL:
                searchMode = SearchModeEnum.IATA;
                btnTravelLegSearchOptions.setText(sTransportHub + sExtraGlobalSearch);
                layoutTravelLegSearch.setVisibility(View.VISIBLE);
                layoutTravelLegSearchManual.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * Empties both names and codes through mPostUI, so it can be called from the background query
     * lambdas as well as from the UI thread.
     */
    private void clearAdapter() {
        mPostUI.post(() -> {
            adapterResults.setSearchResults(new ArrayList<String>());
            adapterResults.setCodes(new ArrayList<String>());
        });
    }
}

package edu.mit.atlas.presentation.ui.travel.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.travel.HighRiskTravel;
import edu.mit.atlas.domain.travel.HighRiskTravelExplanation;
import edu.mit.atlas.domain.travel.HighRiskTravelResponse;
import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.presentation.ui.travel.adapters.TravelHighriskReasonsListAdapter;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that collects one free-text explanation per high-risk destination country. The
 * constructor picks the mode. The five-argument constructor gives leg mode, which explains the
 * destination of a segment about to be added. The no-argument constructor gives update mode, which
 * edits the trip's explanations from the overview, unless the system uses it to recreate a leg-mode
 * dialog, whose leg is then read back from the arguments.
 */
public class TravelHighRiskExplanationFragment extends DialogFragment implements View.OnClickListener {

    private HighRiskTravel mHighriskTravel;

    private TextView tvTravelHighriskReasonClose;

    private TextView tvTravelHighriskReasonAdd;

    private RecyclerView recyclerTravelHighRiskReasons;

    private View loadingTravelHighRiskReasons;

    private ThreadPostBackground mPostBackground = new ThreadPostBackground();

    private ThreadPostUI mPostUI = new ThreadPostUI();

    /**
     * True only when the arguments hold the leg given to the five-argument constructor, so also
     * when the system recreates a leg-mode dialog. It selects the leg or update flow both when the
     * list is loaded and when Add/Update is clicked.
     */
    private boolean bTravelLeg = false;

    //country/city/transport info for adding leg to travel
    private TravelCountry originCountry;

    private String sOriginCity;

    private TravelCountry destCountry;

    private String sDestCity;

    private String sTransport;

    private List<TravelSegment> listSegments;

    /**
     * Set in onAttach from the host context and cleared in onDetach.
     */
    private ITravelHighriskReason callbackReason;

    /**
     * Leg mode. The leg is kept in the arguments and read back in onCreate, so a dialog the system
     * recreates through the no-argument constructor keeps it.
     */
    public TravelHighRiskExplanationFragment(TravelCountry originCountry, String sOriginCity, TravelCountry destCountry, String sDestCity, String sTransport) {
        Bundle args = new Bundle();
        args.putSerializable("originCountry", originCountry);
        args.putString("originCity", sOriginCity);
        args.putSerializable("destCountry", destCountry);
        args.putString("destCity", sDestCity);
        args.putString("transport", sTransport);
        setArguments(args);
    }

    public TravelHighRiskExplanationFragment() {
        bTravelLeg = false;
    }

    /**
     * Creates update mode. The arguments bundle is empty.
     */
    public static TravelHighRiskExplanationFragment newInstance() {
        TravelHighRiskExplanationFragment f = new TravelHighRiskExplanationFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        bTravelLeg = args != null && args.containsKey("destCountry");
        if (bTravelLeg) {
            originCountry = (TravelCountry) args.getSerializable("originCountry");
            sOriginCity = args.getString("originCity");
            destCountry = (TravelCountry) args.getSerializable("destCountry");
            sDestCity = args.getString("destCity");
            sTransport = args.getString("transport");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_TravelActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        return inflater.inflate(R.layout.activity_travel_high_risk_reason, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        recyclerTravelHighRiskReasons = (RecyclerView) rootView.findViewById(R.id.recyclerTravelHighRiskReasons);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerTravelHighRiskReasons.setLayoutManager(linearLayoutManager);
        recyclerTravelHighRiskReasons.setVisibility(View.GONE);
        tvTravelHighriskReasonClose = (TextView) rootView.findViewById(R.id.tvTravelHighriskReasonClose);
        tvTravelHighriskReasonClose.setOnClickListener(this);
        tvTravelHighriskReasonAdd = (TextView) rootView.findViewById(R.id.tvTravelHighriskReasonAdd);
        tvTravelHighriskReasonAdd.setOnClickListener(this);
        loadingTravelHighRiskReasons = rootView.findViewById(R.id.loadingTravelHighRiskReasons);
        loadingTravelHighRiskReasons.setVisibility(View.VISIBLE);
        // The fetch runs off the UI thread and the list is built back on the UI thread. On any
        // status other than SUCCESS, mHighriskTravel keeps its previous value (null on a fresh
        // instance), and the builders treat that as "no record yet".
        mPostBackground.post(() -> {
            // Fetch the existing high-risk record of the trip, if any
            HighRiskTravelResponse highriskResponse = TravelUtil.getApi().getHighRiskTrip(TravelUtil.getTripID());
            if (highriskResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                mHighriskTravel = highriskResponse.getHighRiskTravel();
            }
            mPostUI.post(() -> {
                if (bTravelLeg)
                    buildForLegExplanations();
                else
                    buildForUpdateExplanations();
            });
        });
    }

    /**
     * Leg mode. The label is "Add" with no stored record and "Update" with one. If the record
     * already holds an explanation for destCountry (codes compared ignoring case), all stored
     * explanations are shown. Otherwise only one blank entry for destCountry is shown. For
     * example, a record with FR and DE and a destination of "de" lists FR and DE, while a
     * destination of IT lists IT alone.
     */
    private void buildForLegExplanations() {
        tvTravelHighriskReasonAdd.setText("Add");
        // List of explanations for current list of countries ready to be submitted
        List<HighRiskTravelExplanation> listExplanations = new ArrayList<>();
        HighRiskTravelExplanation toSend = new HighRiskTravelExplanation();
        boolean bNewRecord = true;
        
        // Check if mHighRiskTravel has ever been created
        if (mHighriskTravel != null) {
            // Change add button to update since the record exists
            tvTravelHighriskReasonAdd.setText("Update");
            // Check if an explanation record exists for the destCountry
            if (mHighriskTravel.getExplanations() != null) {
                for (int i = 0; i < mHighriskTravel.getExplanations().size(); i++) {
                    if (mHighriskTravel.getExplanations().get(i).getCountryCode().equalsIgnoreCase(destCountry.getCode())) {
                        toSend = mHighriskTravel.getExplanations().get(i);
                        bNewRecord = false;
                        break;
                    }
                }
            }
        }
        if (bNewRecord) {
            // Create explanation record for the destination country if one doesn't exist yet for this high-risk country
            toSend.setCountryCode(destCountry.getCode());
            toSend.setDescription("");
            listExplanations.add(toSend);
            buildList(listExplanations);
        } else {
            // No need to create a new record, just display the full list of all records
            buildList(mHighriskTravel.getExplanations());
        } 
    }

    /**
     * Update mode. With no stored record, this builds one from the trip model, adding one
     * explanation per segment whose destination country is high-risk. Two segments into the same
     * country give two entries. Trip id, program id and "pending" status are set only when at
     * least one high-risk segment is found; with none, no list is built, so Update is ignored.
     */
    private void buildForUpdateExplanations() {
        tvTravelHighriskReasonAdd.setText("Update");
        if (mHighriskTravel == null) {
            // The spinner is hidden here because buildList hides it only for a non-empty list.
            loadingTravelHighRiskReasons.setVisibility(View.GONE);
            mHighriskTravel = new HighRiskTravel();
            // fetch high-risk countries from trip
            TravelTrip trip = TravelUtil.getTripModel();
            if (trip != null && trip.getSegments() != null) {
                List<HighRiskTravelExplanation> listHighRiskExplanations = new ArrayList<>();
                for (int i = 0; i < trip.getSegments().size(); i++) {
                    if (trip.getSegments().get(i).getDestination().getCity().getCountry().isHighRisk()) {
                        HighRiskTravelExplanation hrte = new HighRiskTravelExplanation();
                        hrte.setCountryCode(trip.getSegments().get(i).getDestination().getCity().getCountry().getCode());
                        listHighRiskExplanations.add(hrte);
                    }
                }
                if (listHighRiskExplanations.size() > 0) {
                    mHighriskTravel.setTripId(trip.getId());
                    mHighriskTravel.setProgramId(trip.getProgramId());
                    mHighriskTravel.setStatus("pending");
                    mHighriskTravel.setExplanations(listHighRiskExplanations);
                }
            }
            if (mHighriskTravel.getExplanations() != null)
                buildList(mHighriskTravel.getExplanations());
        } else {
            buildList(mHighriskTravel.getExplanations());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == tvTravelHighriskReasonClose.getId()) {
            // Closes every dialog in the activity's fragment tree, not just this one.
            dismissAllDialogs(getActivity().getSupportFragmentManager());
        } else if (view.getId() == tvTravelHighriskReasonAdd.getId()) {
            // Ignored until the list has been built.
            if (recyclerTravelHighRiskReasons.getAdapter() == null)
                return;
            // Disabled to block repeat submits. It is re-enabled when an explanation is blank or
            // a save fails; a successful update-mode save dismisses the dialogs instead.
            tvTravelHighriskReasonAdd.setEnabled(false);
            if (bTravelLeg) {
                // Process explanation records when adding a travel segment to the trip
                List<HighRiskTravelExplanation> listHighRiskExplanations = new ArrayList<>();
                // Set to false when any explanation is left empty
                boolean bAllComplete = true;
                // Values are read from the adapter's list, which holds the text typed into each row,
                // so rows scrolled off screen (with no laid-out holder) are read too.
                for (int i = 0; i < recyclerTravelHighRiskReasons.getAdapter().getItemCount(); i++) {
                    //get Country and explanation
                    HighRiskTravelExplanation row = ((TravelHighriskReasonsListAdapter) recyclerTravelHighRiskReasons.getAdapter()).getListReasons().get(i);
                    HighRiskTravelExplanation highRiskTravelExplanation = new HighRiskTravelExplanation();
                    highRiskTravelExplanation.setCountryCode(row.getCountryCode());
                    highRiskTravelExplanation.setDescription(row.getDescription() != null ? row.getDescription() : "");
                    // Mark empty explanations and flag the list as incomplete
                    if (highRiskTravelExplanation.getDescription().length() > 0) {
                        listHighRiskExplanations.add(highRiskTravelExplanation);
                    } else {
                        highRiskTravelExplanation.setDescription("Missing explanation!");
                        listHighRiskExplanations.add(highRiskTravelExplanation);
                        bAllComplete = false;
                    }
                }
                // Only when every row has text. The rows read replace the stored explanations of
                // their countries; those of other countries are kept.
                if (bAllComplete) {
                    // Create HighRiskTravel object if none for trip exist
                    if (mHighriskTravel == null) {
                        mHighriskTravel = new HighRiskTravel();
                        mHighriskTravel.setTripId(TravelUtil.getTripID());
                        mHighriskTravel.setProgramId(TravelUtil.getTripModel().getProgramId());
                    }
                    // Stored explanations of countries not read from the rows are kept
                    if (mHighriskTravel.getExplanations() != null) {
                        for (HighRiskTravelExplanation stored : mHighriskTravel.getExplanations()) {
                            boolean bRead = false;
                            for (HighRiskTravelExplanation read : listHighRiskExplanations) {
                                if (read.getCountryCode().equalsIgnoreCase(stored.getCountryCode()))
                                    bRead = true;
                            }
                            if (!bRead)
                                listHighRiskExplanations.add(stored);
                        }
                    }
                    mHighriskTravel.setExplanations(listHighRiskExplanations);
                    // The save runs in the background, and the callback fires on the UI thread
                    // once the server reports success.
                    mPostBackground.post(() -> {
                        // When the trip review status is "rejected" (ignoring case), the stored
                        // record is reset before it is saved.
                        if (TravelUtil.getTripModel().getReviewStatus() != null && TravelUtil.getTripModel().getReviewStatus().equalsIgnoreCase("rejected")) {
                            TravelUtil.getApi().resetHighRiskTravel(mHighriskTravel.getId());
                        }
                        // A non-empty id means the record already exists on the server, so it is
                        // updated. A null or empty id means it is created.
                        HighRiskTravelResponse response;
                        if (mHighriskTravel.getId() != null && mHighriskTravel.getId().length() > 0) {
                            response = TravelUtil.getApi().updateHighRiskTravel(mHighriskTravel);
                        } else {
                            response = TravelUtil.getApi().createHighRiskTravel(mHighriskTravel);
                        }
                        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                            mPostUI.post(() -> {
                                if (callbackReason != null)
                                    callbackReason.onAddHighriskExplanation(originCountry, sOriginCity, destCountry, sDestCity, sTransport, mHighriskTravel);
                            });
                        } else {
                            System.err.println("Failed to save HighRisk " + response.getStatus() + " " +
                                    response.getErrorMessage() + " " + response.getErrorDetail());
                            onSaveFailed();
                        }
                    });
                } else {
                    tvTravelHighriskReasonAdd.setEnabled(true);
                    // pop-up explaining what's missing
                    new AlertDialog.Builder(getContext()).setMessage("Explanation missing.").show();
                }
            } else {
                // Process explanation records when explanation is just being submitted to the database through overview.
                if (mHighriskTravel != null) {
                    List<HighRiskTravelExplanation> listHighRiskExplanations = new ArrayList<>();
                    boolean bAllComplete = true;
                    for (int i = 0; i < recyclerTravelHighRiskReasons.getAdapter().getItemCount(); i++) {
                        //get Country and explanation
                        HighRiskTravelExplanation row = ((TravelHighriskReasonsListAdapter) recyclerTravelHighRiskReasons.getAdapter()).getListReasons().get(i);
                        HighRiskTravelExplanation highRiskTravelExplanation = new HighRiskTravelExplanation();
                        highRiskTravelExplanation.setCountryCode(row.getCountryCode());
                        highRiskTravelExplanation.setDescription(row.getDescription() != null ? row.getDescription() : "");
                        if (highRiskTravelExplanation.getDescription().length() > 0) {
                            listHighRiskExplanations.add(highRiskTravelExplanation);
                        } else {
                            highRiskTravelExplanation.setDescription("Missing explanation!");
                            listHighRiskExplanations.add(highRiskTravelExplanation);
                            bAllComplete = false;
                        }
                    }
                    // Update-mode save. The dialogs close only after a SUCCESS response; on
                    // failure the error is printed and shown, the dialog stays open and the
                    // button is enabled again.
                    if (bAllComplete) {
                        mHighriskTravel.setExplanations(listHighRiskExplanations);
                        mPostBackground.post(() -> {
                            if (mHighriskTravel.getId() != null && mHighriskTravel.getId().length() > 0) {
                                // update highrisk record if an id exists
                                HighRiskTravelResponse response = TravelUtil.getApi().updateHighRiskTravel(mHighriskTravel);
                                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                                    // Change status back to 'Pending' when the trip review was rejected.
                                    if (TravelUtil.getTripModel().getReviewStatus() != null && TravelUtil.getTripModel().getReviewStatus().equalsIgnoreCase("rejected")) {
                                        // The status is changed on the local object only. The
                                        // server-side reset goes out as a separate background task
                                        // after the update has succeeded.
                                        mHighriskTravel.setStatus("pending");
                                        mPostBackground.post(() -> {
                                            TravelUtil.getApi().resetHighRiskTravel(mHighriskTravel.getId());
                                        });
                                    }
                                    mPostUI.post(() -> {
                                        // The fragment may have been detached while the request
                                        // ran, so the activity is checked first.
                                        if (getActivity() != null)
                                            dismissAllDialogs(getActivity().getSupportFragmentManager());
                                    });
                                } else {
                                    System.err.println("Failed to update HighRisk " + response.getStatus() + " " +
                                            response.getErrorMessage() + " " + response.getErrorDetail());
                                    onSaveFailed();
                                }
                            } else {
                                // create new HighRiskTravel record in server database
                                HighRiskTravelResponse response = TravelUtil.getApi().createHighRiskTravel(mHighriskTravel);
                                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                                    mPostUI.post(() -> {
                                        if (getActivity() != null) 
                                            dismissAllDialogs(getActivity().getSupportFragmentManager());
                                    });
                                } else {
                                    System.err.println("Failed to create HighRisk " + response.getStatus() + " " +
                                            response.getErrorMessage() + " " + response.getErrorDetail());
                                    onSaveFailed();
                                }
                            }
                        });
                    } else {
                        tvTravelHighriskReasonAdd.setEnabled(true);
                        // pop-up explaining what's missing
                        new AlertDialog.Builder(getContext()).setMessage("Explanation missing.").show();
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ITravelHighriskReason. Otherwise attaching fails with a
        // ClassCastException that names the context.
        try {
            callbackReason = (ITravelHighriskReason) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement " + ITravelHighriskReason.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbackReason = null;
    }

    /** 
     * Rebuild recycler view containing all recorded explanations.
     * @param listExplanations
     */
    private void buildList(List<HighRiskTravelExplanation> listExplanations) {
        // A new adapter is set on every call. For an empty list, the spinner stays visible and the
        // list stays hidden.
        TravelHighriskReasonsListAdapter travelHighriskReasonsListAdapter = new TravelHighriskReasonsListAdapter(listExplanations, getActivity());
        recyclerTravelHighRiskReasons.setAdapter(travelHighriskReasonsListAdapter);
        travelHighriskReasonsListAdapter.notifyDataSetChanged();
        if (listExplanations.size() > 0) {
            loadingTravelHighRiskReasons.setVisibility((View.GONE));
            recyclerTravelHighRiskReasons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-enables the button and tells the user that the save did not go through.
     */
    private void onSaveFailed() {
        mPostUI.post(() -> {
            if (getActivity() == null)
                return;
            tvTravelHighriskReasonAdd.setEnabled(true);
            new AlertDialog.Builder(getActivity()).setMessage("Explanation could not be saved.").show();
        });
    }

    /** 
     * Helper method to fully close DialogFragment and all its children. 
     * @param manager
     */
    public void dismissAllDialogs(FragmentManager manager)
    {
        // Recurses into child fragment managers so that nested dialogs close as well.
        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws after the
        // state has been saved.
        List<Fragment> fragments = manager.getFragments();
        if (fragments == null)
            return;
        for (Fragment fragment : fragments)
        {
            if (fragment instanceof DialogFragment)
            {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                dialogFragment.dismissAllowingStateLoss();
            }
            FragmentManager childManager = fragment.getChildFragmentManager();
            if (childManager != null)
                dismissAllDialogs(childManager);
        }
    }
}

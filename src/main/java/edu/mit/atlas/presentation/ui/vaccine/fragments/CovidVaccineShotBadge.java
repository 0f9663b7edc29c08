/*
 * Shows one COVID vaccine shot as a badge. Once the view exists, bindControls looks up its layouts
 * and labels, hides every action layout and routes clicks to onClick. A host then calls
 * setProofAndShot, which stores the proof and shot and shows the icon, label and action layout
 * that match the shot's status code. Clicks on the proof, update or view layouts open
 * Covid19VaccinationUploadActivity with the stored proof and shot, so setProofAndShot must run
 * before those layouts are tapped.
 */
package edu.mit.atlas.presentation.ui.vaccine.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.domain.covid19.vaccine.VaccineShot;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.vaccine.Covid19VaccinationUploadActivity;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.Random;

public class CovidVaccineShotBadge extends Fragment implements View.OnClickListener {
    private static final String TAG = CovidVaccineShotBadge.class.getName();
    /**
     * Filled in bindControls with seven random bytes decoded as UTF-8, and read only by the log
     * call for an appointment layout click.
     */
    String generatedString;
    private IconTextView badgeIcon;

    /*
      various UI controls to work with.
   */
    ConstraintLayout appointmentBtnLayout;
    ConstraintLayout vaccinatedBtnLayout;
    ConstraintLayout proofBtnLayout;
    private ConstraintLayout updateBtnLayout;
    private ConstraintLayout viewBtnLayout;
    private TextView badgeLabel;
    private TextView titleLabel;

    private VaccineProof vaccineProof;
    private VaccineShot vaccineShot;

    private TextView downloadProofLabelTv;
    private TextView viewProofLabelTv;

    public static CovidVaccineShotBadge newInstance(String param1, String param2) {
        CovidVaccineShotBadge fragment = new CovidVaccineShotBadge();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CovidVaccineShotBadge() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_covid_vaccine_shot_badge, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Controls are bound here rather than in onCreateView because bindControls reads them
        // through getView(), which stays null until onCreateView has returned.
        bindControls();
    }


    /**
     * Looks up every control and starts with all five action layouts hidden, so only the ones
     * setProofAndShot turns on appear. It makes this fragment the click listener for four of them.
     */
    public void bindControls() {
        Log.d(TAG, "HELLO");
        Log.d(TAG, String.valueOf(getView().getId()));

        byte[] array = new byte[7]; // length is bounded by 7
        new Random().nextBytes(array);
        generatedString = new String(array, Charset.forName("UTF-8"));

        appointmentBtnLayout = getView().findViewById(R.id.covid_vaccine_appointment_btn_layout);
        vaccinatedBtnLayout = getView().findViewById(R.id.covid_vaccine_proof_btn_layout);
        proofBtnLayout = getView().findViewById(R.id.covid_vaccine_download_btn_layout);
        updateBtnLayout = getView().findViewById(R.id.covid_vaccine_update_btn_layout);
        viewBtnLayout = getView().findViewById(R.id.covid_vaccine_view_btn_layout);
        badgeIcon = getView().findViewById(R.id.vaccine_badge_icon);
        badgeLabel = getView().findViewById(R.id.vaccine_badge_status_lbl);
        titleLabel = getView().findViewById(R.id.vaccine_badge_title_lbl);
        downloadProofLabelTv = getView().findViewById(R.id.download_proof_button_lbl);
        viewProofLabelTv = getView().findViewById(R.id.view_proof_button_lbl);


        appointmentBtnLayout.setVisibility(View.GONE);
        vaccinatedBtnLayout.setVisibility(View.GONE);

        proofBtnLayout.setVisibility(View.GONE);
        updateBtnLayout.setVisibility(View.GONE);
        viewBtnLayout.setVisibility(View.GONE);

        appointmentBtnLayout.setOnClickListener(this);
        vaccinatedBtnLayout.setOnClickListener(this);
        updateBtnLayout.setOnClickListener(this);
        viewBtnLayout.setOnClickListener(this);


    }

    /**
     * Must run after onViewCreated, since it writes to controls that bindControls assigned;
     * calling it earlier hits null fields.
     */
    public void setProofAndShot(VaccineProof vaccineProof, VaccineShot vaccineShot) {
        this.vaccineProof = vaccineProof;
        this.vaccineShot = vaccineShot;
        titleLabel.setText("Dose " + vaccineShot.getShotNumber());
        // The dose title only appears when the proof holds several shots, so a proof with zero or
        // one shot shows no "Dose 1" title.
        if (this.vaccineProof.getShots().size() <= 1) {
            titleLabel.setVisibility(View.GONE);
        }

        // Status codes map to badge states. A code other than P, A or R, including an empty one,
        // falls to default, while a null status throws NullPointerException because a switch on a
        // String dereferences it.
        switch (vaccineShot.getStatus()) {
            case "P":
                badgeIcon.setText(R.string.ic_shield_alt);
                badgeIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.colorOrange));
                viewBtnLayout.setVisibility(View.VISIBLE);
                setViewLabelText();
                BaseActivity activity = (BaseActivity)getActivity();
                // The cast requires the host activity to be a BaseActivity; the label text is
                // looked up by the pending key, with "SAVED" passed alongside.
                this.badgeLabel.setText(activity.getResText("vaccine.pov.list.pending","SAVED"));
                updateBtnLayout.setVisibility(View.GONE);
                break;
            case "A":
                badgeIcon.setText(R.string.ic_shield_check);
                badgeIcon.setTextColor(Color.parseColor("#39A260"));
                setViewLabelText();
                viewBtnLayout.setVisibility(View.VISIBLE);
                this.badgeLabel.setText("DONE");
                this.badgeLabel.setTextColor(getContext().getColor(R.color.colorBlack));
                break;
            case "R":
                badgeIcon.setText(R.string.ic_shield);
                this.badgeLabel.setText("ERROR");
                badgeIcon.setTextColor(Color.parseColor("#C11B33"));
                // Rejected shots offer the update layout instead of the view layout.
                updateBtnLayout.setVisibility(View.VISIBLE);
                break;
            default:
                badgeIcon.setText(R.string.ic_shield);
                this.badgeLabel.setText("NONE");
                this.badgeLabel.setTextColor(getContext().getColor(R.color.AtlasGraySecondary));
                // Any other status offers the layout for entering a shot, which
                // disableCreateShotButton can grey out.
                vaccinatedBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops clicks on the create-shot layout and dims it to 40% opacity so the disabled state is
     * visible.
     */
    public void disableCreateShotButton(){
        this.vaccinatedBtnLayout.setEnabled(false);
        this.vaccinatedBtnLayout.setAlpha(0.4f);
    }

    @Override
    public void onClick(View v) {
        Intent uploadIntent;
        // All three shot layouts lead to the same upload screen. The extras carry the stored proof
        // and shot, so both are null if setProofAndShot never ran.
        switch (v.getId()) {
            case R.id.covid_vaccine_proof_btn_layout:
            case R.id.covid_vaccine_update_btn_layout:
            case R.id.covid_vaccine_view_btn_layout:
                uploadIntent = new Intent(getActivity(), Covid19VaccinationUploadActivity.class);
                uploadIntent.putExtra("PROOF", vaccineProof);
                uploadIntent.putExtra("SELECTED_SHOOT", vaccineShot);
                startActivity(uploadIntent);
                break;
            case R.id.covid_vaccine_appointment_btn_layout:
                Log.d(TAG, generatedString);
                break;
        }
    }

    /**
     * Builds the "View proof <date>" caption for both proof labels. A receivedOn that fails to
     * parse leaves the current date, so the label then shows today. Requires vaccineShot to be set
     * first.
     */
    private void setViewLabelText() {
        Date receivedDate = new Date();
        try {
            receivedDate = DateHelper.STANDARD_DATE.parse(vaccineShot.getReceivedOn());
        } catch (Exception e) {
            Log.e(TAG, "Unable to parse received date", e);
        }

        String viewLbl = "View proof " + DateHelper.SHORT_MONTH_DAY_YEAR.format(receivedDate);
        downloadProofLabelTv.setText(viewLbl);
        viewProofLabelTv.setText(viewLbl);
    }
}

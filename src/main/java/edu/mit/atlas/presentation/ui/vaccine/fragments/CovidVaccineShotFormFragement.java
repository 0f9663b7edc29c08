/*
 * Lets the user enter or review one vaccine shot: its received date, lot number and healthcare
 * site. setShot and disable must be called before the view is created, because bindControls in
 * onViewCreated reads the stored shot and disabled flag once to fill and lock the fields. Dates
 * stored in STANDARD_DATE form are shown in SHORT_MONTH_DAY_YEAR form, both handled in UTC, and
 * getShot converts back the same way into a new VaccineShot. validate checks the entered data, and
 * a rejected shot shows its reason looked up from Covid19Settings.
 */
package edu.mit.atlas.presentation.ui.vaccine.fragments;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.vaccine.RejectionReason;
import edu.mit.atlas.domain.covid19.vaccine.VaccineShot;
import edu.mit.atlas.infrastructure.Covid19SettingsImpl;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.TimeZone;

public class CovidVaccineShotFormFragement extends Fragment implements View.OnClickListener {
    private static final String TAG = CovidVaccineShotFormFragement.class.getName();
    private TextView shotLbl;
    private TextView tvShotStatus;
    private TextView tvVaccineReceived;
    private EditText etLotNumber;
    private EditText etHealthcareSite;
    private VaccineShot shot;
    /**
     * Read only in bindControls, so calling disable() after the view exists does not lock the
     * fields.
     */
    private boolean disabled = false;
    private Covid19Settings covid19Settings;

    public static CovidVaccineShotFormFragement newInstance(String param1, String param2) {
        CovidVaccineShotFormFragement fragment = new CovidVaccineShotFormFragement();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CovidVaccineShotFormFragement() {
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
        return inflater.inflate(R.layout.fragment_covid_vaccine_shot_form_fragement, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.covid19Settings = new Covid19SettingsImpl(getContext());
        bindControls();
    }

    private void bindControls() {
        shotLbl = (TextView) getView().findViewById(R.id.vaccine_shot_form_label);
        tvShotStatus = (TextView) getView().findViewById(R.id.vaccine_shot_status_lbl);
        tvVaccineReceived = (TextView) getView().findViewById(R.id.vaccine_recieved_tv);
        tvVaccineReceived.setOnClickListener(this);
        // Defaults to today, so a new shot without receivedOn still has a parseable date for
        // getShot.
        tvVaccineReceived.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date()));
        etLotNumber = (EditText) getView().findViewById(R.id.vaccine_lot_edt);
        etHealthcareSite = (EditText) getView().findViewById(R.id.vaccine_site_edt);
        if (shot != null) {
            Log.d(TAG, shot.toString());
            shotLbl.setText(getNumberString(shot.getShotNumber()));
            etLotNumber.setText(shot.getLotNumber());
            etHealthcareSite.setText(shot.getLocation());

            if (shot.getReceivedOn() != null) {
                Date receivedDate = new Date();
                try {
                    // The shared format is cloned before setTimeZone so the UTC zone does not leak
                    // to other users of DateHelper.STANDARD_DATE. If parsing fails, the current
                    // date is shown instead.
                    DateFormat parseFormat = (DateFormat) DateHelper.STANDARD_DATE.clone();
                    parseFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    receivedDate = parseFormat.parse(shot.getReceivedOn());
                } catch (Exception e) {
                    Log.e(TAG, "Unable to parse received date", e);
                }
                // Shown in the same format that getShot() and the date picker use
                DateFormat dateFormat = (DateFormat) DateHelper.SHORT_MONTH_DAY_YEAR.clone();
                // Parsing and formatting in the same UTC zone keeps the calendar day, whereas
                // formatting a UTC-midnight instant in a zone behind UTC would show the previous
                // day.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String receivedDateProof = dateFormat.format(receivedDate);
                tvVaccineReceived.setText(receivedDateProof);
            }


            if (shot.getStatus() != null) {
                // Only rejected shots show a status message; any other status, or a null one,
                // leaves tvShotStatus as the layout defines it.
                if (shot.getStatus().equals("R")) {
                    List<RejectionReason> reasons = covid19Settings.getVaccineRejectionReasons();
                    System.out.println(reasons);
                    // Picks the first configured reason whose id matches the shot's approver
                    // reason id. With no match, the approver's own message plus a resubmit request
                    // is shown instead.
                    Optional<RejectionReason> firstReason =
                            reasons.stream()
                                    .filter(m -> m.getReasonId() == shot.getApproverReasonId())
                                    .findFirst();
                    if (firstReason.isPresent()) {
                        RejectionReason selectedFirstReason = firstReason.get();
                        tvShotStatus.setText(selectedFirstReason.getReasonText());
                    } else {
                        tvShotStatus.setText(shot.getApproverMessage() + "\nPlease resubmit your vaccine information.");
                    }
                    tvShotStatus.setVisibility(View.VISIBLE);
                }
            }
        }

        // Locked fields are both disabled and dimmed to 40% opacity.
        if (disabled) {
            this.tvVaccineReceived.setEnabled(false);
            this.etHealthcareSite.setEnabled(false);
            this.etLotNumber.setEnabled(false);
            this.tvVaccineReceived.setAlpha(0.4f);
            this.etHealthcareSite.setAlpha(0.4f);
            this.etLotNumber.setAlpha(0.4f);
        }
    }

    public void setShot(VaccineShot shot) {
        this.shot = shot;
    }

    /**
     * Builds a new VaccineShot rather than editing the stored one. Shot number and image key come
     * from the shot passed to setShot, which must be non-null, while lot, site and date come from
     * the fields.
     */
    public VaccineShot getShot() {
        VaccineShot vaccineShot = new VaccineShot();
        vaccineShot.setShotNumber(shot.getShotNumber());
        vaccineShot.setLotNumber(etLotNumber.getText().toString());
        vaccineShot.setLocation(etHealthcareSite.getText().toString());
        vaccineShot.setImageKey(shot.getImageKey());

        Date receivedDate = new Date();
        try {
            // Reverses bindControls: the displayed date is parsed in UTC and then stored in
            // STANDARD_DATE form, also in UTC. An unparseable label yields the current date.
            DateFormat parseFormat = (DateFormat) DateHelper.SHORT_MONTH_DAY_YEAR.clone();
            parseFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            receivedDate = parseFormat.parse(tvVaccineReceived.getText().toString());
        } catch (ParseException e) {
            Log.e(TAG, "Unable to parse received date", e);
        }

        DateFormat dateFormat = (DateFormat) DateHelper.STANDARD_DATE.clone();
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String receivedDateProof = dateFormat.format(receivedDate);
        vaccineShot.setReceivedOn(receivedDateProof);

        return vaccineShot;
    }

    public void disable() {
        this.disabled = true;
    }

    /**
     * Numbers 1 to 3 get words; any other number, such as 4, becomes "4 Dose".
     */
    private String getNumberString(int shotNumber) {
        switch (shotNumber) {
            case 1:
                return "First Dose";
            case 2:
                return "Second Dose";
            case 3:
                return "Third Dose";
            default:
                return String.valueOf(shotNumber) + " Dose";
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == this.tvVaccineReceived.getId()) {
            // Opens the date picker on the received-date label, passing the display format that
            // getShot parses.
            AtlasDatePicker.handlePickDate(this.tvVaccineReceived, getContext(), DateHelper.SHORT_MONTH_DAY_YEAR, new Date());
        }
    }

    /**
     * Only the healthcare site is required, so the lot number may stay empty. Returns true when
     * the site has non-blank text; otherwise it marks the field with an error and a hint.
     */
    public boolean validate() {
        boolean isValid = false;
        Drawable errIcon = getActivity().getDrawable(R.drawable.ic_circle_red);
        int w = errIcon.getIntrinsicWidth();
        int h = errIcon.getIntrinsicHeight();
        // setError with a Drawable needs the icon's bounds set, so they are taken from its
        // intrinsic size.
        errIcon.setBounds(0, 0, w, h);

        if (isEmpty(etHealthcareSite.getText().toString())) {
            etHealthcareSite.setError("Healthcare site is required!", errIcon);
            etHealthcareSite.setHint("Please enter healthcare site");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Whitespace-only text counts as empty; for example, "  " trims to length 0.
     */
    private boolean isEmpty(String text) {
        return text.trim().length() == 0 ? true : false;
    }
}

/*
 * Shows a COVID vaccine status card with a title, body text, an icon and action buttons, and
 * routes button taps to the upload and exemption screens. The host activity, cast to VaccineBase,
 * supplies each text through getResText with a key and an inline fallback. Callers fill the test
 * results, person, status and proofs through setters. They then call setVaccineProof, which picks
 * one state from the results, sets text, icon and button visibility, and stores that state for
 * onClick. The view must be created before any setter that touches views, and setVaccineShots must
 * come before setVaccineProof.
 */
package edu.mit.atlas.presentation.ui.vaccine.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19TestResult;
import edu.mit.atlas.domain.covid19.vaccine.VaccinePerson;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.domain.covid19.vaccine.VaccineShot;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatus;
import edu.mit.atlas.presentation.dto.TestResultEnum;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.vaccine.Covid19FlushotUploadActivity;
import edu.mit.atlas.presentation.ui.vaccine.Covid19VaccinationUploadActivity;
import edu.mit.atlas.presentation.ui.vaccine.CovidVaccineExemptionActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineBase;

import java.util.List;
import java.util.Optional;

/**
 * A single onClick serves all five clickable views; it tells them apart by view id and, for the
 * upload button, by the stored state.
 */
public class CovidVaccineFragment extends Fragment implements View.OnClickListener {

    private View viewRequestBtn;
    private LinearLayout requestExemptionBtn;
    private ConstraintLayout uploadProofBtn;
    private View uploadProofLink;
    private LinearLayout uploadFlushotBtn;
    private TextView tvVaccineTitle;
    private TextView tvVaccineBody;
    private IconTextView itvVaccineIcon;
    private View infoButtons;
    private View vaccineButtons;
    /**
     * Primary-series proof; its shot list drives the pending and approved checks and the shot
     * passed to the upload screen.
     */
    private VaccineProof vaccineProof; //shot info
    /**
     * Proof used only by displayBoosterUpload, which creates one when this is still null.
     */
    private VaccineProof boosterProof; //shot info
    private VaccinePerson vaccinePerson; //person info
    /**
     * Results searched by setVaccineProof; they must be set before it runs because the list is
     * streamed without a null check.
     */
    List<Covid19TestResult> testResults; //shot info
    /**
     * State chosen by the last setVaccineProof call, or null when no result matched; onClick and
     * displayVaccineUpload branch on it.
     */
    private TestResultEnum state;
    private CovidVaccineStateSheet bottomSheet;
    private VaccineBase vaccineBase;
    protected Covid19SettingsService covid19SettingsService;
    private VaccineStatus vaccineStatus;

    /**
     * Resource keys for the booster-missing heading and body; the heading may hold a {date}
     * placeholder filled with the booster due date.
     */
    private final String TEXT_VACCINE_HEADING = "covid.vaccine.booster.heading";
    private final String TEXT_VACCINE_TEXT = "covid.vaccine.booster.text";

    /**
     * Factory that attaches an empty argument bundle; nothing here reads arguments back.
     */
    public static CovidVaccineFragment newInstance() {
        CovidVaccineFragment fragment = new CovidVaccineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CovidVaccineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_covid_vaccine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be a VaccineBase, otherwise this cast throws ClassCastException;
        // it provides every localized string on the card.
        vaccineBase = (VaccineBase) getActivity();
        covid19SettingsService = new Covid19SettingsService(getActivity());
        // bindControls reads views through getView(), which is only non-null after onCreateView
        // has returned, so it runs here and not in onCreate.
        bindControls();
    }

    public void bindControls() {
        getChildFragmentManager();
        requestExemptionBtn = getView().findViewById(R.id.covid_vaccine_request_exemption);
        uploadProofBtn = getView().findViewById(R.id.covid_vaccine_upload_proof);
        uploadProofLink = getView().findViewById(R.id.covid_vaccine_upload_proof_link);
        viewRequestBtn = getView().findViewById(R.id.covid_vaccine_view_request);
        uploadFlushotBtn = getView().findViewById(R.id.covid_vaccine_upload_flushot);
        vaccineButtons = getView().findViewById(R.id.covid_vaccine_buttons);
        infoButtons = getView().findViewById(R.id.covid_vaccine_info_buttons);
        tvVaccineTitle = getView().findViewById(R.id.vaccine_title);
        tvVaccineBody = getView().findViewById(R.id.vaccine_body_text);
        itvVaccineIcon = getView().findViewById(R.id.vaccine_icon);

        // Registering this fragment on all five views is what lets onClick receive each tap.
        requestExemptionBtn.setOnClickListener(this);
        uploadProofBtn.setOnClickListener(this);
        uploadFlushotBtn.setOnClickListener(this);
        viewRequestBtn.setOnClickListener(this);
        uploadProofLink.setOnClickListener(this);
    }

    public void setBoosterProof(VaccineProof boosterProof){
        this.boosterProof = boosterProof;
    }

    /**
     * Every call first resets the buttons to their default visibility, so the layout from an
     * earlier state does not carry over. The state field is cleared first, so when no result
     * matches it stays null.
     */
    public void setVaccineProof(VaccineProof vaccineProof) {
        // The state is recomputed from scratch, so each call reflects only the current results,
        // and a result set with no match leaves state null.
        this.vaccineProof = vaccineProof;
        this.state = null;
        this.requestExemptionBtn.setVisibility(View.VISIBLE);
        this.uploadProofBtn.setVisibility(View.VISIBLE);
        this.uploadFlushotBtn.setVisibility(View.VISIBLE);
        this.vaccineButtons.setVisibility(View.VISIBLE);
        this.infoButtons.setVisibility(View.GONE);

        // Default text for a missing proof; any matching branch below overwrites it, so it
        // survives only when no result matches or when only the exemption-approved case matches.
        if (vaccineProof == null) {
            tvVaccineTitle.setText(vaccineBase.getResText("covid.vaccine.general.flu.novaccine.heading", "You can upload proof of vaccine shots"));
            this.tvVaccineBody.setText(vaccineBase.getResText("covid.vaccine.general.flu.novaccine.text", "Please upload proof of your COVID-19 vaccine shot. It only takes a minute"));
            this.itvVaccineIcon.setTextColor(getContext().getColor(R.color.flu_shot_badge));
        }

        // Each lookup takes the first result whose text contains the enum name, so one result
        // string can satisfy several lookups at once.
        Optional<Covid19TestResult> exemptionPendingTestResult = testResults.stream()
                .filter(x -> x.getResult().contains(TestResultEnum.EXEMPT_PENDING.toString())).findFirst();
        Optional<Covid19TestResult> exemptionRejectedTestResult = testResults.stream()
                .filter(x -> x.getResult().contains(TestResultEnum.EXEMPT_REJECTED.toString())).findFirst();
        Optional<Covid19TestResult> exemptionApprovedTestResult = testResults.stream()
                .filter(x -> x.getResult().contains(TestResultEnum.EXEMPT_APPROVED.toString())).findFirst();
        Optional<Covid19TestResult> exemptionNeedsInfoTestResult = testResults.stream()
                .filter(x -> x.getResult().contains(TestResultEnum.EXEMPT_MORE_INFO.toString())).findFirst();
        Optional<Covid19TestResult> vaccinationPendingTestResult = testResults.stream()
                .filter(x -> x.getResult().contains(TestResultEnum.VACCINE_PROOF_PENDING.toString())).findFirst();
        Optional<Covid19TestResult> vaccinationRejectedTestResult = testResults.stream()
                .filter(x -> x.getResult().contains(TestResultEnum.VACCINE_PROOF_REJECTED.toString())).findFirst();
        Optional<Covid19TestResult> vaccinationpartialTestResult = testResults.stream()
                .filter(x -> x.getResult().contains(TestResultEnum.VACCINE_PROOF_PARTIAL.toString())).findFirst();
        Optional<Covid19TestResult> boosterTestResult = testResults.stream()
                .filter(x -> x.getResult().contains(TestResultEnum.VACCINE_BOOSTER_MISSING.toString())).findFirst();
        Optional<Covid19TestResult> boosterPendingTestResult = testResults.stream()
                .filter(x -> x.getResult().contains(TestResultEnum.VACCINE_BOOSTER_PENDING.toString())).findFirst();
        Optional<Covid19TestResult> boosterRejectedTestResult = testResults.stream()
                .filter(x -> x.getResult().contains(TestResultEnum.VACCINE_BOOSTER_REJECTED.toString())).findFirst();
        Optional<Covid19Feature> exemptionFeature = covid19SettingsService.getSettings().getFeatures().stream()
                .filter(x -> x.getId().equals("vaccine.exemption.enabled")).findFirst();

        // The chain decides priority: exemption pending, exemption rejected, proof rejected, proof
        // pending, exemption approved, partial, needs info, booster pending, booster rejected,
        // booster missing. For example, results holding both VACCINE_PROOF_PENDING and
        // VACCINE_BOOSTER_MISSING end in state VACCINE_PROOF_PENDING.
        if (exemptionPendingTestResult.isPresent()) {
            this.state = TestResultEnum.EXEMPT_PENDING;
            setPending();
            tvVaccineTitle.setText(vaccineBase.getResText("covid.vaccine.exemption.pending.heading", "Pending Review of Covid-19 Exemption"));
            this.tvVaccineBody.setText(vaccineBase.getResText("covid.vaccine.exemption.pending.text", "Please be patient while Northwind Institute is reviewing your exemption submission."));
         } else if (exemptionRejectedTestResult.isPresent()) {
            this.state = TestResultEnum.EXEMPT_REJECTED;
            // setDenied switches the icon; its literal title is replaced at once by the localized
            // heading on the next line.
            setDenied();
            tvVaccineTitle.setText(vaccineBase.getResText("covid.vaccine.exemption.denied.heading", "Denied"));
            this.tvVaccineBody.setText(vaccineBase.getResText("covid.vaccine.exemption.denied.text", "Your submission to Northwind Institute medical has been denied"));
        } else if (vaccinationRejectedTestResult.isPresent()) {
             this.state = TestResultEnum.VACCINE_PROOF_REJECTED;
             setDenied();
             tvVaccineTitle.setText(vaccineBase.getResText("covid.vaccine.proof.denied.heading", "Denied"));
             String denyText = vaccineBase.getResText("covid.vaccine.proof.denied.text", "Your submission to Northwind Institute medical has been rejected for the following reason: {reason}");
             // This branch reads the reject message from vaccineProof, so a proof must be set
             // whenever a rejected-proof result is present; the literal {reason} token is swapped
             // for that message.
             denyText = denyText.replace("{reason}", this.vaccineProof.getRejectMessage());
             this.tvVaccineBody.setText(denyText);
         } else if (vaccinationPendingTestResult.isPresent()) {
             this.state = TestResultEnum.VACCINE_PROOF_PENDING;
             setPending();
             tvVaccineTitle.setText(vaccineBase.getResText("covid.vaccine.proof.pending.heading", "Pending Review of Covid-19 Proof"));
             this.tvVaccineBody.setText(vaccineBase.getResText("covid.vaccine.proof.pending.text", "Thank you for submitting your proof of vaccination."));
             // Two shots on a pending proof mean both doses are already submitted, so upload is
             // hidden; with one shot it stays so the second dose can still be sent.
             if (vaccineProof != null && vaccineProof.getShots().size() == 2) {
                 this.uploadProofBtn.setVisibility(View.GONE);
             }
        } else if (exemptionApprovedTestResult.isPresent()) {
             // Only the state is recorded; the title, body and icon keep whatever was shown before
             // this branch.
             this.state = TestResultEnum.EXEMPT_APPROVED;
        } else if (vaccinationpartialTestResult.isPresent()) {
            this.state = TestResultEnum.VACCINE_PROOF_PARTIAL;
            tvVaccineTitle.setText(vaccineBase.getResText("covid.vaccine.proof.partial.heading", "You can upload proof of vaccine shots"));
            this.tvVaccineBody.setText(vaccineBase.getResText("covid.vaccine.proof.partial.text", "Remember to upload proof after receiving your second dose."));
            this.itvVaccineIcon.setTextColor(getContext().getColor(R.color.flu_shot_badge));
        } else if (exemptionNeedsInfoTestResult.isPresent()) {
            this.state = TestResultEnum.EXEMPT_MORE_INFO;
            tvVaccineTitle.setText(vaccineBase.getResText("covid.vaccine.exemption.needs.info.heading", "Additional information needed for exemption"));
            this.tvVaccineBody.setText(vaccineBase.getResText("covid.vaccine.exemption.needs.info.text", "HR or medical has requested additional information from you."));
            this.itvVaccineIcon.setText(getString(R.string.ic_question_circle));
            this.itvVaccineIcon.setTextColor(getContext().getColor(R.color.orangeBadgeWidget));
            // Needs-info swaps the vaccine button group for the info group, which setVaccineProof
            // resets on its next call.
            this.infoButtons.setVisibility(View.VISIBLE);
            this.vaccineButtons.setVisibility(View.GONE);
        } else if (boosterPendingTestResult.isPresent()) {
            this.state = TestResultEnum.VACCINE_BOOSTER_PENDING;
            setPending();
            tvVaccineTitle.setText(vaccineBase.getResText("covid.vaccine.booster.pending.heading", "Pending Review of Covid-19 Shot"));
            this.tvVaccineBody.setText(vaccineBase.getResText("covid.vaccine.booster.pending.text", "Please be patient while Northwind Institute is reviewing your submission"));
            // A booster under review cannot be uploaded again, so the upload button is hidden.
            this.uploadProofBtn.setVisibility(View.GONE);
        } else if (boosterRejectedTestResult.isPresent()) {
            this.state = TestResultEnum.VACCINE_BOOSTER_REJECTED;
            setDenied();
            tvVaccineTitle.setText(vaccineBase.getResText("covid.vaccine.booster.denied.heading", "Denied"));
            this.tvVaccineBody.setText(vaccineBase.getResText("covid.vaccine.booster.denied.text", "Your submission to Northwind Institute medical has been denied"));
        } else if (boosterTestResult.isPresent()){
            this.state = TestResultEnum.VACCINE_BOOSTER_MISSING;
                // replaceAll takes a regex, so the braces are escaped; vaccineStatus and its
                // booster must be set before this branch runs.
                String heading = vaccineBase.getResText(TEXT_VACCINE_HEADING, "You can upload proof of vaccine booster shots")
                    .replaceAll("\\{date\\}", this.vaccineStatus.getBooster().getDueDateFormatted());
                tvVaccineTitle.setText(heading);
                this.tvVaccineBody.setText(vaccineBase.getResText(TEXT_VACCINE_TEXT, "Please upload proof of your COVID-19 vaccine booster shot. It only takes a minute"));
                this.itvVaccineIcon.setText(getString(R.string.ic_calendar_day));
                this.itvVaccineIcon.setTextColor(getContext().getColor(R.color.flu_shot_badge));
        }

        // With every shot approved the primary upload has nothing left to do and is hidden, except
        // for booster missing or rejected, where onClick sends the same button to booster upload.
        // The partial state is excluded so a second dose can still be added.
        if (vaccineProof != null && vaccineProof.allShotsApproved() && state != TestResultEnum.VACCINE_PROOF_PARTIAL) {
            this.uploadProofBtn.setVisibility(View.GONE);
            if (state == TestResultEnum.VACCINE_BOOSTER_MISSING || state == TestResultEnum.VACCINE_BOOSTER_REJECTED) {
                this.uploadProofBtn.setVisibility(View.VISIBLE);
            }
        }

        // The exemption button ends visible whatever branch ran.
        this.requestExemptionBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Sets only the clock icon and its orange color; the caller sets title and body.
     */
    private void setPending() {
        itvVaccineIcon.setText(getString(R.string.ic_clock));
        this.itvVaccineIcon.setTextColor(getContext().getColor(R.color.colorOrange));
    }

    /**
     * Sets the cancel icon but leaves the icon color as the earlier state left it.
     */
    private void setDenied() {
        tvVaccineTitle.setText("Denied");
        itvVaccineIcon.setText(getString(R.string.ic_cancel));
    }

    /**
     * For partial or pending states with fewer than two shots, adds a shot numbered 2 with an
     * empty status, so the last element, which becomes the selected shot, is the second dose.
     * Example: one shot in state VACCINE_PROOF_PENDING gives a list of size two whose last entry
     * is shot 2. It adds to the list it is given and returns that same list; other states pass
     * through unchanged.
     */
    private List<VaccineShot> modifyShots(TestResultEnum tre, List<VaccineShot> vsList) {
        boolean allow = false;

        // The two cases fall through to the same assignment, and there is no default, so every
        // other state leaves allow false.
        switch (tre) {
            case VACCINE_PROOF_PARTIAL:
            case VACCINE_PROOF_PENDING:
                allow = true;
        }

        if (allow && vsList.size() < 2) {
            VaccineShot vs = new VaccineShot();
            vs.setShotNumber(2);
            vs.setStatus("");
            vsList.add(vs);
        }

        return vsList;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.covid_vaccine_upload_proof:
                // The booster-missing and booster-rejected states route to booster upload.
                if (state == TestResultEnum.VACCINE_BOOSTER_MISSING || state == TestResultEnum.VACCINE_BOOSTER_REJECTED) {
                    displayBoosterUpload();
                } else {
                    displayVaccineUpload(true);
                }
                break;
            case R.id.covid_vaccine_upload_proof_link:
                // The text link always opens the primary-series upload, whatever the current
                // state.
                displayVaccineUpload(true);
                break;

            case R.id.covid_vaccine_upload_flushot:
                Intent uploadFlushotIntent = new Intent(getContext(), Covid19FlushotUploadActivity.class);
                startActivity(uploadFlushotIntent);
                break;
            case R.id.covid_vaccine_request_exemption:
                Intent exemptionIntent = new Intent(getContext(), CovidVaccineExemptionActivity.class);
                startActivity(exemptionIntent);
                break;
            case R.id.covid_vaccine_view_request:
                // Same activity as a new request, but the extra flag and the person id ask it to
                // show the existing request; vaccinePerson must be set first.
                exemptionIntent = new Intent(getContext(), CovidVaccineExemptionActivity.class);
                exemptionIntent.putExtra("showFragment", true);
                exemptionIntent.putExtra("mitId", vaccinePerson.getMitId());

                startActivity(exemptionIntent);
                break;
        }
    }

    /**
     * Opens the upload activity with the booster proof and the last shot in its list as the
     * selected shot. A missing proof is replaced by a new one of type 2 and kept in the field, so
     * later taps reuse it.
     */
    public void displayBoosterUpload() {
        Intent intent = new Intent(getActivity(), Covid19VaccinationUploadActivity.class);

        if (boosterProof == null) {
            boosterProof = new VaccineProof("", 1);
            boosterProof.setType(2); //Booster Proof
        }

        List<VaccineShot> shots  = boosterProof.getShots();
        // The list must not be empty here, since index size minus one would be out of range.
        intent.putExtra("SELECTED_SHOOT", shots.get(shots.size() - 1));
        intent.putExtra("PROOF", boosterProof);
        startActivity(intent);
    }
    
    /**
     * With a proof that has shots, opens upload on the last shot, after modifyShots when asked and
     * a state exists; with no proof or an empty shot list, shows the state bottom sheet. Example:
     * state VACCINE_PROOF_PARTIAL and one shot sends shot 2 as SELECTED_SHOOT.
     */
    public void displayVaccineUpload(boolean useModifyShots) {
        if (vaccineProof != null && vaccineProof.getShots().size() > 0) {
            List<VaccineShot> vaccineShots = vaccineProof.getShots();
            if (useModifyShots && this.state != null) {
                vaccineShots = modifyShots(this.state, vaccineShots);
            }
            Intent intent = new Intent(getActivity(), Covid19VaccinationUploadActivity.class);
            intent.putExtra("PROOF", vaccineProof);
            intent.putExtra("SELECTED_SHOOT", vaccineShots.get(vaccineShots.size() - 1));
            startActivity(intent);
        } else {
            displayBottomSheet();
        }
    }

    /**
     * A new sheet is created each time and shown on the activity's fragment manager under a fixed
     * tag.
     */
    private void displayBottomSheet() {
        bottomSheet = new CovidVaccineStateSheet();
        bottomSheet.show(getActivity().getSupportFragmentManager(), "StateBottomSheet");
    }

    /**
     * Writes fixed text and a red calendar icon; the argument is not read, and button visibility
     * and state are left alone.
     */
    public void setMergedState(boolean success) {
        tvVaccineTitle.setText(vaccineBase.getResText("covid.vaccine.general.noflu.novaccine.heading", "You have multiple pending requirements"));
        tvVaccineBody.setText(vaccineBase.getResText("covid.vaccine.general.noflu.novaccine.text", "Both these requirements need to be completed"));
        itvVaccineIcon.setText(getString(R.string.ic_calendar_day));
        itvVaccineIcon.setTextColor(getContext().getColor(R.color.navRed));
    }

    /**
     * Sets the green check card; vaccineStatus and its booster must be set because the {date}
     * placeholder is filled from the booster due date.
     */
    public void setIsCompleted(boolean success) {
        tvVaccineTitle.setText(vaccineBase.getResText("covid.vaccine.general.flu.vaccine.heading", "Your vaccines are up to date"));
        String resText = vaccineBase.getResText("covid.vaccine.general.flu.vaccine.text", "Thank you for keeping up to date with the vaccine requirements. Nothing is expected from you at this stage.");
        resText = resText.replaceAll("\\{date\\}", this.vaccineStatus.getBooster().getDueDateFormatted());
        tvVaccineBody.setText(resText);
        itvVaccineIcon.setText(getString(R.string.ic_shield_check));
        itvVaccineIcon.setTextColor(getContext().getColor(R.color.colorGreenCheck));
    }

    /**
     * setVaccineProof makes this button visible again, so call this after it for the button to
     * stay hidden.
     */
    public void hideFlushotButton() {
        uploadFlushotBtn.setVisibility(View.GONE);
    }
 
    /**
     * Stores the test result list that setVaccineProof searches; it must be set before that call.
     */
    public void setVaccineShots(List<Covid19TestResult> vaccineShots) {
        this.testResults = vaccineShots;
    }

    public void setVaccinePerson(VaccinePerson vaccinePerson) {
        this.vaccinePerson = vaccinePerson;
    }

    /**
     * Status read by the booster-missing branch and by setIsCompleted for the due date.
     */
    public VaccineStatus getVaccineStatus() {
        return vaccineStatus;
    }

    public void setVaccineStatus(VaccineStatus vaccineStatus) {
        this.vaccineStatus = vaccineStatus;
    }
}

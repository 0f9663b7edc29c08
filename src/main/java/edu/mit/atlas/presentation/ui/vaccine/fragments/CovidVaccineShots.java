/*
 * Shows a submitted vaccination proof as up to two shot badges with a status banner, and lets the
 * user download the proof as a PDF. onViewCreated builds the settings, API and thread helpers,
 * then binds the views and the two child badge fragments. setVaccineProof writes to all of these,
 * so it must be called after that. Before anything is displayed, bufferShots pads the proof's shot
 * list to the company's required count and sorts it by shot number. The download runs the API call
 * on a background poster and sends every later view change and toast back through the UI poster.
 */
package edu.mit.atlas.presentation.ui.vaccine.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.vaccine.CovidVaccineProofPdfResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.domain.covid19.vaccine.VaccineShot;
import edu.mit.atlas.infrastructure.Covid19SettingsImpl;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

/**
 * The fragment is its own click listener, so the download button is handled in onClick.
 */
public class CovidVaccineShots extends Fragment implements View.OnClickListener {

    private static final String TAG = CovidVaccineShots.class.getName();

    /**
     * These are used by downloadPdfClicked: the background poster runs the network call, and the
     * UI poster runs every view update and toast that follows it.
     */
    private ThreadPostBackground threadPostBackground;
    private ThreadPostUI threadPostUI;

    /**
     * Set by setVaccineProof. bufferShots pads its shot list in place, and the download requests
     * its proof guid.
     */
    private VaccineProof vaccineProof;
    private LinearLayout vaccineBadgesLayout;

    private Covid19Settings covid19Settings;
    private ApiService api;

    private IconTextView statusIcon;
    private TextView statusTv;
    private ConstraintLayout statusMessageLayout;
    private LinearLayout downloadProofPdfBtn;

    private View lottieLoader;

    private View shotsDivider;

    private List<CovidVaccineShotBadge> fragments;

    /**
     * These child fragments are declared in this fragment's layout and looked up by id in
     * bindControls. Badge 1 always shows the first shot; badge 2 shows the second shot or is
     * hidden.
     */
    CovidVaccineShotBadge badge1Fragment;
    CovidVaccineShotBadge badge2Fragment;

    public CovidVaccineShots() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; the fragment gets its data later through setVaccineProof.
     */
    public static CovidVaccineShots newInstance() {
        CovidVaccineShots fragment = new CovidVaccineShots();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_covid_vaccine_shots, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setVaccineProof and the download click both use these helpers, so they must exist before
        // either one runs.
        covid19Settings = new Covid19SettingsImpl(getContext());
        api = new ApiService(getContext());

        threadPostBackground = new ThreadPostBackground();
        threadPostUI = new ThreadPostUI();

        bindControls();
    }

    /**
     * This can only run once the view exists, because every lookup goes through getView(). The
     * badge fragments are nested in this layout, so they come from the child fragment manager.
     */
    private void bindControls(){
        vaccineBadgesLayout = (LinearLayout)getView().findViewById(R.id.vaccine_shots_badges_layout);

        FragmentManager fragmentManager = getChildFragmentManager();

        statusMessageLayout = (ConstraintLayout) getView().findViewById(R.id.status_message_layout);
        statusIcon = (IconTextView) getView().findViewById(R.id.status_message_icon);
        statusTv = (TextView)getView().findViewById(R.id.status_message_lbl);
        downloadProofPdfBtn = (LinearLayout) getView().findViewById(R.id.covid_vaccine_shots_download_pdf_btn);

        lottieLoader = getView().findViewById(R.id.covid_vaccine_shots_download_loading_view);

        badge1Fragment = (CovidVaccineShotBadge) fragmentManager.findFragmentById(R.id.vaccine_shot_badge_1_fragment);
        badge2Fragment = (CovidVaccineShotBadge) fragmentManager.findFragmentById(R.id.vaccine_shot_badge_2_fragment);

        // set on click
        downloadProofPdfBtn.setOnClickListener(this);
        // The button stays hidden until setVaccineProof finds an approved shot, and the loader
        // stays hidden until a download starts.
        downloadProofPdfBtn.setVisibility(View.GONE);

        // hide loading view
        lottieLoader.setVisibility(View.GONE);

        shotsDivider =getView().findViewById(R.id.vaccine_proof_shots_divider);
    }

    /**
     * Call this after onViewCreated. After padding the proof must hold at least one shot, because
     * get(0) is read unconditionally. A rejected shot takes priority over pending ones for the
     * banner. The PDF button depends only on an approved shot existing, so it can appear alongside
     * either banner.
     */
    public void setVaccineProof(VaccineProof vaccineProof) {
        this.vaccineProof = vaccineProof;

        // Padding happens first. For a two-shot company whose proof lists only shot 2, slot 0 then
        // holds a shot-1 placeholder: badge 1 shows the placeholder and badge 2 shows the real
        // shot.
        bufferShots();

        // first badge shows the first shot
        badge1Fragment.setProofAndShot(vaccineProof, vaccineProof.getShots().get(0));

        if (vaccineProof.hasRejectedShot()) {
            statusMessageLayout.setVisibility(View.VISIBLE);
            statusIcon.setTextColor(Color.parseColor("#C11B33"));
            statusIcon.setText(R.string.ic_shield);
            statusTv.setText("Your submission to MIT medical has been rejected for the following reason: " + this.vaccineProof.getRejectMessage());
        }
        else if (vaccineProof.hasPendingShots()) {
            statusMessageLayout.setVisibility(View.VISIBLE);
            statusIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.colorOrange));
            statusIcon.setText(R.string.ic_shield_alt);
            // The cast requires the host activity to be a BaseActivity.
            BaseActivity activity = (BaseActivity) getActivity();
            statusTv.setText(activity.getResText("vaccine.pov.landing.pending-message", "Thank you for submitting your proof of vaccination."));
        }

        if (vaccineProof.hasApprovedShot()) {
            // show get pdf button
            downloadProofPdfBtn.setVisibility(View.VISIBLE);
        }

        System.out.println(this.vaccineProof.getShots());
        // At most the first two shots are shown. With exactly one shot, the second badge's view
        // and the divider are hidden rather than filled.
        if (this.vaccineProof.getShots().size() == 1) {
            badge2Fragment.getView().setVisibility(View.GONE);
            shotsDivider.setVisibility(View.GONE);
        } else {
            badge2Fragment.setProofAndShot(vaccineProof, vaccineProof.getShots().get(1));
            shotsDivider.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Matches the proof's company guid against the configured companies. If there is no match, or
     * the shot count already equals the required count, the list is left as is. Otherwise every
     * shot number from 1 to the required count that has no shot gets an empty-status placeholder,
     * and the list is then sorted ascending. Example: required 2 with shots [#2] becomes [#1
     * placeholder, #2].
     */
    private void bufferShots(){
        // get vaccine company settings
        List<VaccineCompany> companies = covid19Settings.getVaccineCompanies();
        Optional<VaccineCompany> optionalCompany = companies.stream().filter(e -> e.getMedicalVaccineCompanyGuid().equals(this.vaccineProof.getCompany())).findFirst();

        Log.d(TAG, String.valueOf(companies));
        Log.d(TAG, String.valueOf(optionalCompany.isPresent()));
        if (optionalCompany.isPresent()) {
            int numberOfShotsRequired = optionalCompany.get().getNumberOfShots();

            // Shots are only ever added here, never removed. Numbers above the required count, and
            // repeated numbers, stay in the list.
            if (this.vaccineProof.getShots().size() != numberOfShotsRequired) {
                for (int i=1; i<=numberOfShotsRequired; i++) {
                    Log.d(TAG, "Shot number: " + i);
                    final int j =  i;
                    VaccineShot existingShot = this.vaccineProof.getShots().stream().filter(e -> e.getShotNumber() == j).findFirst().orElse(null);

                    // this shot doesn't exist
                    if (existingShot == null) {
                        VaccineShot shot = new VaccineShot();
                        shot.setShotNumber(i);
                        shot.setStatus("");
                        this.vaccineProof.getShots().add(shot);
                    }
                }

                // put into order please

                this.vaccineProof.getShots().sort(new Comparator<VaccineShot>() {
                    @Override
                    public int compare(VaccineShot o1, VaccineShot o2) {
                        // Sorts ascending by shot number. List.sort is stable, so shots with equal
                        // numbers keep their relative order.
                        return o1.getShotNumber() - o2.getShotNumber();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; bindControls registers only the download button.
        if (v.getId() == R.id.covid_vaccine_shots_download_pdf_btn) {
            downloadPdfClicked();
        }
    }

    private void downloadPdfClicked() {
        // The host activity is kept for the download: getContext() is null once the fragment is
        // detached (screen rotated or left) while it runs, and the proof is still saved and opened.
        Context context = getActivity();
        // show view
        lottieLoader.setVisibility(View.VISIBLE);

        // Hiding the button while the request runs keeps a second download from starting; the
        // finally block shows it again.
        downloadProofPdfBtn.setVisibility(View.GONE);

        // download pdf please
        threadPostBackground.post(() -> {

            try {
                // get pdf result and save to files
                CovidVaccineProofPdfResponse pdfResponse = this.api.getMedicalApi().downloadVaccineProofPdf(this.vaccineProof.getProofGuid());
                // A non-success status is reported with a toast and does not throw. Exceptions
                // from the request or from saving go to the catch below.
                if (pdfResponse.getStatus() == ApiResponseStatus.SUCCESS) { // is a success
                    // saveToFiles can return null; the UI task then shows a toast instead of
                    // opening a viewer.
                    File savedPdf = pdfResponse.saveToFiles(context, "vaccine_proof_2021-04-16.pdf");

                    // start intent to view pdf
                    threadPostUI.post(() -> {
                        if (savedPdf == null) {
                            Toast.makeText(context, "Unable to load vaccine proof file.", Toast.LENGTH_LONG).show();
                        }
                        else { // we have pdf
                            try {
                                // The authority is the package name plus ".provider", and it must
                                // match a FileProvider declared for the app. Otherwise
                                // getUriForFile throws and the catch below shows the toast. The
                                // same catch handles startActivity failing when no app can view
                                // PDFs.
                                Uri uri = FileProvider.getUriForFile(
                                        context,
                                        context.getPackageName() + ".provider",
                                        savedPdf);

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/pdf");
                                // Gives the receiving viewer temporary read access to this content
                                // URI.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(intent);
                            }
                            catch (Exception ex) {
                                Log.e(TAG, "error", ex);
                                Toast.makeText(context, "No application available to view PDF file", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                else { // error downloading
                    threadPostUI.post(() -> Toast.makeText(context, "An error occured while downloading your report.", Toast.LENGTH_LONG).show());
                }

            } catch (Exception e) {
                // The exception message is appended to the toast so the user can see the cause.
                Log.e(TAG, "error while downloading pdf result", e);
                threadPostUI.post(() -> Toast.makeText(context,
                        "An error occurred while downloading your proof.\n" + e.getMessage(),
                        Toast.LENGTH_LONG).show());
            }
            finally {
                // hide view
                threadPostUI.post(() -> {
                    // Posted from finally, so the loader is hidden and the button returns after
                    // success, a failed status or an exception alike.
                    lottieLoader.setVisibility(View.GONE);

                    downloadProofPdfBtn.setVisibility(View.VISIBLE);
                });
            }
        });

    }
}

/*
 * Shows a flu-shot tab whose text, visibility and upload rows come from the user's COVID-19 status
 * and a feature setting. Once the view exists, it creates the two API services, binds the views
 * with this fragment as their click listener, then builds the screen. If no status is held yet,
 * the build fetches one in the background and reruns on the UI thread. Texts come from the host
 * activity, which must be a VaccineBase, under one key prefix. Clicks open a web page, the
 * flu-shot upload screen, the vaccine upload screen or a bottom sheet, or the medical locations
 * screen.
 */
package edu.mit.atlas.presentation.ui.vaccine.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.domain.covid19.vaccine.VaccineShot;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalTimesActivity;
import edu.mit.atlas.presentation.ui.vaccine.Covid19FlushotUploadActivity;
import edu.mit.atlas.presentation.ui.vaccine.Covid19VaccinationUploadActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineBase;
import edu.mit.authentication.domain.covid19.Covid19Feature;
import edu.mit.authentication.presentation.ui.BaseFragment;

import java.util.List;
import java.util.Optional;

public class FluShotTabFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = FluShotTabFragment.class.getName();

    /**
     * A new sheet is created on each display, so this holds only the latest one.
     */
    private CovidVaccineStateSheet bottomSheet;
    private TextView tvFluShotTitle;
    private TextView tvBody;
    private TextView tvSubHeading;
    private Button btnFlushotUpload;
    private Button btnVaccineUpload;
    private Button btnTestingLocations;
    private LinearLayout llFlushotUpload;
    private LinearLayout llVaccineUpload;

    /**
     * Stays null until setVaccineProof is called; null or no shots makes the vaccine button show
     * the bottom sheet instead of opening the upload screen.
     */
    private VaccineProof vaccineProof;
    private ApiService api;
    private DigitalIdApiService digitalIdApiService;
    /**
     * Null until a successful fetch; buildFluShotScreen checks it to decide between filling the
     * views and fetching.
     */
    private Covid19Status status;

    public FluShotTabFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a fragment with an empty argument Bundle; neither parameter is read.
     */
    public static FluShotTabFragment newInstance(String param1, String param2) {
        FluShotTabFragment fragment = new FluShotTabFragment();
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_flu_shot_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both services need a Context, so they are created here, before the build that calls api.
        api = new ApiService(getContext());
        digitalIdApiService = new DigitalIdApiService(getContext());

        init();
        // Must run before buildFluShotScreen, which writes to the views bound here.
        bindVariables();
        buildFluShotScreen();
    }

    private void bindVariables() {

        // Non-null here because this runs from onViewCreated.
        View v = getView();

        tvSubHeading = v.findViewById(R.id.vaccine_landing_subheading_text);
        tvBody = v.findViewById(R.id.vaccine_landing_body_text);
        tvFluShotTitle = v.findViewById(R.id.flu_shot_title);
        btnFlushotUpload = v.findViewById(R.id.flu_shot_btn_upload);
        llFlushotUpload = v.findViewById(R.id.flu_shot_ll_upload);
        llVaccineUpload = v.findViewById(R.id.flu_shot_ll_upload_vaccine);
        btnVaccineUpload = v.findViewById(R.id.flu_shot_btn_vaccine_upload);
        btnTestingLocations = v.findViewById(R.id.flu_shot_btn_medical_locations);

        // One listener serves all three buttons; onClick tells them apart by view id.
        btnFlushotUpload.setOnClickListener(this);
        btnVaccineUpload.setOnClickListener(this);
        btnTestingLocations.setOnClickListener(this);
    }

    private void buildFluShotScreen() {
        // Fills the views from status. With no status yet, it fetches one on a background thread
        // and, once one arrives, calls itself again on the UI thread. Views must already be bound.
        VaccineBase vb = (VaccineBase) getActivity();
        // Keys are built by appending a suffix, for example "covid19.medical.flushot.header".
        String langKey = "covid19.medical.flushot.";
        if (status != null) {
            Optional<Covid19Feature> covid19FeatureOptional;
            // If no feature has this id, the Optional is empty and the subheading and body keep
            // the visibility set from their text.
            covid19FeatureOptional = covid19SettingsService.getSettings().getFeatures().stream()
                    .filter(p -> p.getId().equals("covid19.medical.flu_shot.title.visible")).findFirst();

            //Title
            tvFluShotTitle.setText(vb.getResText(langKey + "header", tvFluShotTitle));
            tvFluShotTitle.setVisibility(View.VISIBLE);

            //Subtitle
            String subTitle = vb.getResText(langKey + "subtitle", "");
            //Body
            String body = vb.getResText(langKey + "text", "");

            // When the shot is not required, the not-required text replaces the body entirely.
            if(!status.getMedical().isFluShotRequired()) {
                body = vb.getResText(langKey + "not.required." + "text", "");

            }
            // trim drops the joining space when one part is empty: an empty subtitle with body
            // "Get it" gives "Get it"; both empty give "" and the view is hidden.
            tvSubHeading.setText((subTitle + " " + body).trim());
            if(tvSubHeading.getText().toString().isEmpty()) {
                tvSubHeading.setVisibility(View.GONE);
            } else {
                tvSubHeading.setVisibility(View.VISIBLE);
            }

            String action1 = vb.getResText(langKey + "action1", "");
            // This is the index just past the joining space. With action1 "Learn" (5 chars), the
            // value is 6, and in "Learn More Information" the underline covers characters 6 to 22,
            // which is "More Information". An empty action1 gives 1, so the leading space is not
            // underlined.
            int startMoreInformation = action1.length() + 1;
            String moreInformation = action1 + " " + vb.getResText(langKey + "action2", "More Information");

            SpannableStringBuilder str = new SpannableStringBuilder(moreInformation);
            str.setSpan(new UnderlineSpan(), startMoreInformation, moreInformation.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBody.setText(str);
            tvBody.setVisibility(View.VISIBLE);
            // Clicking the body goes to the onClick branch that opens the web page.
            tvBody.setOnClickListener(this);

            // Only a feature that exists with a false value hides both views, overriding the
            // visibility set above.
            if (covid19FeatureOptional.isPresent() && !covid19FeatureOptional.get().isValue()) {
                tvSubHeading.setVisibility(View.GONE);
                tvBody.setVisibility(View.GONE);
            }

            // No branch here makes the row visible again, so it stays as the layout set it unless
            // the shot is completed.
            if(status.getMedical().isFluShotCompleted()) {
                llFlushotUpload.setVisibility(View.GONE);
            }

            //Upload Button text
            String upload = vb.getResText("covid19.medical.flushot.action3", btnFlushotUpload).toString();
            btnFlushotUpload.setText(upload);

        } else {
            // The network call runs off the UI thread. On any non-SUCCESS response, status stays
            // null and the views stay unfilled until the build is called again.
            threadPostBackground.post(() -> {
                final Covid19StatusResponse response = api.getPassApi().getCovid19Status();
                // Status is set only on SUCCESS, and only then is the screen built on the UI thread.
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    status = response.getCovid19Status();
                    threadPostUI.post(this::buildFluShotScreen);
                }
            });
        }
    }

    public void setVaccineProof(VaccineProof vaccineProof) {
        this.vaccineProof = vaccineProof;
    }

    /**
     * Uses a view bound in bindVariables, so it may only be called after onViewCreated.
     */
    public void hideVaccineUpload() {
        llVaccineUpload.setVisibility(View.GONE);
    }

    private void displayVaccineUpload() {
        // A size of zero or less means there are no shots.
        if (vaccineProof == null || vaccineProof.getShots().size() <= 0) {
            //  If don't have shots, display dialog
            displayBottomSheet();
        } else {
            //  Upload to last shot
            List<VaccineShot> shots = vaccineProof.getShots();

            Intent openUpload = new Intent(getActivity(), Covid19VaccinationUploadActivity.class);
            openUpload.putExtra("PROOF", vaccineProof);
            // Picks the last shot in the list; with three shots, that is index 2.
            openUpload.putExtra("SELECTED_SHOOT", shots.get((shots.size() - 1)));
            startActivity(openUpload);
        }
    }

    private void displayBottomSheet() {
        bottomSheet = new CovidVaccineStateSheet();
        // Needs the fragment attached, since the manager comes from getActivity().
        bottomSheet.show(getActivity().getSupportFragmentManager(), "StateBottomSheet");
    }

    @Override
    public void onClick(View v) {
        // Branches match on view id, so the four views need distinct ids for each to reach its own
        // action.
        if(v.getId() == tvBody.getId()) {
            // move to the link
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://clinic.example/faqs/flu"));
            startActivity(i);
        } else if (v.getId() == btnFlushotUpload.getId()) {
            startActivity(new Intent(getActivity(), Covid19FlushotUploadActivity.class));
        } else if (v.getId() == btnVaccineUpload.getId()) {
            displayVaccineUpload();
        } else if (v.getId() == btnTestingLocations.getId()) {
            startActivity(new Intent(getActivity(), Covid19MedicalTimesActivity.class));
        }
    }
}

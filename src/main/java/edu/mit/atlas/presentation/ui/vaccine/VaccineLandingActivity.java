/*
 * Shows the vaccine landing screen and loads the shared data that the other vaccine screens are
 * given through VaccineUtil. onCreate installs a default uncaught exception handler, optionally
 * caches the pass barcode, stores the profile, resets manual shots and then binds views.
 * bindVariables shows a progress bar and calls loadData, which posts three independent background
 * requests: exemption types, the FLU type flow that shows or hides the barcode link, and the
 * status flow that builds one tappable row per requirement. Tapping a COVID or FLU row records the
 * exemption target and opens that vaccine's details screen. Texts are reloaded on every resume,
 * from cached settings or from the API.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.text.font.FontWeight;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.CovidTexts;
import edu.mit.atlas.domain.covid19.CovidTextsResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionTypeResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineIcon;
import edu.mit.atlas.domain.covid19.vaccine.VaccineRequirement;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatusFlowResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineTypeStatusFlow;
import edu.mit.atlas.domain.covid19.vaccine.VaccineTypeStatusFlowResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdPictureResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.authentication.domain.Profile;
import edu.mit.hui.compounditem.CompoundItemList;
import edu.mit.hui.compounditem.CompoundItemModel;
import edu.mit.hui.compounditem.CompoundItemVariant;
import edu.mit.hui.theme.HuiColor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

public class VaccineLandingActivity extends VaccineBase implements View.OnClickListener {

    private static final String TAG = VaccineLandingActivity.class.getName();
    private Button btnReset;
    private TextView tvVaccineBarcode;
    private LinearLayout llMain;
    private IconTextView itvVaccineBarcode;
    protected Covid19Status status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes ExceptionHandlerUnknown the process-wide default for uncaught exceptions on
        // threads without their own handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().hide();
        setContentView(R.layout.activity_covid19_vaccine_landing);
        // settingService must be assigned before bindVariables, because loadData reads the MIT ID
        // from it.
        settingService = new SettingService(this);
        init();
        loadBarcode();
        loadPerson();
        // Each new landing screen starts with an empty list of manual shots.
        VaccineUtil.setManualShots(new ArrayList<>());
        bindVariables();
    }

    /**
     * Back is swallowed, so this screen can only be left by navigating forward.
     */
    @Override
    public void onBackPressed()
    {
        // not allowed
    }

    /**
     * Texts are reloaded on every resume, not only on creation.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        loadTexts();
    }

    private void bindVariables() {
        llMain = findViewById(R.id.llMain);
        btnReset = findViewById(R.id.btnRefresh);
        btnReset.setVisibility(View.GONE);
        btnReset.setVisibility(View.GONE);
        tvVaccineBarcode = findViewById(R.id.tvVaccineBarcode);
        tvVaccineBarcode.setOnClickListener(this);
        itvVaccineBarcode = findViewById(R.id.itvVaccineBarcode);

        // The progress bar is dismissed only by the status flow task, on both its success and its
        // failure paths.
        progressBar = getProgressBarHelper().show(this, getString(R.string.covid_vaccine_exemption_loading), true,  AtlasProgressBar.ProgressType.WHITE);

        loadData();
    }

    private void loadData(){
        // The MIT ID is read on the UI thread before any background request is posted.
        VaccineUtil.setMitId(settingService.getSettings().getDigitalProfile().getMitId());
        // Each of the three requests is posted separately and handles only its own result. If this
        // one fails, the exemption types are simply left unset.
        threadPostBackground.post(()-> {
            VaccineExemptionTypeResponse exemptionTypeResponse = api.getVaccineV2Api().getExemptionTypes();
            if (exemptionTypeResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(()-> {
                    VaccineUtil.setExemptionTypes(exemptionTypeResponse.getExemptions());
                });
            }
        });
        threadPostBackground.post( () -> {
            VaccineTypeStatusFlowResponse vaccineTypeStatusFlowResponse = api.getVaccineApi().getVaccineTypeStatusFlow("FLU");
            if (vaccineTypeStatusFlowResponse.getStatus() ==  ApiResponseStatus.SUCCESS) {
                VaccineTypeStatusFlow vaccineTypeStatusFlow = vaccineTypeStatusFlowResponse.getFlow();
                threadPostUI.post( () -> {
                    if (vaccineTypeStatusFlow != null) {
                        // A missing or disabled button hides the barcode link and icon. INVISIBLE
                        // keeps their layout space. A null flow leaves both views as they were.
                        if ((vaccineTypeStatusFlow.getButton() == null) || (vaccineTypeStatusFlow.getButton().getEnabled() == false)) {
                            tvVaccineBarcode.setVisibility(View.INVISIBLE);
                            itvVaccineBarcode.setVisibility(View.INVISIBLE);
                        } else {
                            tvVaccineBarcode.setVisibility(View.VISIBLE);
                            itvVaccineBarcode.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        threadPostBackground.post( () -> {
            VaccineStatusFlowResponse vaccineStatusFlowResponse = api.getVaccineV2Api().getVaccineStatusFlow();
            threadPostUI.post( () -> {

                if (vaccineStatusFlowResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                    System.out.println("SUCCESS FLOW");
                    List<VaccineRequirement> requirements = vaccineStatusFlowResponse.getVaccineStatusFlow().getRequirements();
                    List<CompoundItemModel> list = new ArrayList<>();
                    // Each requirement becomes one row. Its icon color string, for example
                    // "#FF0000", goes through Color.parseColor. An icon style containing
                    // "regular", in any case, gives normal weight; any other style, including
                    // null, gives bold.
                    for (VaccineRequirement vaccineRequirement : requirements) {


                        Long iconBackgroundColor = Long.valueOf(Color.parseColor(vaccineRequirement.getIcon().getColor()));
                        VaccineIcon vaccineIcon = vaccineRequirement.getIcon();
                        FontWeight iconFontWeight = FontWeight.Companion.getBold();
                        if (vaccineIcon.getStyle() != null && vaccineIcon.getStyle().toLowerCase().contains("regular")) {
                            iconFontWeight = FontWeight.Companion.getNormal();
                        }

                        // The requirement itself is stored as the row's user object, so the click
                        // handler can read its type back.
                        CompoundItemModel itemModel = new CompoundItemModel(vaccineRequirement.getText(), vaccineRequirement.getSubtext(),
                                                        HuiColor.White, HuiColor.White, vaccineIcon.getIcon(), iconBackgroundColor, iconFontWeight,
                                                        4, "\uF105", 1073741824L, CompoundItemVariant.Normal, vaccineRequirement);
                        list.add(itemModel);
                    }


                    // Types are compared ignoring case, and types other than COVID and FLU do
                    // nothing. The exemption target is set before navigating. The handler returns
                    // null because the callback requires a return value.
                    CompoundItemList compoundItemList = new CompoundItemList(this, list, model -> {
                        if (model.getUserObject() instanceof VaccineRequirement) {
                            String type = ((VaccineRequirement) model.getUserObject()).getType();
                            if (type.equalsIgnoreCase("COVID")) {
                                VaccineUtil.setExemptFrom("COVID");
                                navTo(VaccineCovidDetailsActivity.class);
                            } else if (type.equalsIgnoreCase("FLU")) {
                                VaccineUtil.setExemptFrom("FLU");
                                navTo(VaccineFlushotDetailsActivity.class);
                            }
                        }
                      return null;
                    });

                    // The composed list is appended to llMain after whatever that layout already
                    // holds.
                    llMain.addView(compoundItemList.getComposeView());
                } else {
                    System.out.println("FAILED FLOW");
                    System.out.println(vaccineStatusFlowResponse.getStatus().getHttpCode());
                    System.out.println(vaccineStatusFlowResponse.getErrorDetail() + " " + vaccineStatusFlowResponse.getErrorMessage());
                }
                // Dismissal is posted again to the UI queue, so it runs after the list is added or
                // the failure is logged.
                threadPostUI.post( () -> {
                    progressBar.dismiss();
                });
            });
        });
    }

    /**
     * Cached texts are used when present. Otherwise they are fetched, mapped id to text, and
     * saved. A failed save is only logged, and the fetched map is still used. If the fetch fails,
     * mapTexts stays null or empty and is passed to VaccineUtil as it is.
     */
    private void loadTexts() {
        threadPostBackground.post( () -> {
            mapTexts = covid19SettingsService.getSettings().getTextsHM();
            if (mapTexts == null || mapTexts.size() == 0) {
                CovidTextsResponse textsResponse = api.getPassApi().getCovid19Texts();
                if (textsResponse.getStatus() ==  ApiResponseStatus.SUCCESS) {
                    HashMap<String, String> temp = new HashMap<>();
                    for (CovidTexts covidText : textsResponse.getCovidTexts()) {
                        temp.put(covidText.getId(), covidText.getText());
                    }
                    mapTexts = temp;
                    try {
                        covid19SettingsService.getSettings().saveTexts(textsResponse.getCovidTexts());
                    } catch (JsonProcessingException e) {
                        Log.e(TAG, "error loading texts:", e);
                    }
                }
            }
            VaccineUtil.setMapTexts(mapTexts);
        });
    }

    /**
     * Only tvVaccineBarcode registers this listener, so every click here opens the barcode dialog.
     */
    @Override
    public void onClick(View view) {
        BarcodeDialog dialog = new BarcodeDialog(this);
        dialog.show();
    }

    private void loadPerson() {
        // The profile comes from the authentication module's SettingService, a different class
        // from the settingService field. A null profile leaves VaccineUtil's profile untouched.
        Profile profile = new edu.mit.authentication.application.SettingService(this).getSettings().getProfile();
        if (profile != null) {
            VaccineUtil.setProfile(profile);
        }
    }

    private void loadBarcode() {
        // The barcode is loaded only when the feature with this id exists and its value is true.
        Optional<Covid19Feature> feature = covid19SettingsService.getSettings().getFeatures().stream().filter(f -> f.getId().equals("covid19.app.medical.always.show.barcode")).findFirst();
        if (feature.isPresent() && feature.get().isValue()) {
            threadPostBackground.post( () -> {
                DigitalIdPictureResponse response = digitalIdApiService.getDigitalIdApi().getPassBarcode();
                if (response.getStatus() ==  ApiResponseStatus.SUCCESS) {

                    try {
                        // The UI steps below read pass-barcode.jpg from getFilesDir(). If saving
                        // fails, the error is only logged and the UI step still runs.
                        response.saveToAssets(this, "pass-barcode.jpg");
                    } catch (Exception e) {
                        Log.e(TAG, "load barcode image", e);
                    }
                    threadPostUI.post( () -> {
                        String filePath = getFilesDir() + "/pass-barcode.jpg";
                        File imgFile  = new File(filePath);
                        try {
                            if (imgFile.exists()) {
                                try (InputStream inputStream = new FileInputStream(imgFile)) {
                                    VaccineUtil.setBarcodeImage(BitmapFactory.decodeStream(inputStream));
                                }
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "load barcode image", e);
                        }
                    });
                } else {
                    // After a failed request, a pass-barcode.jpg already in getFilesDir() is still
                    // decoded. If there is no such file, no barcode image is set.
                    threadPostUI.post( () -> {
                        String filePath = getFilesDir() + "/pass-barcode.jpg";
                        File imgFile  = new File(filePath);
                        try {
                            if (imgFile.exists()) {
                                try (InputStream inputStream = new FileInputStream(imgFile)) {
                                    VaccineUtil.setBarcodeImage(BitmapFactory.decodeStream(inputStream));
                                }
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "load barcode image", e);
                        }
                    });
                }
            });
        }
    }
}

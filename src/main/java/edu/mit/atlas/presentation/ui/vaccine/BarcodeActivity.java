/*
 * Full-screen pass screen that shows the user's barcode image and display name, downloading a
 * fresh barcode only when the feature "covid19.app.medical.always.show.barcode" is present and
 * true. onCreate binds the views, then loadBarcode fetches the image on the background thread,
 * writes it to a file and hands decoding back to the UI thread, while loadPerson fills in the name
 * from the stored profile. Each resume also runs loadTexts, which fills the inherited mapTexts
 * from cached settings or, when that cache is empty, from the API.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.CovidTexts;
import edu.mit.atlas.domain.covid19.CovidTextsResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdPictureResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.authentication.application.SettingService;
import edu.mit.authentication.domain.Profile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Optional;

public class BarcodeActivity extends VaccineBase implements View.OnClickListener{
    private static final String TAG = BarcodeActivity.class.getName();
    private View barcodeContainer;
    private ImageView ivPass;
    private TextView tvPerson;
    private SettingService settingService;
    private IconTextView itvVaccineClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide handler for uncaught exceptions on every thread, not just for
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        setContentView(R.layout.activity_covid19_vaccine_barcode);

        settingService=new SettingService(this);
        // init runs before loadBarcode because it creates digitalIdApiService, and bindVariables
        // must come before loadBarcode and loadPerson since both dereference ivPass and tvPerson.
        init();
        bindVariables();
        loadBarcode();
        loadPerson();
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume, not only the first, so the texts are requested again each time the
        // screen returns while the cache is still empty.
        loadTexts();
    }

    private void bindVariables(){
        barcodeContainer=findViewById(R.id.pass_container);
        ivPass=findViewById(R.id.covid19_iv_pass);
        tvPerson=findViewById(R.id.covid19_tvPerson);
        itvVaccineClose=findViewById(R.id.itvVaccineClose);
        itvVaccineClose.setOnClickListener(this);
    }

    private void loadTexts(){
        threadPostBackground.post(()-> {
            mapTexts=covid19SettingsService.getSettings().getTextsHM();
            // Cached texts win whenever any exist; only a null or empty map triggers the network
            // call.
            if(mapTexts==null || mapTexts.size()==0){
                CovidTextsResponse resp = api.getPassApi().getCovid19Texts();
                // On any non-success status mapTexts keeps the null or empty value read above.
                if(resp.getStatus()== ApiResponseStatus.SUCCESS){
                    HashMap<String,String> hmTexts=new HashMap<>();
                    for(CovidTexts txt:resp.getCovidTexts()){
                        hmTexts.put(txt.getId(),txt.getText());
                    }
                    mapTexts=hmTexts;
                    // mapTexts is already set at this point, so a serialization failure only costs
                    // the persisted copy.
                    try {
                        covid19SettingsService.getSettings().saveTexts(resp.getCovidTexts());
                    }catch(JsonProcessingException e){
                        Log.e(TAG,"error loading texts:",e);
                    }
                }
            }
        });
    }

    private void loadPerson(){
        Profile profile= settingService.getSettings().getProfile();
        if(profile != null){
            tvPerson.setText(profile.getDisplayName());
        }

    }
    private void loadBarcode(){
        // Both views start hidden and become visible together only after a barcode file is
        // decoded, so with the feature off or no file on disk the screen shows neither image nor
        // name.
        ivPass.setVisibility(View.INVISIBLE);
        tvPerson.setVisibility(View.INVISIBLE);
        // Takes the first feature with a matching id; a missing feature and one whose value is
        // false both skip the download.
        Optional<Covid19Feature> optional= covid19SettingsService.getSettings().getFeatures().stream().filter(f->f.getId().equals("covid19.app.medical.always.show.barcode")).findFirst();
        if(optional.isPresent() && optional.get().isValue()) {
            progressBar =getProgressBarHelper().show(this,getString(R.string.covid_vaccine_exemption_loading),true, AtlasProgressBar.ProgressType.WHITE);
            this.threadPostBackground.post(() -> {
                DigitalIdPictureResponse response = digitalIdApiService.getDigitalIdApi().getPassBarcode();
                if(response.getStatus()==ApiResponseStatus.SUCCESS){
                    try {
                        // A failed save is only logged; the display step still runs and falls back
                        // to whatever copy of the file already exists.
                        response.saveToAssets(this, "pass-barcode.jpg");
                    }catch(Exception ex){
                        Log.e(TAG,"load barcode image",ex);
                    }
                    this.threadPostUI.post(() -> {

                        // Reads the same file name that was passed to saveToAssets, from the app's
                        // private files directory.
                        File initialFile = new File(getFilesDir() + "/pass-barcode.jpg");
                        try {
                            if (initialFile.exists()) {
                                try (InputStream inputStream = new FileInputStream(initialFile)) {
                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                    ivPass.setImageBitmap(bitmap);
                                    ivPass.setVisibility(View.VISIBLE);
                                    tvPerson.setVisibility(View.VISIBLE);
                                    // FIT_CENTER scales the barcode to fit entirely inside the
                                    // view while keeping its aspect ratio.
                                    ivPass.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            }
                        } catch (IOException e) {
                            Log.e(TAG,"load barcode image",e);
                        }
                    });
                }else {
                    // When the download fails the same display code runs against a previously
                    // saved file, so the last downloaded barcode is still shown.
                    this.threadPostUI.post(() -> {
                        File initialFile = new File(getFilesDir() + "/pass-barcode.jpg");
                        try {
                            if (initialFile.exists()) {
                                try (InputStream inputStream = new FileInputStream(initialFile)) {
                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                    ivPass.setImageBitmap(bitmap);
                                    ivPass.setVisibility(View.VISIBLE);
                                    tvPerson.setVisibility(View.VISIBLE);
                                    ivPass.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "load barcode image", e);
                        }
                    });

                }
                // Posted after the display task on both paths, so the spinner is dismissed whether
                // or not an image was found.
                this.threadPostUI.post(()->{
                    progressBar.dismiss();
                });
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener.
        if(v.getId()==itvVaccineClose.getId() ){
            finish();
        }

    }

}

/*
 * Shows the user's pass barcode with their display name and, under some conditions, a carousel of
 * today's queue times for the default medical location. The barcode is fetched in the background
 * and saved as pass-barcode.jpg, and the UI thread then decodes that file from the files
 * directory. If the fetch fails, a copy stored earlier is still shown. Queue times load only when
 * the medical requirement is required and the queue-times feature flag is on. A button opens
 * Covid19MedicalTimesActivity.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19Requirement;
import edu.mit.atlas.domain.covid19.MedicalQueueTime;
import edu.mit.atlas.domain.covid19.MedicalQueueTimesResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdPictureResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.component.carousel.PagerContainer;
import edu.mit.atlas.presentation.ui.component.carousel.ZoomOutPageTransformer;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;

public class Covid19MedicalObservedActivity extends Covid19BaseActivity {
    private final static String TAG = Covid19MedicalObservedActivity.class.getName();
    private TextView tvPerson, tvDescription, tvTitle, tvBarcodInstructions;
    private ImageView ivPass;
    private SettingService settingsService;
    private Covid19SettingsService settingsServiceCovid19;
    private Button btnTestingLocations;
    private DigitalIdApiService digitalIdApiService;
    private String displayName;
    private Covid19Requirement medical;
    /**
     * This carousel is hidden until a non-empty list of queue times arrives.
     */
    private PagerContainer vaccineTimesContainer;
    private View passContainer;
    private View loadingContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //catch general exceptions not handled in the program
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        //call the parent implementation
        super.init();

        //set the title and back button on the action bar
        getSupportActionBar().setTitle(getResText("covid19.medical.title", "Testing"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));
        getSupportActionBar().setElevation(0);

        // The layout is set before bindControls so that findViewById can find the views.
        setContentView(R.layout.activity_covid19_medical_observed);

        //init local variables
        api = new ApiService(this);
        digitalIdApiService = new DigitalIdApiService(this);
        settingsServiceCovid19 = new Covid19SettingsService(this);
        settingsService = new SettingService(this);
        // The display name is read once here; this expects a stored profile, because getProfile is
        // dereferenced directly.
        displayName = settingService.getSettings().getProfile().getDisplayName();

        //do the binding
        bindControls();

        //begin loading the barcode
        loadBarcode();

        //load the medical queue times
        loadMedical();
    }

    private void bindControls() {
        ivPass = findViewById(R.id.covid19_iv_pass);
        tvPerson = findViewById(R.id.covid19_tvPerson);
        vaccineTimesContainer = findViewById(R.id.pager_medical_queue_times);
        btnTestingLocations = findViewById(R.id.btnMedicalTestingLocations);
        btnTestingLocations.setText(getResText("covid19.medical.location.button", btnTestingLocations));
        btnTestingLocations.setOnClickListener(s -> navToClass(Covid19MedicalTimesActivity.class, false));

        passContainer = findViewById(R.id.pass_container);
        loadingContainer = findViewById(R.id.covid19_loading);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResText("covid19.medical.assisted.button", tvTitle));
        tvDescription = findViewById(R.id.tvDescription);
        tvDescription.setText(getResText("covid19.medical.unobserved.title", tvDescription));
        tvBarcodInstructions = findViewById(R.id.tvBarcodInstructions);
        tvBarcodInstructions.setText(getResText("covid19.medical.alt.times", tvBarcodInstructions));
    }

    private void loadBarcode() {

        // The barcode views and the card background stay hidden until an image is decoded, so an
        // empty card is never shown.
        ivPass.setVisibility(View.GONE);
        tvPerson.setVisibility(View.GONE);
        passContainer.setBackground(null);
        threadPostBackground.post(() -> {
            DigitalIdPictureResponse response = digitalIdApiService.getDigitalIdApi().getPassBarcode();
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                try {
                    // A save failure is only logged, and the UI step still tries whatever file
                    // already exists.
                    response.saveToAssets(this, "pass-barcode.jpg");
                } catch (Exception err) {
                    Log.e(TAG, "load barcode image", err);
                }
            }
            // show the stored barcode, whether freshly downloaded or cached earlier
            threadPostUI.post(() -> {
                // The spinner is hidden whether or not an image turns out to be available.
                loadingContainer.setVisibility(View.GONE);
                File file = new File(getFilesDir() + "/" + "pass-barcode.jpg");
                try {
                    // With no stored file, the barcode views stay hidden and only the spinner is
                    // removed.
                    if (file.exists()) {
                        // try-with-resources closes the stream even if decoding or binding throws.
                        try (InputStream inputStream = new FileInputStream(file);) {
                            // BitmapFactory returns null for data it cannot decode, which leaves
                            // the image view empty even though it becomes visible.
                            Bitmap image = BitmapFactory.decodeStream(inputStream);
                            ivPass.setImageBitmap(image);

                            loadingContainer.setVisibility(View.GONE);
                            ivPass.setVisibility(View.VISIBLE);
                            tvPerson.setVisibility(View.VISIBLE);
                            tvPerson.setText(displayName);
                            // The white rounded background is added only once a barcode file has
                            // been read.
                            passContainer.setBackground(getDrawable(R.drawable.bg_toprounded_white));
                            ivPass.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }
                } catch (IOException err) {
                    Log.e(TAG, "load barcode image", err);
                }
            });

        });
    }

    private void loadMedical() {
        medical = status.getMedical();
        Log.d(TAG, medical.toString());
        // Queue times are set up only when the medical requirement is marked required.
        if (medical.isRequired())
            setupMedicalQueueTimes();
    }

    private void setupMedicalQueueTimes() {
        boolean isVisible = false;
        // The first feature with this id decides visibility; if no such feature exists, the queue
        // times stay hidden.
        Optional<Covid19Feature> feature = settingsServiceCovid19.getSettings().getFeatures().stream().filter(f -> f.getId().equals("covid19.app.medical.queue.times.show")).findFirst();
        if (feature.isPresent())
            isVisible = feature.get().isValue();

        //if the queue times need to be visible, then load them
        if (isVisible) {
            threadPostBackground.post(() -> {
                MedicalQueueTimesResponse response = api.getPassApi().getMedicalQueueTimes();
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    // Keeps today's times for the medical default location saved in the settings.
                    List<MedicalQueueTime> queue = response.getTimes().getQueueTimesTodayForDefault(settingsServiceCovid19.getSettings().getMedicalDefaultLocation());
                    threadPostUI.post(() -> {
                        // An empty list leaves the carousel hidden.
                        if (queue.size() > 0) {
                            ViewPager viewPager = vaccineTimesContainer.getViewPager();
                            vaccineTimesContainer.setVisibility(View.VISIBLE);
                            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                            Covid19MedicalQueueCompAdapter adaptor = new Covid19MedicalQueueCompAdapter(this, queue, mapTexts, false);
                            viewPager.setAdapter(adaptor);
                            // Setting the offscreen limit to the page count keeps every page
                            // built, so neighbouring cards stay drawn beside the current one
                            // during the zoom-out transform. Because clipChildren is false, they
                            // can render outside the pager bounds.
                            viewPager.setOffscreenPageLimit(adaptor.getCount());
                            // The page margin is given in raw pixels, not dp.
                            viewPager.setPageMargin(25);
                            viewPager.setClipChildren(false);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
}

/*
 * Shows an ID as one of two images, chosen by a tab: a barcode image fetched from the digital-ID
 * API, or a QR code generated on the device. Each onResume calls getData, which reads the ID from
 * the launching intent. getData then builds both bitmaps on the background thread and, back on the
 * UI thread, dismisses the progress dialog and shows the image for the selected tab. After that,
 * switching tabs only swaps between the two stored bitmaps without fetching again.
 */
package edu.mit.atlas.presentation.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.WriterException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.digitalid.DigitalIdPictureResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;

public class BarcodeActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private static final String TAG = BarcodeActivity.class.getName();

    /**
     * Intent extra key that callers must use to pass the ID encoded in the QR code.
     */
    public static final String INTENT_PARAM_MIT_ID = "INTENT_PARAM_MIT_ID";

    private TabLayout tabFilters;

    private String mitID;
    private ImageView barcodeImage;
    private TextView barcodeDescription;
    private Bitmap barCode;
    private Bitmap qrCode;
    private QRGEncoder qrgEncoder;

    private DigitalIdApiService digitalApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("MIT ID Barcode");
        setContentView(R.layout.activity_barcode);
        // init must run first because getData posts to the thread helpers it creates.
        init();
        digitalApi = new DigitalIdApiService(this);
        bindControls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so both images are rebuilt whenever the activity returns to the
        // foreground.
        getData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void bindControls() {
        tabFilters = findViewById(R.id.barcode_tabs);
        tabFilters.addOnTabSelectedListener(this);
        barcodeImage = findViewById(R.id.barcode_image);
        barcodeDescription = findViewById(R.id.barcode_text);

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 shows the barcode and tab 1 the QR code; any other position falls back to the
        // barcode.
        switch (tab.getPosition()) {
            case 0:
                handleShowBarcode();
                break;
            case 1:
                handleShowQRCode();
                break;

            default:
                handleShowBarcode();
                break;
        }
    }

    private void getData() {
        progressBar = getProgressBarHelper().show(this, getString(R.string.barcode_busy), true, AtlasProgressBar.ProgressType.WHITE);
        threadPostBackground.post(() -> {
            Intent intent = getIntent();
            mitID = intent.getStringExtra(INTENT_PARAM_MIT_ID);
            // Runs in sequence on the background thread, so both bitmaps are ready before the UI
            // task below reads them.
            generateQRCode();
            generateBarcode();
            threadPostUI.post(() -> {
                // After loading, the image for the selected tab is shown.
                progressBar.dismiss();
                // Re-reads the selected tab because the user may have switched tabs while the
                // images were loading.
                if (tabFilters.getSelectedTabPosition() == 1) {
                    handleShowQRCode();
                } else {
                    handleShowBarcode();
                }
            });

        });
    }

    private void generateBarcode() {
        DigitalIdPictureResponse response = digitalApi.getDigitalIdApi().getPassBarcode();
        // On failure barCode keeps its previous value, which is null on the first load, so the
        // barcode tab then shows no image.
        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            byte[] raw = response.getImageRaw();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Asks BitmapFactory for a mutable bitmap instead of the default immutable one.
            options.inMutable = true;
            barCode = BitmapFactory.decodeByteArray(raw, 0 , raw.length, options);
        }
    }

    private void generateQRCode() {
        // Size in pixels passed to the encoder for the generated image.
        int dimen = 150;
        Log.d(TAG, "dimen=" + dimen);
        qrgEncoder = new QRGEncoder(mitID,null, "TEXT_TYPE", dimen);
        try {
            this.qrCode = qrgEncoder.encodeAsBitmap();
        } catch (WriterException e) {
            Log.e(TAG, "Unable to generate QR code", e);
        }


    }

    private void handleShowBarcode() {
        barcodeDescription.setText("Barcode can be used to scan into events");
        barcodeImage.setImageBitmap(barCode);
    }

    private void handleShowQRCode() {
        barcodeDescription.setText("QR Code can be used to scan into events");
        barcodeImage.setImageBitmap(qrCode);
    }

    /**
     * Needs no action: onTabSelected alone swaps the image.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}

/*
 * Lets the user attach a flu shot proof file and its date, then submits them. The user picks any
 * file through a chooser; handlePickResult reads it fully into mFileData, keeps its Uri in
 * mFileUri, and previews the first page of a PDF or a PNG/JPEG image. Submit stays disabled until
 * a Uri, the bytes and a non-empty date all exist, and enableSubmit is re-run after every change
 * to them. Submitting runs three calls in a row on threadPostBackground: get a signed upload URL
 * for the file's MIME type, upload the bytes to it, then create the proof with the returned
 * document key. Each outcome is reported back through threadPostUI.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.CreateFlushotProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.FlushotProofPost;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDocumentSignedUrlResponse;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;

public class VaccineFlushotUploadActivity extends VaccineBase implements View.OnClickListener{

    private static final String TAG = VaccineFlushotUploadActivity.class.getName();
    /**
     * Request code passed to startActivityForResult in uploadImage and matched in
     * onActivityResult.
     */
    private static final int PICK_FILE = 103;
    public static final String PROOF = "PROOF";
    private ImageView ivVaccineFluUploadImage;
    private ConstraintLayout layoutFluUploadDoc;
    private ConstraintLayout layoutFluUploadImg;
    private TextView btnSubmit;
    private TextView btnBack;
    private IconTextView btnFluUploadDocDelete;
    private TextView etFluShotDate;
    /**
     * mFileUri and mFileData describe the same selection. Both stay null until a pick is read, and
     * the delete button clears both together.
     */
    private Uri mFileUri = null;
    private byte[] mFileData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The layout must be inflated before bindControls, because every findViewById there
        // depends on it.
        setContentView(R.layout.activity_vaccine_flushot_add);
        init();
        bindControls();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void bindControls(){
        layoutFluUploadDoc = findViewById(R.id.layoutFluUploadDoc);
        layoutFluUploadDoc.setOnClickListener(this);

        layoutFluUploadImg = findViewById(R.id.layoutFluUploadImg);
        layoutFluUploadImg.setOnClickListener(this);


        ivVaccineFluUploadImage = findViewById(R.id.ivVaccineFluUploadImage);

        btnSubmit = findViewById(R.id.tvFlushotSubmitBtn);
        // Submit starts disabled, using the same text color that enableSubmitButton(false)
        // applies.
        btnSubmit.setEnabled(false);
        btnSubmit.setTextColor(Color.parseColor("#4D000000"));
        btnSubmit.setOnClickListener(this);

        btnBack = findViewById(R.id.tvVaccineFlushotUploadBackBtn);
        btnBack.setOnClickListener(this);

        btnFluUploadDocDelete = findViewById(R.id.btnFluUploadDocDelete);
        // Deleting returns the screen to the empty pick layout. enableSubmit then disables submit
        // because mFileUri is now null.
        btnFluUploadDocDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFileData = null;
                mFileUri = null;
                layoutFluUploadDoc.setVisibility(View.VISIBLE);
                layoutFluUploadImg.setVisibility(View.GONE);
                enableSubmit();
            }
        });

        etFluShotDate = findViewById(R.id.etFluShotDate);
        etFluShotDate.setOnClickListener(this);
        // The date field is filled by the date picker, not typed, so this watcher re-checks submit
        // whenever the picked date is written into it.
        etFluShotDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Converts the displayed date from SHORT_MONTH_SHORT_DAY_YEAR into STANDARD_DATE for the
     * request. proofDate starts as the current date, so if parsing fails the proof carries today's
     * date instead.
     */
    private FlushotProofPost buildFlushotProof(final String imageKey) {
        FlushotProofPost proofRequest = new FlushotProofPost();
        Date proofDate =  new Date();
        try {
            proofDate = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(etFluShotDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        proofRequest.setDateReceived(DateHelper.STANDARD_DATE.format(proofDate));
        proofRequest.setImageKey(imageKey);

        return proofRequest;
    }
    
    /**
     * The progress bar stays up until one of the three steps fails or createProof finishes. Each
     * failure branch posts its own error and dismissal to the UI thread.
     */
    private void handleSubmit(){
        progressBar = getProgressBarHelper().show(this, "Submitting...", false, AtlasProgressBar.ProgressType.WHITE);
        threadPostBackground.post( () -> {
            final String fileName = getFileName(mFileUri);
            final String mimeType = getMimeType(mFileUri);
            // The signed URL is requested for the file's MIME type, and the same type is passed to
            // uploadImage below.
            final VaccineDocumentSignedUrlResponse documentResponse = api.getVaccineV2Api().getDocumentSignedUrl(mimeType);

            if (documentResponse.getStatus() ==  ApiResponseStatus.SUCCESS) {

                // docKey names the stored document in the proof record, while signedUrl is only
                // the upload target.
                final String docKey = documentResponse.getSignedUrl().getDocKey();
                final String signedUrl = documentResponse.getSignedUrl().getSignedUrl();
                final ApiResponseBase uploadResponse = api.getApiCovid19().uploadImage(signedUrl, mFileData, mimeType);

                if (uploadResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                    // createProof is called inside the background task, so its network call also
                    // runs off the UI thread.
                    createProof(buildFlushotProof(docKey));
                } else {
                    threadPostUI.post( () -> {
                        System.out.println("Unable to upload file: " + uploadResponse.getHttpCode() + " " + uploadResponse.getErrorMessage() + " " + uploadResponse.getErrorDetail());
                        showError("Unable to upload file: " + uploadResponse.getHttpCode() + " " + uploadResponse.getErrorMessage());
                        progressBar.dismiss();
                    });
                }
            } else {
                threadPostUI.post( () -> {
                    showError("Unable to upload file: " + documentResponse.getHttpCode() + " " + documentResponse.getErrorMessage());
                    progressBar.dismiss();
                });
            }
        });
    }

    /**
     * Runs on the background thread that handleSubmit uses, and only after a successful upload.
     * Success dismisses the progress bar, shows a toast and goes to VaccineLandingActivity;
     * failure shows the HTTP code and error message.
     */
    private void createProof(final FlushotProofPost proofPost) {
        final CreateFlushotProofResponse createFlushotProofResponse = api.getVaccineV2Api().createFlushot(proofPost);

        if (createFlushotProofResponse.getStatus() !=  ApiResponseStatus.SUCCESS) {
            threadPostUI.post( () -> {
                showError("Unable to save vaccine proof: " + createFlushotProofResponse.getHttpCode() + " " + createFlushotProofResponse.getErrorMessage());
                progressBar.dismiss();
            });
        } else {
            threadPostUI.post(() -> {
                progressBar.dismiss();
                VaccineUtil.showSuccessToast(this,getString(R.string.covid19_vaccine_success_message));
                navToClass(VaccineLandingActivity.class, true);
            });
        }
    }

    /**
     * All three conditions must hold. For example, a file that is picked and read with an empty
     * date field gives false, so submit stays disabled.
     */
    private void enableSubmit() {
        boolean enable = ((mFileUri != null) && (mFileData != null) && (etFluShotDate.getText().toString().length() > 0));
        enableSubmitButton(enable);
    }

    private void enableSubmitButton(boolean enable) {
        if (enable) {
            btnSubmit.setEnabled(true);
            btnSubmit.setTextColor(getColor(R.color.white));
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setTextColor(Color.parseColor("#4D000000"));
        }
    }

    private void uploadImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICK_FILE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PICK_FILE results are handled; any other request code is ignored after the
        // superclass call.
        switch(requestCode) {
            case PICK_FILE:
                handlePickResult(data);
                break;
            default:
        }
    }

    private void handlePickResult(Intent pickData) {
        // A cancelled pick delivers null data, and the previous selection is then kept unchanged.
        if (pickData == null) return;
        mFileUri = pickData.getData();
        // The old bytes are cleared before reading. If opening or reading the stream throws,
        // enableSubmit in the catch sees no data and keeps submit disabled.
        mFileData = null;
        try (InputStream fileInput = getContentResolver().openInputStream(mFileUri)) {
            mFileData = VaccineUtil.getBytes(fileInput);
            Log.d(TAG, "Image size (bytes) = " + mFileData.length);
            final String fileName = getFileName(mFileUri);
            final String mimeType = getMimeType(mFileUri);
            // The preview is chosen by MIME suffix. For example, "application/pdf" renders page
            // one, and "image/png" or "image/jpeg" is shown directly. Any other type shows no
            // preview but can still be submitted.
            if (mimeType.endsWith("pdf")) {
                Bitmap bitmap = generateImageFromPdf();
                if (bitmap != null) {
                    ivVaccineFluUploadImage.setImageBitmap(bitmap);
                    layoutFluUploadDoc.setVisibility(View.GONE);
                    layoutFluUploadImg.setVisibility(View.VISIBLE);
                }
            } else if (mimeType.endsWith("png") || mimeType.endsWith("jpeg")) {
                ivVaccineFluUploadImage.setImageURI(mFileUri);
                layoutFluUploadDoc.setVisibility(View.GONE);
                layoutFluUploadImg.setVisibility(View.VISIBLE);
            }
            enableSubmit();
        } catch(Exception e) {
            e.printStackTrace();
            enableSubmit();
            showError("Unable to load the selected image");
        }
    }

    @Override
    public void onClick(View view) {
        // Both the empty pick area and the preview reopen the chooser, so tapping the preview
        // replaces the current file.
        if (view.getId() == layoutFluUploadDoc.getId()) {
            uploadImage();
        } else if (view.getId() == layoutFluUploadImg.getId()) {
            uploadImage();
        } else if (view.getId() == btnSubmit.getId()) {
            handleSubmit();
        } else if (view.getId() == btnBack.getId()) {
            onBackPressed();
        } else if (view.getId() == etFluShotDate.getId()) {
            AtlasDatePicker.handlePickDate(etFluShotDate, this, DateHelper.SHORT_MONTH_DAY_YEAR, new Date());
            // This checks the state at the time of the click. A date chosen later in the picker is
            // caught by the text watcher.
            enableSubmit();
        }
    }

    /**
     * Renders only page 0 into a fixed 900x1600 ARGB_8888 bitmap and returns null if the file
     * cannot be opened. Try-with-resources closes the page, then the renderer, then the
     * descriptor, so the page is always closed before its renderer.
     */
    private Bitmap generateImageFromPdf()  {
        Bitmap bitmap = null;
        try (ParcelFileDescriptor fileDescriptor = getContentResolver().openFileDescriptor(mFileUri, "r");
             PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);
             PdfRenderer.Page page = pdfRenderer.openPage(0)) {
            bitmap = Bitmap.createBitmap(900, 1600, Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private String getFileName(Uri uri) {
        String result = null;
        // For content Uris the provider's DISPLAY_NAME is used. If the query gives nothing, the
        // code falls through to the path below.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Fallback: the last path segment. For example, a path of /docs/flu.pdf gives flu.pdf, and
        // a path with no slash is returned whole.
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

    /**
     * Returns the MIME type that the content provider reports for the Uri.
     */
    private String getMimeType(Uri uri) {
        ContentResolver cR = getContentResolver();
        return cR.getType(uri);
    }
}

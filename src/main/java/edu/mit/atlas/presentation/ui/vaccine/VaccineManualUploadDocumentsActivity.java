/*
 * Collects the documents the user picks, then submits them in order on a background thread. A
 * picked file goes from onActivityResult to onDocumentSelected, which reads its bytes and type
 * into a model, appends it to the list the adapter shows, and refreshes the Submit state. Submit
 * works on a copy of that list. For each document it gets a signed URL, uploads the bytes and
 * builds a VaccineDocument. Then it records all the documents, and only after that records the
 * shots. The first failure stops the chain and reports through failed(). Success dismisses the
 * progress bar and navigates, both on the UI thread.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDocument;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDocumentSignedUrlResponse;
import edu.mit.atlas.domain.vaccine.VaccineDocumentModel;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.vaccine.adapters.VaccineManualUploadDocsAdapter;

/**
 * Last step of the manual vaccination entry: the user adds the documents that prove the shots
 * entered before (VaccineUtil.getManualShots()). Submit uploads each document to a signed URL,
 * records the documents, then records the shots, and returns to the vaccine landing screen.
 */
public class VaccineManualUploadDocumentsActivity extends VaccineBase implements IDocumentSelection {
    /**
     * Request code for the file picker; onActivityResult handles only results that carry this
     * code.
     */
    private static final int PICK_FILE = 1;

    private TextView btnSubmit;
    private VaccineManualUploadDocsAdapter adapter;
    /**
     * The adapter is given this same list instance, so an append here shows on screen after
     * notifyDataSetChanged.
     */
    private final List<VaccineDocumentModel> documents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_manual_upload_documents);
        getSupportActionBar().hide();
        init();

        RecyclerView rvDocs = findViewById(R.id.rvManualUploadDocs);
        rvDocs.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VaccineManualUploadDocsAdapter(this, documents, this, true);
        rvDocs.setAdapter(adapter);

        findViewById(R.id.tvManualUploadDocsAddBtn).setOnClickListener(v -> pickDocument());
        findViewById(R.id.tvManualUploadDocsBackBtn).setOnClickListener(v -> onBackPressed());
        btnSubmit = findViewById(R.id.tvManualUploadDocsSubmitBtn);
        // The isEnabled check keeps a click from starting a submit while no document has been
        // added.
        btnSubmit.setOnClickListener(v -> {
            if (btnSubmit.isEnabled()) {
                handleSubmit();
            }
        });
        // The list is still empty here, so Submit starts disabled and dimmed.
        enableSubmit();
    }

    private void enableSubmit() {
        // Submit is enabled exactly when at least one document is held; the disabled text uses a
        // partly transparent black.
        boolean enabled = !documents.isEmpty();
        btnSubmit.setEnabled(enabled);
        btnSubmit.setTextColor(enabled ? Color.BLACK : Color.parseColor("#4D000000"));
    }

    private void pickDocument() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICK_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no URI is ignored silently, so the list stays
        // unchanged.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The URI goes through a String because the selection interface takes one; it is
            // parsed back just below.
            onDocumentSelected(data.getData().toString());
        }
    }

    @Override
    public void onDocumentSelected(String filePath) {
        Uri uri = Uri.parse(filePath);
        // Try-with-resources closes the stream. The whole file is read into memory. Any failure
        // while opening or reading shows an error and adds nothing.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            VaccineDocumentModel model = new VaccineDocumentModel();
            model.data = VaccineUtil.getBytes(in);
            model.mimeType = mimeType(uri);
            // Only images keep their URI; PDFs and other types keep just their bytes and MIME
            // type.
            if (model.mimeType != null && model.mimeType.startsWith("image/")) {
                model.uri = uri;
            }
            documents.add(model);
            adapter.notifyDataSetChanged();
            enableSubmit();
        } catch (Exception e) {
            showError("Unable to load the selected document");
        }
    }

    /**
     * Asks the content resolver first, then falls back to the extension in the URI string, then to
     * application/octet-stream, so it never returns null. For example, a URI ending in .pdf with
     * no resolver type gives application/pdf.
     */
    private String mimeType(Uri uri) {
        String type = getContentResolver().getType(uri);
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type != null ? type : "application/octet-stream";
    }

    /**
     * Neither delete overload removes anything from the list; both only recompute the Submit state
     * from what the list now holds.
     */
    @Override
    public void onDocumentDelete(String filePath) {
        enableSubmit();
    }

    @Override
    public void onDocumentDelete() {
        enableSubmit();
    }

    private void handleSubmit() {
        // The progress bar is kept in a field because both the success path and failed() dismiss
        // it later from the UI thread.
        progressBar = getProgressBarHelper().show(this, "Submitting...", false, AtlasProgressBar.ProgressType.WHITE);
        // The loop uses a snapshot, so picks made while uploading do not change it, and the
        // background thread never reads the live list.
        List<VaccineDocumentModel> toUpload = new ArrayList<>(documents);
        threadPostBackground.post(() -> {
            List<VaccineDocument> uploaded = new ArrayList<>();
            for (VaccineDocumentModel doc : toUpload) {
                // Each document gets its own signed URL, requested with that document's MIME type.
                VaccineDocumentSignedUrlResponse urlResponse = api.getVaccineV2Api().getDocumentSignedUrl(doc.mimeType);
                if (urlResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                    failed("Unable to upload document: " + urlResponse.getErrorMessage());
                    return;
                }
                ApiResponseBase upload = api.getApiCovid19().uploadImage(urlResponse.getSignedUrl().getSignedUrl(), doc.data, doc.mimeType);
                // A non-SUCCESS status or any HTTP code of 300 or above counts as failure. The
                // return skips the remaining documents, and documents already uploaded are never
                // recorded.
                if (upload.getStatus() != ApiResponseStatus.SUCCESS || upload.getHttpCode() >= 300) {
                    failed("Unable to upload document: " + upload.getHttpCode() + " " + upload.getErrorMessage());
                    return;
                }
                // The key returned with the signed URL identifies the uploaded file, so it goes on
                // the model and on the record built from it.
                doc.key = urlResponse.getSignedUrl().getDocKey();
                VaccineDocument document = new VaccineDocument();
                document.setDocKey(doc.key);
                document.setMimeType(doc.mimeType);
                document.setMitId(VaccineUtil.getMitId());
                document.setActive(true);
                uploaded.add(document);
            }
            // Documents are recorded before the shots. If the shot call then fails, the documents
            // stay saved, and a retry uploads them again.
            ApiResponseBase docs = api.getVaccineV2Api().createDocuments(uploaded);
            if (docs.getStatus() != ApiResponseStatus.SUCCESS) {
                failed("Unable to save documents: " + docs.getErrorMessage());
                return;
            }
            ApiResponseBase shots = api.getVaccineV2Api().createVaccinations(VaccineUtil.getManualShots());
            if (shots.getStatus() != ApiResponseStatus.SUCCESS) {
                failed("Unable to save vaccinations: " + shots.getErrorMessage());
                return;
            }
            threadPostUI.post(() -> {
                progressBar.dismiss();
                VaccineUtil.showSuccessToast(this, getString(R.string.covid19_vaccine_success_message));
                navToClass(VaccineLandingActivity.class, true);
            });
        });
    }

    /**
     * Callers return right after calling this. It hops to the UI thread, closes the progress bar,
     * then shows the message.
     */
    private void failed(String message) {
        threadPostUI.post(() -> {
            progressBar.dismiss();
            showError(message);
        });
    }
}

/*
 * Shows how to share one event, parsed from a JSON extra, and offers four actions. The user can
 * send the event URL through a share chooser, copy it to the clipboard, save the event's QR code
 * image to the public pictures directory, or download and open the event poster as a PDF.
 * refreshEvent must run before bindControls, since every listener and both loaders read
 * originalEvent. The QR code and poster are fetched on the background poster and handed to the UI
 * thread through postUI, while the share link is set from the event already in memory.
 */
package edu.mit.visitorAccess.core.presentation.event;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.loader.content.Loader;

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.EventPosterResponse;
import edu.mit.visitorAccess.core.domain.EventQrCodeResponse;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.presentation.ActivityBase;
import edu.mit.visitorAccess.core.presentation.dto.EventDto;
import edu.mit.visitorAccess.core.presentation.dto.mapper.EventMapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareEventActivity extends ActivityBase {
    private static final String TAG = ShareEventActivity.class.getName();
    /**
     * Intent extra key whose value is an EventDto serialized as JSON.
     */
    public static final String EVENT = "EVENT";
    /**
     * Read by every listener and both loaders; refreshEvent replaces it.
     */
    private Event originalEvent;

    // Layout components
    private Dialog progressBar;
    private Loader loader;
    private TextView tvLinkShare;
    private View layoutCopyLink;

    // Buttons
    private Button btnShare;
    private Button btnSaveQr;
    private Button btnPoster;

    // Images
    private ImageView ivQrShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_event);
        init();

        refreshEvent();
        // Falls back to a generic title when no event was parsed.
        getSupportActionBar().setTitle(originalEvent == null ? "Share Event" : originalEvent.getName());
        getSupportActionBar().setHomeButtonEnabled(true);

        bindControls();
    }

    private void setClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the clip content is the plain text passed in.
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Link copied to clipboard", Toast.LENGTH_LONG).show();
    }

    private void bindControls() {
        tvLinkShare = findViewById(R.id.tvLinkShare);
        ivQrShare = findViewById(R.id.ivQrShare);
        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing event");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, originalEvent.getUrl());
                startActivity(Intent.createChooser(sharingIntent, "Share event"));
            }
        });
        btnSaveQr = findViewById(R.id.btnSaveQr);
        btnSaveQr.setOnClickListener((View view) -> {
            // Only a bitmap-backed image that holds a bitmap can be saved; anything else gets the
            // failure toast.
            if (!(ivQrShare.getDrawable() instanceof BitmapDrawable)
                    || ((BitmapDrawable) ivQrShare.getDrawable()).getBitmap() == null) {
                Toast.makeText(this, "Unable to save image.", Toast.LENGTH_LONG).show();
                return;
            }
            Bitmap bitmap = ((BitmapDrawable) ivQrShare.getDrawable()).getBitmap();
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The name comes from the current milliseconds, for example 1234 gives "1234.png".
            String fileName = String.format("%d.png", System.currentTimeMillis());
            File f = new File(path, fileName + ".png");
            // The file written is the pictures directory plus the name above, for example
            // Pictures/1234.png.
            File image = new File(path, fileName);
            try {
                try (FileOutputStream fos = new FileOutputStream(image)) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }
                // The media scanner broadcast lets gallery apps index the new file. It is sent
                // only after the stream is closed, and both failure branches return before the
                // success toast.
                scanFile(this, Uri.fromFile(image));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                Toast.makeText(this, "Unable to save image.", Toast.LENGTH_LONG).show();
                return;
            } catch (IOException ex){
                ex.printStackTrace();
                Toast.makeText(this, "Unable to save image.", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, "Image Saved To Device", Toast.LENGTH_LONG).show();
        });

        btnPoster = findViewById(R.id.btnPoster);
        btnPoster.setOnClickListener((View v) -> downloadAndViewFile());
        layoutCopyLink = findViewById(R.id.layout_copy_link);
        layoutCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClipboard(originalEvent.getUrl());
            }
        });
        loadQrCode();
        loadShareLink();
    }

    /**
     * Sends ACTION_MEDIA_SCANNER_SCAN_FILE for a single file URI.
     */
    private static void scanFile(Context context, Uri imageUri) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(imageUri);
        context.sendBroadcast(scanIntent);
    }

    private void loadShareLink() {
        // The background hop does no work itself; the URL comes from the in-memory event and is
        // set on the UI thread.
        postBackground.post(() -> postUI.post(() -> tvLinkShare.setText(originalEvent.getUrl())));
    }

    private void downloadAndViewFile() {
        // The button is hidden and disabled for the whole download so it cannot be tapped again;
        // both result paths restore it.
        btnPoster.setVisibility(View.INVISIBLE);
        btnPoster.setEnabled(false);
        postBackground.post(() -> {
            // Download item
            EventPosterResponse response = apiService.getVisitorApi().getEventPoster(originalEvent.getId());
            if (response.getStatus() != ApiResponseStatus.SUCCESS) {
                postUI.post(() -> {
                    btnPoster.setVisibility(View.VISIBLE);
                    btnPoster.setEnabled(true);
                    Toast.makeText(this, "Unable to fetch an event poster at this time. " +
                            "Please try again later.", Toast.LENGTH_LONG).show();
                });
            } else {
                System.out.println("WINNING");
                // Saved under the event id plus "-poster.pdf", for example an id of 42 gives
                // "42-poster.pdf". A null return leads to the support toast.
                File posterFile = response.saveToFiles(this, originalEvent.getId()+"-poster.pdf");
                postUI.post(() -> {
                    btnPoster.setVisibility(View.VISIBLE);
                    btnPoster.setEnabled(true);

                    if (posterFile == null) {
                        Toast.makeText(this, "Unable to load file. Please contact support.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            // The authority must match a FileProvider declared for the package
                            // with ".provider" appended, and the file must lie in one of its
                            // configured paths. Otherwise getUriForFile throws, and that lands in
                            // the same catch as having no PDF viewer.
                            Uri path = FileProvider.getUriForFile(this,
                                    getApplicationContext().getPackageName() + ".provider",
                                    posterFile);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(path, "application/pdf");
                            // Grants the viewer app read access to the content URI, which it could
                            // not open otherwise.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } catch (Exception ex) {
                            Log.e(TAG, "error", ex);
                            Toast.makeText(this, "No application available to view PDF file",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }


    private void loadQrCode() {
        postBackground.post(() -> {
            EventQrCodeResponse response = apiService.getVisitorApi().getEventQrCode(originalEvent.getId());
            // On failure nothing is posted, and the image view keeps its previous drawable.
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                postUI.post(() -> populatePhoto(response.getEventQrCode()));
            }
        });
    }

    private void populatePhoto(byte[] photoBytes) {
        if (photoBytes != null) {
            // decodeByteArray returns null for bytes that are not a decodable image; the view then
            // holds a BitmapDrawable with no bitmap, so the save button reports failure.
            Bitmap photoMap = BitmapFactory.decodeByteArray(
                    photoBytes, 0, photoBytes.length);
            ivQrShare.setImageBitmap(photoMap);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Re-parses the same extra each time the activity resumes, replacing originalEvent with a
        // newly mapped object; the title set in onCreate is not updated.
        refreshEvent();
    }

    private void refreshEvent() {
        String extEvent = getIntent().getStringExtra(EVENT);
        if (extEvent != null) {
            try {
                // A parse failure is logged and leaves originalEvent as it was, which is null on
                // the first call.
                ObjectMapper objectMapper = new ObjectMapper();
                EventDto eventDto = objectMapper.readValue(extEvent, EventDto.class);
                originalEvent = EventMapper.map(eventDto);
            } catch (Exception ex) {
                Log.e(TAG, "Unable to parse event", ex);
            }
        }
    }
}

// STAND-IN: Pdf-Viewer 1.x (com.rajat.pdfviewer; 1.x is not served, 2.1.1 has another API). Opens
// a PDF from a URL: downloads it and shows its pages rendered with the platform's PdfRenderer.
package com.rajat.pdfviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the PDF at the FILE_URL extra into the cache on a background thread, renders every
 * page to a bitmap with the platform's PdfRenderer, then lists the pages in a scroll view. Unlike
 * the Pdf-Viewer library, this stub never reads the directory or download extras, so it offers no
 * way to save the file.
 */
public class PdfViewerActivity extends Activity {
    public static final String FILE_URL = "pdf_file_url";
    public static final String FILE_TITLE = "pdf_file_title";
    public static final String FILE_DIRECTORY = "pdf_file_directory";
    public static final String ENABLE_FILE_DOWNLOAD = "enable_download";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Intent launchPdfFromUrl(Context context, String pdfUrl, String pdfTitle, String directoryName, boolean enableDownload) {
            Intent intent = new Intent(context, PdfViewerActivity.class);
            intent.putExtra(FILE_URL, pdfUrl);
            intent.putExtra(FILE_TITLE, pdfTitle);
            intent.putExtra(FILE_DIRECTORY, directoryName);
            intent.putExtra(ENABLE_FILE_DOWNLOAD, enableDownload);
            return intent;
        }
    }

    private LinearLayout pages;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(FILE_TITLE));
        ScrollView scroll = new ScrollView(this);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("Loading…");
        pages.addView(status);
        scroll.addView(pages);
        setContentView(scroll);
        String url = getIntent().getStringExtra(FILE_URL);
        new Thread(() -> load(url)).start();
    }

    private void load(String url) {
        try {
            File file = new File(getCacheDir(), "pdfviewer.pdf");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            List<Bitmap> rendered = new ArrayList<>();
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        rendered.add(bitmap);
                    }
                }
            }
            runOnUiThread(() -> {
                pages.removeView(status);
                for (Bitmap bitmap : rendered) {
                    ImageView view = new ImageView(this);
                    view.setAdjustViewBounds(true);
                    view.setImageBitmap(bitmap);
                    pages.addView(view);
                }
            });
        } catch (Exception e) {
            runOnUiThread(() -> status.setText("Unable to open the document."));
        }
    }
}

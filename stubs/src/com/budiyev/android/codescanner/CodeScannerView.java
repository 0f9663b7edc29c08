// STAND-IN: com.budiyev code-scanner (not served by any registry); the view that shows the
// camera. The host has no camera: a frame is what the camera sees, handed in with setFrame.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The scanner's preview area; it shows the latest camera frame and passes it to the scanner. */
public class CodeScannerView extends FrameLayout {
    private final ImageView preview;
    private CodeScanner scanner;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void attach(CodeScanner scanner) {
        this.scanner = scanner;
    }

    /** A camera frame: shown in the preview and decoded by the scanner while it previews. */
    public void setFrame(Bitmap frame) {
        preview.setImageBitmap(frame);
        if (scanner != null) {
            scanner.onFrame(frame);
        }
    }
}

// STAND-IN: com.budiyev code-scanner (not served by any registry). Frames come from
// CodeScannerView.setFrame (the host has no camera); decoding hands on to zxing.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes the frames of its view while the preview runs. As in the library, a decoded code stops
 * the preview and is handed to the callback on a decoder thread; startPreview scans again.
 */
public class CodeScanner {
    private DecodeCallback decodeCallback;
    private volatile boolean previewActive;
    private boolean released;

    public CodeScanner(Context context, CodeScannerView view) {
        view.attach(this);
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.decodeCallback = callback;
    }

    public void startPreview() {
        released = false;
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
        released = true;
    }

    void onFrame(Bitmap frame) {
        if (!previewActive || released || frame == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return;
        }
        previewActive = false;
        DecodeCallback callback = decodeCallback;
        if (callback != null) {
            Thread decoder = new Thread(() -> callback.onDecoded(result), "cs-decoder");
            decoder.start();
        }
    }
}

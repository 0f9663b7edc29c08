package edu.mit.atlas.domain.common;

import android.content.Context;
import android.util.Log;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The raw bytes of a downloaded image, which can be saved into the app's files directory.
 */
public class ImageResponse extends ApiResponseBase {
    private static final String TAG = ImageResponse.class.getName();
    private byte[] imageRaw;

    public byte[] getImageRaw() {
        return imageRaw;
    }

    public void setImageRaw(byte[] imageRaw) {
        this.imageRaw = imageRaw;
    }

    /**
     * Writes imageRaw to <filesDir>/<fileName>, replacing any file already there. Returns false on
     * an I/O failure.
     */
    public boolean saveToAssets(Context ctx, String fileName) {
        if (!ctx.getFilesDir().exists()) {
            ctx.getFilesDir().mkdirs();
        }
        File file = new File(ctx.getFilesDir(), fileName);
        Log.v(TAG, file.getAbsolutePath());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(this.getImageRaw());
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}

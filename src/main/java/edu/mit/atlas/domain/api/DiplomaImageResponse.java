/*
 * Holds the raw image bytes fetched for one diploma. It can write them to the app's private files
 * directory as <diplomaId>.jpg and reports success as a boolean.
 */
package edu.mit.atlas.domain.api;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class DiplomaImageResponse extends ApiResponseBase {
    private static final String TAG = DiplomaImageResponse.class.getName();
    private byte[] imageRaw;
    private String diplomaId;


    public DiplomaImageResponse(String diplomaId) {
        this.diplomaId = diplomaId;
    }

    public String getDiplomaId() {
        return diplomaId;
    }

    public void setDiplomaId(String diplomaId) {
        this.diplomaId = diplomaId;
    }

    public byte[] getImageRaw() {
        return imageRaw;
    }

    public void setImageRaw(byte[] imageRaw) {
        this.imageRaw = imageRaw;
    }

    /**
     * Returns true only when the write, flush and close all finish. A FileNotFoundException or
     * other IOException is printed and yields false.
     */
    public boolean saveToAssets(Context ctx) {
        try {
            if (!ctx.getFilesDir().exists()) {
                ctx.getFilesDir().mkdirs();
            }

            // E.g. diplomaId "d42" gives <filesDir>/d42.jpg. FileOutputStream truncates, so a
            // second save replaces the earlier image.
            File file = new File(ctx.getFilesDir().getAbsolutePath() + "/" + diplomaId + ".jpg");
            Log.v(TAG, file.getAbsolutePath());
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(this.getImageRaw());
                out.flush();
            } finally {
                out.close();
            }

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte, so this text grows with the image size.
        return "DiplomaImageResponse{" +
                "imageRaw=" + Arrays.toString(imageRaw) +
                ", diplomaId='" + diplomaId + '\'' +
                '}';
    }
}

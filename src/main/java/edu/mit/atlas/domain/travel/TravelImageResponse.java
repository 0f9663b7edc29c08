/*
 * Holds raw image bytes from TravelApi.getImage and can write them to a file under the app's
 * internal files directory.
 */
package edu.mit.atlas.domain.travel;

import android.content.Context;
import android.util.Log;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Response object for getting profile image
 */
public class TravelImageResponse extends ApiResponseBase {
    private static final String TAG = TravelImageResponse.class.getName();
    private byte[] imageRaw;

    public byte[] getImageRaw() {
        return imageRaw;
    }

    public void setImageRaw(byte[] image) {
        this.imageRaw = image;
    }

    /**
     * Returns true once all bytes are written and false if opening or writing the file raises an
     * IOException. Set the image bytes first, since writing needs a non-null array.
     */
    public boolean saveToAssets(Context context, String fileName) {
        if (!context.getFilesDir().exists()) {
            context.getFilesDir().mkdirs();
        }

        File file = new File(context.getFilesDir() + "/" + fileName);
        Log.v(TAG, file.getAbsolutePath());

        // A failed delete is only logged; FileOutputStream then overwrites the file from the start
        // anyway.
        if (file.exists()) {
            if (!file.delete()) {
                Log.e(TAG, "Unable to delete file");
            }
        }

        try (OutputStream fout = new FileOutputStream(file)) {
            fout.write(getImageRaw());
            fout.flush();
            fout.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }

        return false;
    }

    /**
     * Arrays.toString lists every byte, so the output grows with image size, then appends the
     * base-class text.
     */
    @Override
    public String toString() {
        return "TravelProfileImageResponse{" +
                "imageRaw=" + Arrays.toString(imageRaw) +
                "} " + super.toString();
    }
}

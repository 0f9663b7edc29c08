package edu.mit.authentication.domain.api;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Return the byte array of the diploma and provides the ability to save it.
 */
public class DiplomaImageResponse extends ApiResponseBase {

    private static final String TAG = DiplomaImageResponse.class.getName();

    private String diplomaId;
    private byte[] imageRaw;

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
     * save a jpeg of the image to the app's files directory with a filename of &lt;diploma id&gt;.jpg
     *
     * @param ctx context whose files directory is used
     * @return true if saved, false is not saved
     */
    public boolean saveToAssets(Context ctx) {

        boolean blnSuccess = true;
        // Create the files directory if it is absent, so the FileOutputStream below can open the
        // target.
        if (!ctx.getFilesDir().exists()) {
            ctx.getFilesDir().mkdirs();
        }

        // The diploma id becomes the file name, e.g. id abc gives <files dir>/abc.jpg. A later
        // save for the same id overwrites that file.
        File target = new File(ctx.getFilesDir().getAbsolutePath() + "/" + diplomaId + ".jpg");
        Log.v(TAG, target.getAbsolutePath());

        OutputStream outputStream = null;
        // A failure to open or write the file is reported as false rather than thrown.
        try {
            outputStream = new FileOutputStream(target);
            // The bytes are written unchanged; no JPEG conversion happens here.
            outputStream.write(getImageRaw());
            outputStream.flush();
            outputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            blnSuccess = false;
        } catch (IOException e) {
            e.printStackTrace();
            blnSuccess = false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return blnSuccess;
    }


    @Override
    public String toString() {
        // Lists every image byte, so the string grows with the image size.
        return "DiplomaImageResponse{" +
                "imageRaw=" + Arrays.toString(imageRaw) +
                ", diplomaId='" + diplomaId + '\'' +
                '}';
    }
}

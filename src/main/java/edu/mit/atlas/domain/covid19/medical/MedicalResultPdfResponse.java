/*
 * Carries a raw byte array from the API and can write it to the app's private files directory.
 * saveToFiles returns the written File, or null when opening or writing fails, after printing the
 * stack trace.
 */
package edu.mit.atlas.domain.covid19.medical;

import android.content.Context;
import android.util.Log;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class MedicalResultPdfResponse extends ApiResponseBase {
    private static final String TAG = MedicalResultPdfResponse.class.getCanonicalName();

    private byte[] fileRaw;

    public byte[] getFileRaw() {
        return fileRaw;
    }

    public void setFileRaw(byte[] fileRaw) {
        this.fileRaw = fileRaw;
    }

    public File saveToFiles(Context context, String filename) {
        // Creates the files directory if it is missing, so the FileOutputStream below has a parent
        // directory to write into.
        if (!context.getFilesDir().exists()) {
            context.getFilesDir().mkdirs();
        }

        // An existing file with the same name is overwritten, since FileOutputStream opens in
        // truncate mode by default.
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + filename); // the File to save to
        Log.e(TAG, file.getAbsolutePath());
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(getFileRaw());
            os.flush();
            os.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints every byte as a decimal list, so a large document produces very long output.
        return "MedicalResultPdfResponse{" +
                "fileRaw=" + Arrays.toString(fileRaw) +
                '}';
    }
}

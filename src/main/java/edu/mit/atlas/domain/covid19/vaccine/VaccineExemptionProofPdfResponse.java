/*
 * Holds the raw bytes of an exemption proof PDF and can write them into the app's private files
 * directory with saveToFiles, which returns the written File, or null on failure.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import android.content.Context;
import android.util.Log;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class VaccineExemptionProofPdfResponse  extends ApiResponseBase {
    private static final String TAG = VaccineExemptionProofPdfResponse.class.getCanonicalName();
    private byte[] fileRaw;

    public byte[] getFileRaw() {
        return fileRaw;
    }

    public void setFileRaw(byte[] fileRaw) {
        this.fileRaw = fileRaw;
    }

    public File saveToFiles(Context context, String filename){
        // Creates the files directory first if it is missing, so the FileOutputStream below has a
        // parent directory to write into.
        if(!context.getFilesDir().exists()){
            context.getFilesDir().mkdirs();
        }
        // The file name is appended as given under getFilesDir, and an existing file with that
        // name is overwritten.
        File file = new File(context.getFilesDir().getAbsolutePath() + "/"+filename);
        Log.e(TAG, file.getAbsolutePath());
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(this.getFileRaw());
            os.flush();
            os.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
        // Reached only when opening or writing the file threw, so callers must handle a null
        // result.
        return null;
    }

    @Override
    public String toString() {
        return "VaccineExemptionProofPdfResponse{" +
                "fileRaw=" + Arrays.toString(fileRaw) +
                '}';
    }
}

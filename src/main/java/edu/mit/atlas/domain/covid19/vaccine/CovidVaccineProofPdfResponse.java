/*
 * Response holding raw vaccine-proof PDF bytes and a message. saveToFiles writes those bytes to
 * the app's private files directory and returns the resulting File.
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

public class CovidVaccineProofPdfResponse extends ApiResponseBase {
    private static final String TAG = CovidVaccineProofPdfResponse.class.getName();
    private byte[] fileRaw;
    private String sMessage;

    public byte[] getFileRaw() {
        return fileRaw;
    }

    public void setFileRaw(byte[] fileRaw) {
        this.fileRaw = fileRaw;
    }

    public void setMessage(String message){
        this.sMessage = message;
    }

    public String getMessage(){
        return sMessage;
    }

    /**
     * Returns the written file, or null if opening or writing fails, so callers must check for
     * null. fileRaw must be set before calling: a null array makes write throw
     * NullPointerException, which is not caught here.
     */
    public File saveToFiles(Context context, String fileName) {
        // Creates the files directory if it is absent so that FileOutputStream can open the
        // target.
        if (!context.getFilesDir().exists()) {
            context.getFilesDir().mkdirs();
        }

        // fileName is appended to the directory path as given. Writing an existing name overwrites
        // that file.
        File covidVaccinePDF = new File(context.getFilesDir().getAbsolutePath() + "/" + fileName);

        Log.e(TAG,covidVaccinePDF.getAbsolutePath());

        // The try-with-resources block closes the stream even when write throws. Return happens
        // only after the bytes are flushed.
        try (OutputStream outputStream = new FileOutputStream(covidVaccinePDF)) {
            outputStream.write(getFileRaw());
            outputStream.flush();
            outputStream.close();
            return covidVaccinePDF;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Prints every byte of the PDF, so the output can be very long for large files.
     */
    @Override
    public String toString() {
        return "MedicalResultPdfResponse{" +
                "fileRaw=" + Arrays.toString(fileRaw) +
                '}';
    }
}

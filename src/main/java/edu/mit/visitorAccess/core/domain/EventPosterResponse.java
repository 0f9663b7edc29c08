/*
 * Response carrying an event poster as PDF bytes, able to write those bytes to a file in the app's
 * private files directory.
 */
package edu.mit.visitorAccess.core.domain;

import android.content.Context;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EventPosterResponse extends ApiResponseBase {

    private byte[] pdf;

    public byte[] getEventPoster() {
        return pdf;
    }

    public void setEventPoster(byte[] pdf) {
        this.pdf = pdf;
    }

    /**
     * Returns the written file, or null after printing the stack trace if opening or writing
     * fails; an existing file with the same name is overwritten.
     */
    public File saveToFiles(Context context, String filename){

        // Creates the files directory first, since FileOutputStream cannot open a file whose
        // parent directory is missing.
        if(!context.getFilesDir().exists()){
            context.getFilesDir().mkdirs();
        }

        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + filename);


        try (OutputStream os = new FileOutputStream(file)) {
            os.write(this.getEventPoster());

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
}

/*
 * Holds one vaccine document as public mutable fields: raw bytes, a Bitmap, a Uri, a MIME type, a
 * key, a url and an updated flag.
 */
package edu.mit.atlas.domain.vaccine;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Arrays;

public class VaccineDocumentModel {

    public VaccineDocumentModel(){
    }

    public byte[] data;
    public Bitmap bitmap;
    public Uri uri;
    public String mimeType;
    public String key;
    public String url;
    public boolean updated = false;

    @Override
    public String toString() {
        // Omits url and updated from the output; data is printed byte by byte through
        // Arrays.toString, which yields "null" for a null array.
        return "VaccineDocumentModel{" +
                "uri=" + uri +
                ", bitmap=" + bitmap +
                ", mimeType='" + mimeType + '\'' +
                ", data=" + Arrays.toString(data) +
                ", key='" + key + '\'' +
                '}';
    }
}

// STAND-IN: CanHub image cropper (com.canhub.cropper, not served by any registry). Picks an
// image and crops it for real in CropImageActivity; the result is the file URI of the cropped PNG.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Builds the intent for CropImageActivity, packing the source, aspect ratio and shape into extras
 * under the keys above. It reads the cropped file's URI back from the result as a string extra.
 */
public final class CropImage {
    public static final CropImage INSTANCE = new CropImage();

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String CROP_IMAGE_EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String CROP_IMAGE_EXTRA_SHAPE = "CROP_IMAGE_EXTRA_SHAPE";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop result carried by the data intent of CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
    public ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        String uri = data.getStringExtra(CROP_IMAGE_EXTRA_RESULT);
        return new ActivityResult(uri == null ? null : Uri.parse(uri));
    }

    /** A chooser to pick an image from the documents (and, where there is one, the camera). */
    public Intent getPickImageChooserIntent(Context context, String title, boolean includeDocuments, boolean includeCamera) {
        Intent pick = new Intent(includeDocuments ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        Intent chooser = Intent.createChooser(pick, title);
        if (includeCamera) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        return chooser;
    }

    /** The image picked through getPickImageChooserIntent. */
    public Uri getPickImageResultUriContent(Context context, Intent data) {
        // A null intent gives null here, whereas the library treats it as a camera capture and
        // returns the capture's output URI.
        return data == null ? null : data.getData();
    }

    public static class ActivityResult {
        private final Uri uriContent;

        ActivityResult(Uri uriContent) {
            this.uriContent = uriContent;
        }

        public Uri getUriContent() {
            return uriContent;
        }

        public boolean isSuccessful() {
            return uriContent != null;
        }
    }

    public static class ActivityBuilder {
        private final Uri source;
        private int aspectX;
        private int aspectY;
        private CropImageView.CropShape shape = CropImageView.CropShape.RECTANGLE;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        /**
         * Guidelines are ignored in this stub; the library draws them over the crop window.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            this.shape = shape;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            if (source != null) {
                intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source.toString());
            }
            intent.putExtra(CROP_IMAGE_EXTRA_ASPECT_X, aspectX);
            intent.putExtra(CROP_IMAGE_EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(CROP_IMAGE_EXTRA_SHAPE, shape.name());
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}

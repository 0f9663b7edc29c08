// STAND-IN: CanHub image cropper (com.canhub.cropper, not served by any registry). Shows the
// image and crops it for real: the largest centred window of the asked aspect ratio (the whole
// image when none is asked), oval shapes masked outside the ellipse, saved as a PNG in the cache.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes its image from the source extra or, without one, from a picker started under PICK. It
 * crops only when the button is pressed, reading the aspect and shape extras set by
 * CropImage.ActivityBuilder. It finishes with RESULT_OK and the PNG's URI, or with the error code.
 */
public class CropImageActivity extends Activity {
    private static final int PICK = 1;

    private Uri source;
    private ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        preview = new ImageView(this);
        preview.setAdjustViewBounds(true);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        root.addView(preview);
        root.addView(crop);
        setContentView(root);

        String src = getIntent().getStringExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        if (src != null) {
            show(Uri.parse(src));
        } else {
            startActivityForResult(CropImage.INSTANCE.getPickImageChooserIntent(this, "Select source", false, true), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                show(data.getData());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void show(Uri uri) {
        source = uri;
        preview.setImageURI(uri);
    }

    private void crop() {
        if (source == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            int w = image.getWidth();
            int h = image.getHeight();
            int ax = getIntent().getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_X, 0);
            int ay = getIntent().getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_Y, 0);
            int cw = w;
            int ch = h;
            if (ax > 0 && ay > 0) {
                if ((long) w * ay > (long) h * ax) {
                    cw = Math.max(1, h * ax / ay);
                } else {
                    ch = Math.max(1, w * ay / ax);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(image, (w - cw) / 2, (h - ch) / 2, cw, ch);
            if (CropImageView.CropShape.OVAL.name().equals(getIntent().getStringExtra(CropImage.CROP_IMAGE_EXTRA_SHAPE))) {
                Bitmap oval = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(oval);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                canvas.drawOval(new RectF(0, 0, cw, ch), paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(cropped, 0, 0, paint);
                cropped = oval;
            }
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            Intent result = new Intent();
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(out).toString());
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            // No result intent goes with the error code here, so getActivityResult gives null; the
            // library sends an intent that carries the error.
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }
}

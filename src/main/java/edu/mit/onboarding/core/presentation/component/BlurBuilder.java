/*
 * Makes a blurred, shrunk copy of a view or a bitmap with RenderScript. The view path draws the
 * view into a new ARGB_8888 bitmap and passes it to the bitmap path. The bitmap path scales the
 * image down, blurs it from an input allocation into an output allocation, copies the pixels back
 * and then destroys every RenderScript object it created.
 */
package edu.mit.onboarding.core.presentation.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class BlurBuilder {
    private static final float BLUR_RADIUS = 15f;
    private static final float BITMAP_SCALE = 0.4f;

    public static Bitmap blur(View view) {
        Bitmap screenshot = getScreenshot(view);
        return blur(view.getContext(), screenshot);
    }

    public static Bitmap blur(Context context, Bitmap bitmap) {
        // At 0.4 scale a 1000x500 bitmap becomes 400x200, and the returned bitmap stays at that
        // smaller size.
        int width = Math.round(bitmap.getWidth() * BITMAP_SCALE);
        int height = Math.round(bitmap.getHeight() * BITMAP_SCALE);
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // A second bitmap of the same size receives the blurred pixels, so the input allocation
        // and the output allocation are separate.
        Bitmap output = Bitmap.createBitmap(bitmap);

        // Rendering script
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur scriptIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // Allocations
        Allocation allocationInput = Allocation.createFromBitmap(rs, bitmap);
        Allocation allocationOutput = Allocation.createFromBitmap(rs, output);

        // The radius and the input must be set before forEach, which writes the blur into the
        // output allocation.
        scriptIntrinsic.setRadius(BLUR_RADIUS);
        scriptIntrinsic.setInput(allocationInput);
        scriptIntrinsic.forEach(allocationOutput);
        allocationOutput.copyTo(output);

        allocationInput.destroy();
        allocationOutput.destroy();
        scriptIntrinsic.destroy();
        rs.destroy();

        return output;
    }

    private static Bitmap getScreenshot(View v) {
        // A view that has not been laid out has a width or height of zero, and Bitmap.createBitmap
        // then throws IllegalArgumentException.
        Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        v.draw(c);
        return screenshot;
    }
}

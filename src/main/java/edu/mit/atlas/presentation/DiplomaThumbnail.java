/*
 * Custom view that draws a card for one Diploma. onDraw draws three layers in order: a full
 * background fill, a white rounded box with a shadow inset by the view padding, then the logo
 * bitmap and the text. drawBackfill clips the canvas to that box, so the logo and text drawn after
 * it are cut to the card. drawText reads the title and year from the diploma, so setDiploma must
 * be called before the view draws. colorId holds the background color resource, and setColorId can
 * change it.
 */
package edu.mit.atlas.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.Diploma;

public class DiplomaThumbnail extends View {
    private static final int TEXT_SIZE_SUBTITLE = 16;
    private static final int TEXT_PADDING = 12;
    private Diploma diploma;
    private Drawable mitLogo;
    /**
     * Title size in density-independent units; drawText multiplies it by display density to get
     * pixels.
     */
    private int TEXT_SIZE = 14;
    private int colorId;

    public DiplomaThumbnail(Context context) {
        super(context);
        init();
    }

    public DiplomaThumbnail(Context context, AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    public DiplomaThumbnail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.mitLogo = getContext().getDrawable(R.drawable.mit_logo);
        this.colorId = R.color.colorDefaultBackground;
        // Only densities above 2.0 get the larger title. At density 3.0 the title is 18*3=54 px;
        // at exactly 2.0 it stays 14*2=28 px.
        if (getResources().getDisplayMetrics().density > 2.0) {
            TEXT_SIZE = 18;
        }
    }

    public Diploma getDiploma() {
        return diploma;
    }

    public void setDiploma(Diploma diploma) {
        this.diploma = diploma;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackfill(canvas);
        drawLogo(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        // The wrap width is the canvas width minus the horizontal padding: a 400 px canvas with 20
        // px padding on each side gives 360 px.
        int textBoxWidth = (canvas.getWidth() - this.getPaddingRight() - this.getPaddingLeft());
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(TEXT_SIZE * getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // StaticLayout wraps the title to textBoxWidth, and its total height is used to place the
        // year line.
        StaticLayout textLayout = android.text.StaticLayout.Builder.obtain(getDiploma().getDegreeTitle(), 0, getDiploma().getDegreeTitle().length(), paint, textBoxWidth )
                .build();
        float titleHeight = textLayout.getHeight();

        // save and restore keep the translate below from shifting the year layout or anything
        // drawn later.
        canvas.save();

        // Position the text.
        canvas.translate(this.getPaddingLeft() + TEXT_PADDING, this.getPaddingTop() + TEXT_PADDING);

        // Draw the text.
        textLayout.draw(canvas);
        canvas.restore();

        paint.setColor(Color.GRAY);
        paint.setTextSize(TEXT_SIZE_SUBTITLE * getResources().getDisplayMetrics().density);
        textLayout = android.text.StaticLayout.Builder.obtain(getDiploma().getYear(), 0, getDiploma().getYear().length(), paint, textBoxWidth)
                .build();

        // Position the text.
        canvas.save();
        canvas.translate(this.getPaddingLeft() + TEXT_PADDING, titleHeight + this.getPaddingTop() +TEXT_PADDING);

        // Draw the text.
        textLayout.draw(canvas);
        canvas.restore();
    }

    private void drawBackfill(Canvas canvas) {
        Paint paint = new Paint();
        // colorId is a resource id, turned into an actual color on every draw.
        paint.setColor(ContextCompat.getColor(getContext(), colorId));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);

        RectF box = new RectF(this.getPaddingLeft(),
                this.getPaddingTop(),

                this.getWidth() -this.getPaddingRight(),
                this.getHeight() - this.getPaddingBottom());

        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The shadow has a 12 px blur with no offset, so it spreads evenly around the box.
        paint2.setShadowLayer(12.0f, 0.0f, 0.0f, Color.GRAY);
        // On API 26 and below, the view switches to a software layer, because hardware-accelerated
        // drawing there does not render shadow layers on shapes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint2);
        }
        paint2.setColor(0xFFFFFFFF);

        canvas.drawRoundRect(box, 25, 25, paint2);
        // Clipping here limits the logo and text drawn afterwards to the rounded box's bounds.
        canvas.clipRect(box);
    }

    private void drawLogo(Canvas canvas) {

        // The cast needs the logo to be a BitmapDrawable, or it throws ClassCastException; the
        // bitmap is scaled to the full view size on every draw.
        Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) mitLogo).getBitmap(),
                this.getWidth(),
                this.getHeight(),
                false);

        // The origin is half the size minus the summed left and right padding on both axes. With
        // width 400 and 16 px padding on each side, x = 200 - 32 = 168.
        canvas.drawBitmap(bitmap, this.getWidth()/2 - (this.getPaddingRight() + this.getPaddingLeft()), this.getHeight()/ 2 - (this.getPaddingRight() + this.getPaddingLeft()), null);
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}

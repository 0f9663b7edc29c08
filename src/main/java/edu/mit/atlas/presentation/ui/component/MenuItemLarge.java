/*
 * Custom view that draws a large menu tile: a background drawable, the module name as wrapping
 * white text near the top left, and, when enabled, a rounded Coming Soon badge in the top right.
 * Values come from XML attributes or from defaults in init, and the setters can change them.
 * onMeasure sizes the tile from its width and, when the height is unconstrained, from the
 * background's aspect ratio.
 */
package edu.mit.atlas.presentation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import edu.mit.atlas.R;

public class MenuItemLarge extends View {

    private String moduleName;
    private String text;
    private Drawable backgroundImage;
    /**
     * Shows the badge; it is true unless the attribute or setDisplayBadge turns it off.
     */
    private boolean displayBadge;

    public MenuItemLarge(Context context) {
        super(context);
        init(context, null);

    }

    public MenuItemLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Both paths leave moduleName and text non-null, which the StaticLayout builders need because
     * they call length() on them.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.MenuItemLarge,
                    0, 0);

            try {
                moduleName = attributes.getString(R.styleable.MenuItemLarge_Module_Name);
                text = attributes.getString(R.styleable.MenuItemLarge_Text);
                backgroundImage = attributes.getDrawable(R.styleable.MenuItemLarge_Background_Image);
                // set default as true
                displayBadge = attributes.getBoolean(R.styleable.MenuItemLarge_Display_Badge, true);

                if (this.moduleName == null) {
                    this.moduleName = "Module Not Set";
                }

                if (this.text == null) {
                    this.text = "Text Not Set";
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if a read throws.
                attributes.recycle();
            }
        } else {
            moduleName = "Module Not Set";
            text = "Text Not Set";
            // Tiles built in code get this fixed background, while XML tiles that omit the
            // attribute get no background.
            backgroundImage = context.getDrawable(R.drawable.menu_item_covid);
            displayBadge = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.setBackground(backgroundImage);

        // The module name is drawn first so the badge, when shown, sits on top of it.
        this.drawModule(canvas);

        if (displayBadge) {
            this.drawBadge(canvas);
        }
    }

    private void drawBadge(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getContext().getColor(R.color.badgeBackgroundGranted));
        paint.setStrokeWidth(5);

        // badge position
        float outerMargin = 18 * getResources().getDisplayMetrics().density;


        // Rectangle dimensions
        float width = 120 * getResources().getDisplayMetrics().density;
        float height = 35 * getResources().getDisplayMetrics().density;

        // Sizes are dp multiplied by density. At density 2 on a 1080 px wide canvas, the badge
        // spans x 804 to 1044 and y 36 to 106.
        RectF rect = new RectF( canvas.getWidth() - outerMargin - width
                ,  outerMargin
                ,  canvas.getWidth() - outerMargin
                ,  outerMargin + height);

        // The corner radius is in raw pixels and is not scaled by density like the other sizes.
        float radius = 12;
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Text settings
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);

        // The layout width equals the badge width, so the label wraps inside the badge.
        int textWidth = (int) width ;

        // text inside badge
        StaticLayout badgeText = StaticLayout.Builder.obtain("Coming Soon",
                0,
                "Coming Soon".length(),
                textPaint,
                textWidth).build();

        // canvas text position
        canvas.save();
        // Moves the origin to the badge's horizontal centre, 924 in the example above, and down by
        // half the badge height less half the text height, which centres the text vertically.
        canvas.translate(
                (canvas.getWidth() - (width + outerMargin)) + (width / 2),
                outerMargin + (height / 2) - (badgeText.getHeight() / 2));
        badgeText.draw(canvas);
        canvas.restore();
    }

    private void drawModule(Canvas canvas) {
        // Lines wrap at the canvas width minus the left and right padding.
        int canvasWidth = canvas.getWidth() - this.getPaddingRight() - this.getPaddingLeft();

        // create the TextPaint
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        int textWidth = canvasWidth ;

        // Create the static layout
        StaticLayout staticLayout = StaticLayout.Builder.obtain(this.moduleName,
                        0,
                        this.moduleName.length(),
                        textPaint,
                        textWidth)
                .build();

        // canvas text position
        canvas.save();
        // The origin is offset by 50 by 40 raw pixels, whatever the padding and density.
        canvas.translate(
                50,
                40);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Lays out text in bold the same way as the module name, with its origin 120 px down instead
     * of 40.
     */
    private void drawText(Canvas canvas) {
        int canvasWidth = canvas.getWidth() - this.getPaddingRight() - this.getPaddingLeft();

        // create the TextPaint
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);

        // Calculate the width of the text
        int textWidth = canvasWidth ;

        // Create the static layout
        StaticLayout staticLayout = StaticLayout.Builder.obtain(this.text,
                0,
                this.text.length(),
                textPaint,
                textWidth)
                .build();

        // canvas text position
        canvas.save();
        canvas.translate(
                50,
                120);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Only stored; drawModule picks up the new name on the next draw.
     */
    public void setModuleName(String module) {
        this.moduleName = module;
    }

    /**
     * Resolves the resource id to a drawable immediately; the drawable also feeds onMeasure's
     * aspect ratio path.
     */
    public void setBackgroundImage(int backgroundImage) {
        this.backgroundImage = this.getResources().getDrawable(backgroundImage);
    }

    /**
     * The Boolean unboxes into the field, so a null argument throws.
     */
    public void setDisplayBadge(Boolean display) {
        this.displayBadge = display;
    }

    /**
     * The default size is 100 px. With no height constraint, the height follows the background's
     * aspect ratio: a width of 100 with a 200 x 300 drawable gives a ratio of 1.5 and a height of
     * 150. Without a backgroundImage, this path uses the default size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The result of the super call is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int defaultSize = 100;

        // The mode says whether the size is a fixed value, an upper bound, or has no constraint.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            // Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            width = Math.min(defaultSize, widthSize);
        } else {
            // Be whatever you want
            width = defaultSize;
        }

        // Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            height = Math.min(defaultSize, heightSize);
        } else if (backgroundImage == null) {
            height = defaultSize;
        } else {
            float aspectRatio = (float) backgroundImage.getIntrinsicHeight() / (float) backgroundImage.getIntrinsicWidth();
            // Uses the width already resolved above, so the width must be measured first.
            height = (int) (width * aspectRatio);
        }

        setMeasuredDimension(width, height);
    }
}

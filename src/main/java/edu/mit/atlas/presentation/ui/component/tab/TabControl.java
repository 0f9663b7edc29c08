/*
 * A custom view that draws a single tab: a fill with rounded top corners and the header text, bold
 * and centred. The fill uses the active colour when the tab is selected and the background colour
 * otherwise. A click tells the listener the header, then marks this tab selected and redraws it.
 * Nothing in this class clears the selection except setTabSelected, so unselecting sibling tabs is
 * left to the caller.
 */
package edu.mit.atlas.presentation.ui.component.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import edu.mit.atlas.R;

public class TabControl extends View {

    private boolean tabSelected;

    private String tabHeader;
    private int backgroundColor;
    private int activeColor;

    private ITabControlEvents events;

    public boolean isTabSelected() {
        return tabSelected;
    }

    /**
     * Invalidating triggers onDraw, so the fill switches between the active and background
     * colours.
     */
    public void setTabSelected(boolean tabSelected) {
        this.tabSelected = tabSelected;
        invalidate();
    }

    public TabControl(Context context) {
        super(context);
        init();
    }

    public TabControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TabControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the default colours and the click handling exist whichever
     * constructor inflates the view.
     */
    private void init() {
        backgroundColor = ContextCompat.getColor(getContext(), R.color.passSecondary);
        activeColor = ContextCompat.getColor(getContext(), R.color.colorWhite);
        // The listener runs before the flag is set, so inside onTabSelected this tab's
        // isTabSelected still returns the previous value.
        setOnClickListener(v -> {
            if (getEvents() != null)
                getEvents().onTabSelected(getTabHeader());
            setTabSelected(true);
        });
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawTabHeader(canvas);
    }

    private void drawTabHeader(@NonNull Canvas canvas) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Scales 16 by screen density to get 16dp in pixels; at density 2 this is 32 pixels.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
        textPaint.setColor(0xFF000000);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);

        int xPos = (canvas.getWidth() / 2);
        // Ascent is negative and descent positive, so subtracting their average centres the glyphs
        // vertically. For example, height 100, ascent -30 and descent 8 give 50 - (-22/2) = 61.
        int yPos = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)) ;
        canvas.drawText(getTabHeader(), xPos, yPos, textPaint);
    }
    private void drawBackground(@NonNull Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        if (isTabSelected())
            paint.setColor(activeColor);
        else
            paint.setColor(backgroundColor);

        // Uses 50-pixel radii, clamped inside roundedRect. Passing true rounds only the top
        // corners and leaves the bottom edge square.
        Path roundedRect = roundedRect(0, 0, getWidth(), getHeight(), 50, 50, true);
        canvas.drawPath(roundedRect, paint);
    }

    /**
     * Clamps the radii to between zero and half the size; for example, height 60 with ry 50 gives
     * ry 30, so the straight side segments have zero length. The path starts on the right edge
     * just below the top-right corner and runs counter-clockwise using relative moves.
     */
    private Path roundedRect(float left, float top, float right, float bottom, float rx, float ry, boolean conformToOriginalPosition) {
        Path path = new Path();
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        // Draws the top-right curve, the top edge, the top-left curve and the left side, ending ry
        // above the bottom-left corner.
        path.moveTo(right, top + ry);
        path.rQuadTo(0, -ry, -rx, -ry);
        path.rLineTo(-widthMinusCorners, 0);
        path.rQuadTo(-rx, 0, -rx, ry);
        path.rLineTo(0, heightMinusCorners);

        if (conformToOriginalPosition) {
            // Square bottom: goes down to the bottom-left corner, across the full width, then up
            // ry, which puts the pen back level with the end of the left side.
            path.rLineTo(0, ry);
            path.rLineTo(width, 0);
            path.rLineTo(0, -ry);
        } else {
            path.rQuadTo(0, ry, rx, ry);
            path.rLineTo(widthMinusCorners, 0);
            path.rQuadTo(rx, 0, rx, -ry);
        }

        // Goes up the right side to the start point; close then seals the outline.
        path.rLineTo(0, -heightMinusCorners);
        path.close();
        return path;
    }


    public String getTabHeader() {
        return tabHeader;
    }

    /**
     * Does not invalidate, so a new header appears only on the next redraw.
     */
    public void setTabHeader(String tabHeader) {
        this.tabHeader = tabHeader;
    }

    public ITabControlEvents getEvents() {
        return events;
    }

    public void setEvents(ITabControlEvents events) {
        this.events = events;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Overrides View.setBackgroundColor so it only stores the fill used by drawBackground, without
     * setting a background drawable or redrawing the view.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
    }
}

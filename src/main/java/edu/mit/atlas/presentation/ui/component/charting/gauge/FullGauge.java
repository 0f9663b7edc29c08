/*
 * Every setter stores its value and calls invalidate, so the next onDraw repaints from the current
 * fields; nothing is drawn outside onDraw. Each draw fits a square ring in the middle of the view,
 * inset by half the stroke. It paints the full background ring, then the value's arc from
 * startAngle in the colour chosen by getValueColor, then the optional dot, then the centred text.
 */
package edu.mit.atlas.presentation.ui.component.charting.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-circle gauge: a background ring, the value's arc in the colour of the range it falls in,
 * an optional dot at the value's end and a text in the centre.
 */
public class FullGauge extends View {
    /**
     * Checked in insertion order; ranges may overlap and are never sorted or removed.
     */
    private final List<Range> ranges = new ArrayList<>();
    private double minValue = 0;
    private double maxValue = 100;
    private double value = 0;
    /**
     * Degrees, as Canvas.drawArc takes them: 0 is the 3 o'clock position, and angles grow
     * clockwise.
     */
    private float startAngle = 0f;
    private boolean displayValuePoint = true;
    private String gaugeText = "";
    private float gaugeBGWidth = 20f;
    private int gaugeBackGroundColor = Color.LTGRAY;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public FullGauge(Context context) {
        this(context, null);
    }

    public FullGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    public void addRange(Range range) {
        ranges.add(range);
        invalidate();
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(double value) {
        this.value = value;
        invalidate();
    }

    public double getValue() {
        return value;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setDisplayValuePoint(boolean displayValuePoint) {
        this.displayValuePoint = displayValuePoint;
        invalidate();
    }

    public void setGaugeText(String gaugeText) {
        this.gaugeText = gaugeText == null ? "" : gaugeText;
        invalidate();
    }

    public String getGaugeText() {
        return gaugeText;
    }

    public void setGaugeBGWidth(float gaugeBGWidth) {
        this.gaugeBGWidth = gaugeBGWidth;
        invalidate();
    }

    public void setGaugeBackGroundColor(int color) {
        this.gaugeBackGroundColor = color;
        invalidate();
    }

    /** The colour of the first range that holds the value, or the background colour. */
    int getValueColor() {
        // Both ends are inclusive, so with ranges 0-50 and 50-100 a value of 50 takes the first
        // range's colour.
        for (Range r : ranges) {
            if (value >= r.getFrom() && value <= r.getTo()) {
                return r.getColor();
            }
        }
        return gaugeBackGroundColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 200x100 view with a 20 px stroke gives size 100 and an oval from (60,10) to
        // (140,90), so the stroke's outer edge just touches the top and bottom of the view.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float half = gaugeBGWidth / 2f;
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        oval.set(left, top, left + size - gaugeBGWidth, top + size - gaugeBGWidth);

        ringPaint.setStrokeWidth(gaugeBGWidth);
        ringPaint.setColor(gaugeBackGroundColor);
        canvas.drawArc(oval, 0, 360, false, ringPaint);

        double span = maxValue - minValue;
        // The value is clamped into 0..1 of the scale. With a 0-100 scale, a value of 25 sweeps 90
        // degrees and 150 sweeps 360. An empty or reversed scale gives a sweep of 0.
        double fraction = span <= 0 ? 0 : Math.max(0, Math.min(1, (value - minValue) / span));
        float sweep = (float) (360 * fraction);
        ringPaint.setColor(getValueColor());
        canvas.drawArc(oval, startAngle, sweep, false, ringPaint);

        if (displayValuePoint) {
            // The dot sits on the oval's path at the arc's end, and its radius of half the stroke
            // width makes it as wide as the ring.
            double angle = Math.toRadians(startAngle + sweep);
            float r = oval.width() / 2f;
            Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
            dot.setColor(Color.WHITE);
            canvas.drawCircle((float) (oval.centerX() + r * Math.cos(angle)),
                    (float) (oval.centerY() + r * Math.sin(angle)), half, dot);
        }

        textPaint.setTextSize(size / 6f);
        // Subtracting half of descent plus ascent (ascent is negative) puts the middle of the
        // text, not its baseline, at the centre; the text size is a sixth of the square.
        canvas.drawText(gaugeText, oval.centerX(), oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}

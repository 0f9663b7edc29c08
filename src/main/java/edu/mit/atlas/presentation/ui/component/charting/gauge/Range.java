package edu.mit.atlas.presentation.ui.component.charting.gauge;

/**
 * A stretch of a gauge's scale, from one value to another, drawn in one colour.
 */
public class Range {
    private double from;
    private double to;
    private int color = 0xFF9E9E9E;

    public double getFrom() {
        return from;
    }

    public void setFrom(double from) {
        this.from = from;
    }

    public double getTo() {
        return to;
    }

    public void setTo(double to) {
        this.to = to;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}

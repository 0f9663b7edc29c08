package edu.mit.atlas.presentation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import edu.mit.atlas.R;

/**
 * Row of dots with one highlighted. The dot spacing is scaled by density, and the radius follows
 * the view height.
 */
public class ProgressDots extends View {

    private int totalDots;
    private int activeIndex;

    private int dotRadius = 5;
    private int dotStep = 35;

    private int color;
    private int activeColor;
    private float scale = 0;

    public int getTotalDots() {
        return totalDots;
    }

    public void setTotalDots(int totalDots) {
        this.totalDots = totalDots;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    /**
     * Only this setter invalidates. A change made through setTotalDots shows on the next redraw.
     */
    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
        this.invalidate();
    }

    public ProgressDots(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.scale = this.getResources().getDisplayMetrics().density;

        if (attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.ProgressDots,
                    0, 0);


            try {
                this.totalDots = attributes.getInteger(R.styleable.ProgressDots_total_dots, 3);
                this.activeIndex = attributes.getInteger(R.styleable.ProgressDots_active_index, 0);
                this.color = attributes.getColor(R.styleable.ProgressDots_color, this.getContext().getColor(R.color.grayDark));
                this.activeColor = attributes.getColor(R.styleable.ProgressDots_active_color, this.getContext().getColor(R.color.grayBody));
            } finally {
                attributes.recycle();
            }
        } else {
            this.totalDots = 3;
            this.activeIndex = 0;

            this.color = this.getContext().getColor(R.color.grayDark);
            this.activeColor = this.getContext().getColor(R.color.grayBody);
        }

        // Converts the 35 dp step to pixels once per construction: 70 px at density 2.
        this.dotStep = (int) (this.dotStep * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // nothing to draw without a height
        if (this.getHeight() == 0) {
            return;
        }

        // The radius is a third of the height, so each dot fits vertically: a height of 30 gives a
        // radius of 10.
        this.dotRadius = this.getHeight() / 3;

        // paint to draw in-active dots
        Paint paint = new Paint();
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.FILL);

        // paint to draw active dot
        Paint activePaint = new Paint();
        activePaint.setColor(this.activeColor);
        activePaint.setStyle(Paint.Style.FILL);


        // calculate position where to draw the first dot
        if (this.getWidth() > 0 && this.totalDots > 0) {

            // calculated based on all available steps realized within the width that is set in half like the centre point,
            // then subtract all effective rendering space it will take excluding the overlapping space
            // and add back half a step so the row of dot centres sits evenly around the centre point
            int center = (this.getWidth() / 2)
                            - ((dotStep * this.totalDots) / 2)
                            + (dotStep / 2);

            // With a width of 300, a step of 70 and 3 dots, the first center is
            // 150 - 105 + 35 = 80. The next centers are 150 and 220.
            int topLeftX = center;
            int topLeftY = this.getHeight() / 2;

            for (int i = 1; i <= this.totalDots; i++) {
                // activeIndex is 1-based here, so index 0 highlights no dot.
                Paint dotPaint = (i == this.activeIndex)? activePaint: paint;
                // draw the point
                canvas.drawCircle(topLeftX, topLeftY, this.dotRadius, dotPaint);

                // update x to draw the next dot
                topLeftX += this.dotStep;
            }

        }
    }
}

/*
 * Card view that sizes itself from the measure specs it is given, then resizes its first child to
 * the same size. An exact spec is used as is, and an at-most spec is capped at 100 pixels. An
 * unspecified width defaults to 100, and an unspecified height follows the aspect ratio of the
 * ivBackground view's background drawable.
 */
package edu.mit.atlas.presentation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;

public class MenuItemView extends CardView {


    public MenuItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public MenuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(100, widthSize);
        } else {
            //Be whatever you want
            width = 100;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(100, heightSize);
        } else {
            //Keep the background's aspect ratio
            View v = findViewById(R.id.ivBackground);
            // Example: a 200 by 100 drawable gives a proportion of 0.5, so a width of 100 yields a
            // height of 50. The ivBackground view and its background must exist for this branch.
            int viewWidth = v.getBackground().getIntrinsicWidth();
            float proportion = (float)v.getBackground().getIntrinsicHeight() / viewWidth;
            height = (int) (width * proportion);
        }


        int measuredW = width;
        int measuredH = height;

        // The child's layout params change in a posted task, not during this measure pass. The
        // equality check stops the task from requesting another layout once the child already has
        // the measured size, so repeated measures settle.
        new ThreadPostUI().post(()->{
            View child = this.getChildAt(0);
            if(child != null) { // size the background image
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if(params.width != measuredW || params.height != measuredH) {
                    params.width = measuredW;
                    params.height = measuredH;
                    child.setLayoutParams(params);
                }
            }
        });

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

}

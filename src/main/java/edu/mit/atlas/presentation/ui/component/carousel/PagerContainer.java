package edu.mit.atlas.presentation.ui.component.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Frame that holds a carousel ViewPager. Children are not clipped, so the pages beside the
 * current one show at its sides. The pager is the first child from the layout, or one made here.
 */
public class PagerContainer extends FrameLayout {
    private ViewPager pager;

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getViewPager();
    }

    public ViewPager getViewPager() {
        if (pager == null) {
            if (getChildCount() > 0 && getChildAt(0) instanceof ViewPager) {
                pager = (ViewPager) getChildAt(0);
            } else {
                pager = new ViewPager(getContext());
                pager.setId(generateViewId());
                addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            pager.setClipChildren(false);
        }
        return pager;
    }
}

/*
 * Supplies a ViewPager with one page per layout resource ID in the given array. Each page is
 * inflated when the pager asks for it and removed when the pager discards it. The object handed
 * back to the pager is the inflated View itself, which is why isViewFromObject compares by
 * identity.
 */
package edu.mit.registration.core.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class WelcomeAdapter extends PagerAdapter {

    private LayoutInflater _layoutInflater;
    private int[] _layouts;

    public WelcomeAdapter(int[] layouts) {
        this._layouts = layouts;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        _layoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = _layoutInflater.inflate(_layouts[position], container, false);
        // Adding the page to the container is the adapter's job here, and destroyItem undoes it.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return this._layouts.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}

/*
 * Holds what one grid cell shows: a title, an icon string and an optional click listener.
 * GridItemAdapter reads these through the getters, and a null title hides the cell's title view.
 */
package edu.mit.atlas.presentation.ui.component;

import android.view.View;

public class GridItem {
    String title;
    String icon;
    View.OnClickListener onClickListener;

    public GridItem(String title, String icon) {
        this(title, icon, null);
    }

    public GridItem(String title, String icon, View.OnClickListener onClickListener) {
        this.title = title;
        this.icon = icon;
        this.onClickListener = onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}

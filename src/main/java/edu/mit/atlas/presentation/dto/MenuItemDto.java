/*
 * Plain mutable holder with no JSON mapping; each property has a getter and setter, and fields
 * left unset stay null, false or 0, except visibility.
 */
package edu.mit.atlas.presentation.dto;

import android.view.View;

/**
 * One card of the main screen's grid: its module name, title, background drawable, click action
 * and visibility (MenuAdapter shows only the visible ones).
 */
public class MenuItemDto {
    private String title;
    private boolean displayBadge;
    private String moduleName;
    /**
     * Holds a drawable resource id as an int; it is 0 when setBackground was never called.
     */
    private int background;
    /**
     * Stays null until setOnClickListener is called.
     */
    private View.OnClickListener onClickListener;
    /**
     * Starts as View.VISIBLE, so a new item shows unless setVisibility passes another View
     * constant such as View.GONE.
     */
    private int visibility = View.VISIBLE;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isDisplayBadge() { return displayBadge; }
    public void setDisplayBadge(boolean displayBadge) { this.displayBadge = displayBadge; }
    public String getModuleName() { return moduleName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public int getBackground() { return background; }
    public void setBackground(int background) { this.background = background; }
    public View.OnClickListener getOnClickListener() { return onClickListener; }
    public void setOnClickListener(View.OnClickListener onClickListener) { this.onClickListener = onClickListener; }
    public int getVisibility() { return visibility; }
    public void setVisibility(int visibility) { this.visibility = visibility; }
}

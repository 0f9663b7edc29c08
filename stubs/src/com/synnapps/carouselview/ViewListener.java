// STAND-IN: synnapps carouselview (not served by any registry).
package com.synnapps.carouselview;

import android.view.View;

/** Supplies the view of each carousel page. */
public interface ViewListener {
    View setViewForPosition(int position);
}

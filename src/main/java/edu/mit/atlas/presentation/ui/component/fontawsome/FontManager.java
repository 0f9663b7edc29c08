package edu.mit.atlas.presentation.ui.component.fontawsome;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Handle icon fonts.
 */
public class FontManager {
    /**
     * Path to font assets folder.
     */
    private static final String ROOT = "fonts/";

    /**
     * Font Awesome.
     */
    public static final String FONTAWESOME = ROOT + "Font Awesome 5 Pro-Regular-400.otf";

    /**
     * Create a typeface from a font asset.
     *
     * @param context Context to get assets from.
     * @param path    Path or filename of the font.
     * @return Typeface created from path.
     */
    public static Typeface getTypeface(Context context, String path) {
        // path is relative to the assets folder; for example, FONTAWESOME resolves to fonts/Font
        // Awesome 5 Pro-Regular-400.otf.
        return Typeface.createFromAsset(context.getAssets(), path);
    }
}

/*
 * A TextView that centres its text and draws it in one of several icon font faces stored in the
 * app's assets. The face comes from a style enum, which is set from a layout attribute index when
 * inflated, or later through setStyle. Each typeface lookup builds an asset path from the style
 * label and creates a new Typeface from assets.
 */
package edu.mit.atlas.presentation.ui.component.fontawsome;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import edu.mit.atlas.R;

public class IconTextView extends TextView {

    /** Path to font assets folder. */
    private static final String ROOT = "fonts/";

    private FontAwesomeStyle style;

    private Context context;

    public IconTextView(Context context) {
        super(context);
        this.context = context;
        style = FontAwesomeStyle.regular;
        createView();
    }

    public IconTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        TypedArray typedAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextView);
        // Reads the first attribute of the styleable set as an index. A missing attribute gives 0,
        // and any value outside 0 to 4 also maps to regular.
        style = FontAwesomeStyle.valueOfIndex(typedAttrs.getInt(0, 0));
        // The TypedArray must be recycled after its value is read and before anything else uses
        // the attributes.
        typedAttrs.recycle();
        createView();
    }

    public void setStyle(FontAwesomeStyle style) {
        this.style = style;
        this.setTypeface(getTypeface());
    }

    @Override
    public Typeface getTypeface() {
        // Overrides TextView's getter, so callers get a freshly created typeface for the current
        // style; for example, solid resolves to "fonts/Font Awesome 5 Pro-Solid-900.otf".
        String path = ROOT + style.label + ".otf";
        return Typeface.createFromAsset(this.context.getAssets(), path);
    }

    private void createView() {
        this.setGravity(Gravity.CENTER);
        this.setTypeface(getTypeface());

    }

    public enum FontAwesomeStyle {
        regular("Font Awesome 5 Pro-Regular-400"),
        brands("Font Awesome 5 Brands-Regular-400"),
        duotone("Font Awesome 5 Duotone-Solid-900"),
        light("Font Awesome 5 Pro-Light-300"),
        solid("Font Awesome 5 Pro-Solid-900");

        public final String label;

        FontAwesomeStyle(String label) {
            this.label = label;
        }

        /**
         * Searches the constants linearly by exact label and returns null when no label matches,
         * so callers must check the result.
         */
        public static FontAwesomeStyle valueOfLabel(String label) {
            for (FontAwesomeStyle e : values()) {
                if (e.label.equals(label)) {
                    return e;
                }
            }
            return null;
        }

        /**
         * Maps the layout attribute index to a style in declaration order, with regular as the
         * fallback for any unknown index.
         */
        public static FontAwesomeStyle valueOfIndex(int index) {
            switch (index) {
                case 0:
                    return regular;
                case 1:
                    return brands;
                case 2:
                    return duotone;
                case 3:
                    return light;
                case 4:
                    return solid;
                default:
                    return regular;
            }


        }

    }

}

package edu.mit.hui.icon

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import edu.mit.hui.R

/**
 * A TextView that draws its text (a Font Awesome code point such as "\uf15c") in the regular
 * Font Awesome font, for layouts written with Views.
 */
class Icon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        typeface = ResourcesCompat.getFont(context, R.font.font_awesome_5_pro_regular400)
    }
}

/*
 * Wraps the composable Badge in a view so it can sit in view-based layouts: each secondary
 * constructor runs the primary constructor, then hands BaseView.setViewContent a lambda that
 * renders the composable with the given arguments.
 */
package edu.mit.hui.badge

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import edu.mit.hui.base.BaseView

class Badge(context: Context) : BaseView(context) {
    /**
     * Only the text is passed on, so the colours and weight take the composable's defaults.
     */
    constructor(
        context: Context, text: String = ""
    ) : this(context) {
        setViewContent {
            Badge(text = text)
        }
    }
    constructor(
        context: Context, text: String = "", backgroundColor: Color, textColor: Color
    ) : this(context) {
        setViewContent {
            Badge(text = text, backgroundColor = backgroundColor, textColor = textColor)
        }
    }

    constructor(
        context: Context,
        text: String = "",
        backgroundColor: Color,
        textColor: Color,
        fontWeight: FontWeight
    ) : this(context) {
        setViewContent {
            Badge(
                text = text,
                backgroundColor = backgroundColor,
                textColor = textColor,
                fontWeight = fontWeight
            )
        }
    }
}

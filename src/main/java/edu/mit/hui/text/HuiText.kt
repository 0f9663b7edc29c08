/*
 * Wraps composable HuiText content in a BaseView so it can be created from an Android Context;
 * each constructor that takes text first runs the bare constructor, then hands the content to
 * setViewContent.
 */
package edu.mit.hui.text

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import edu.mit.hui.base.BaseView

class HuiText : BaseView {
    constructor(context: Context) : super(context)

    constructor(context: Context, text: String = "") : this (context) {
        setViewContent {
            HuiText(text)
        }
    }

    /**
     * Compose's Color(Long) reads textColor as a packed ARGB value, so 0xFF000000 gives opaque
     * black.
     */
    constructor(context: Context, text: String = "", textColor: Long) : this(context) {
        setViewContent {
            HuiText(text, color = Color(textColor))

        }
    }

    /**
     * Adds a font weight that applies to the whole string.
     */
    constructor(context: Context, text: String = "", textColor: Long, fontWeight: FontWeight) : this(context){
        setViewContent {
            HuiText(text, color = Color(textColor), fontWeight = fontWeight)
        }
    }
}

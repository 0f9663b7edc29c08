package edu.mit.hui.gridcard

import android.content.Context
import androidx.compose.ui.graphics.Color
import edu.mit.hui.base.BaseView

class GridCard: BaseView {
    constructor(context: Context): super(context) {

    }

    /**
     * A call with only a context picks the one-argument constructor, so no content is set; these
     * defaults apply only once another argument is passed.
     */
    constructor(
        context: Context,
        title: String = "",
        description: String = "",
        onClick: (() -> Unit)? = null
    ): this(context) {
        setViewContent {
            GridCard(title, description, onClick = onClick)
        }
    }

    constructor(
        context: Context,
        title: String = "",
        description: String = "",
        backgroundColor: Color,
        textColor: Color,
        icon: String,
        onClick: (() -> Unit)? = null
    ): this(context) {
        setViewContent {
            GridCard(
                title, description, backgroundColor, textColor, icon = icon,
                onClick = onClick)
        }
    }
}

/*
 * Draws an icon font glyph as centered text, either from Compose code through the FontAwesomeView
 * composable or from view code through the FontAwesomeView class. The class's full constructor
 * first runs the context-only constructor, then passes setViewContent a lambda that calls the
 * composable with its own arguments, so both paths render through the same Text call.
 */
package edu.mit.hui.fontawesome

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import edu.mit.hui.base.BaseView
import edu.mit.hui.theme.HuiColor

class FontAwesomeView: BaseView {
    companion object {
        val TAG = FontAwesomeView::class.simpleName
    }

    // ====================================================================================
    // INITIALIZERS
    // ====================================================================================
    constructor(context: Context): super(context)

    /**
     * Defaults here differ from the composable's: omitting iconColor gives Crimson here but Black
     * there; an empty icon draws empty text.
     */
    constructor(context: Context, icon: String = "", iconWeight: FontWeight = FontWeight.Normal, iconColor: Long = HuiColor.Crimson, iconSize: Int = 12): this(context) {
        this.setViewContent { FontAwesomeView(
            icon = icon,
            iconWeight = iconWeight,
            iconColor = iconColor,
            iconSize = iconSize
        ) }
    }
}

@Preview
@Composable
fun FontAwesomeViewPreview() {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The three glyphs sit side by side in growing sizes to compare weights; this first one
        // takes the Normal default.
        FontAwesomeView(icon = "\uf8f4", iconColor = HuiColor.Crimson, iconSize = 12)
        FontAwesomeView(icon = "\uf6b0", iconWeight = FontWeight.Light, iconColor = HuiColor.Success, iconSize = 24)
        FontAwesomeView(icon = "\uf061", iconWeight = FontWeight.Bold, iconColor = HuiColor.Danger, iconSize = 36)
    }
}

@Composable
fun FontAwesomeView(
    modifier: Modifier = Modifier,
    icon: String = "",
    iconWeight: FontWeight = FontWeight.Normal,
    iconColor: Long = HuiColor.Black,
    iconSize: Int = 12
) {
    // The Long goes straight to Color(Long), iconSize is read as sp (24 gives 24sp), and
    // iconWeight picks the font file in FontAwesomeFamily.
    Text(
        text = icon,
        modifier = modifier,
        color = Color(iconColor),
        fontSize = iconSize.sp,
        fontFamily = FontAwesomeFamily.fontAwesome,
        fontWeight = iconWeight,
        textAlign = TextAlign.Center
    )
}

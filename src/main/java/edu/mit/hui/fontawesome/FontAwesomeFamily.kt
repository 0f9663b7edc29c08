/*
 * Builds one shared Compose font family that maps each of nine weights to one of three bundled
 * icon font files, so choosing a weight chooses the icon style.
 */
package edu.mit.hui.fontawesome

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import edu.mit.hui.R

class FontAwesomeFamily {
    companion object {
        /**
         * Thin through Light use the light file, Normal through SemiBold the regular file, Bold
         * through Black the solid file; e.g. FontWeight.Medium (500) renders with the regular
         * file.
         */
        val fontAwesome = FontFamily(
            Font(R.font.font_awesome_5_pro_light, FontWeight.Thin),
            Font(R.font.font_awesome_5_pro_light, FontWeight.ExtraLight),
            Font(R.font.font_awesome_5_pro_light, FontWeight.Light),
            Font(R.font.font_awesome_5_pro_regular400, FontWeight.Normal),
            Font(R.font.font_awesome_5_pro_regular400, FontWeight.Medium),
            Font(R.font.font_awesome_5_pro_regular400, FontWeight.SemiBold),
            Font(R.font.font_awesome_5_pro_solid900, FontWeight.Bold),
            Font(R.font.font_awesome_5_pro_solid900, FontWeight.ExtraBold),
            Font(R.font.font_awesome_5_pro_solid900, FontWeight.Black)
        )
    }
}

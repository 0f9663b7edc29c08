package edu.mit.hui.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import edu.mit.hui.theme.FontSize
import edu.mit.hui.theme.HuiColor

/**
 * Body text of the library: black, normal weight and FontSize.Normal unless told otherwise.
 */
@Composable
fun HuiText(
    text: String,
    color: Color = Color(HuiColor.Black),
    fontWeight: FontWeight = FontWeight.Normal
) {
    Text(text = text, color = color, fontSize = FontSize.Normal.sp, fontWeight = fontWeight)
}

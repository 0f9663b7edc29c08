package edu.mit.hui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Composites the masked color over white using its alpha and returns the opaque ARGB value.
 */
fun blendAlpha(colorSource: Long, alphaSource: Long): Long {
    // The AND keeps the lower of each byte pair, so with an opaque color and Opacity75 the alpha
    // becomes 0xC0 and RGB is kept.
    val color = Color(colorSource and alphaSource)
    val alpha = color.alpha
    // The background is white, so each channel is c*a + 1*(1-a).
    val oneMinusA = 1.0f - alpha
    return Color(
        (oneMinusA + color.red * alpha),
        (oneMinusA + color.green * alpha),
        (oneMinusA + color.blue * alpha),
        1.0f
    ).toArgb().toLong()
}

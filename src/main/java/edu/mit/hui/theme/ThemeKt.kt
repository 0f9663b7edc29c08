/*
 * Builds Material color palettes from HuiColor values and wraps content in MaterialTheme with the
 * shared Typography and Shapes. The dark and light wrappers pass a fixed flag to HuiJetpackTheme,
 * whose flag otherwise defaults to the system setting. The test wrapper skips that choice and
 * always applies the crimson palette. In each palette, the secondary colors are the primary masked
 * with Opacity75 and flattened over white by blendAlpha.
 */
package edu.mit.hui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val DarkColorPalette = darkColors(
    primary = Color(HuiColor.White),
    primaryVariant = Color(HuiColor.White),
    secondary = Color(blendAlpha(HuiColor.White, HuiColor.Opacity75)),
    secondaryVariant = Color(blendAlpha(HuiColor.White, HuiColor.Opacity75))
)

/**
 * Example: Astronaut 0x20447D at alpha 0.753 over white gives red 0.247 + 0.125 × 0.753 ≈ 0.342,
 * so the secondary is about 0x57729D.
 */
private val LightColorPalette = lightColors(
    primary = Color(HuiColor.Astronaut),
    primaryVariant = Color(HuiColor.Astronaut),
    secondary = Color(blendAlpha(HuiColor.Astronaut, HuiColor.Opacity75)),
    secondaryVariant = Color(blendAlpha(HuiColor.Astronaut, HuiColor.Opacity75))
)

private val TestColorPalette = lightColors(
    primary = Color(HuiColor.Crimson),
    primaryVariant = Color(HuiColor.Crimson),
    secondary = Color(blendAlpha(HuiColor.Crimson, HuiColor.Opacity75)),
    secondaryVariant = Color(blendAlpha(HuiColor.Crimson, HuiColor.Opacity75))
)

@Composable
fun HuiJetpackDarkTheme(content: @Composable () -> Unit) {
    HuiJetpackTheme(
        darkTheme = true,
        content = content
    )
}

@Composable
fun HuiJetpackLightTheme(content: @Composable () -> Unit) {
    HuiJetpackTheme(
        darkTheme = false,
        content = content
    )
}

@Composable
fun HuiJetpackTestTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = TestColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}

/**
 * The default reads the system dark-mode setting during composition, so callers that omit
 * darkTheme follow it.
 */
@Composable
fun HuiJetpackTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    val colorPalette = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}

/*
 * Holds the app's palette as ARGB values: each Color is turned into an Int by toArgb and widened
 * to Long, so colors with alpha 0x80 or more, such as Black, come out negative. The Long form is
 * what blendAlpha and the theme palettes take. Opaque colors are used directly. The Opacity values
 * serve as masks for blendAlpha, which ANDs them with a color.
 */
package edu.mit.hui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

class HuiColor {
    companion object {

        @JvmField
        val Black = Color(0xFF000000).toArgb().toLong()
        @JvmField
        val White = Color(0xFFFFFFFF).toArgb().toLong()
        /**
         * Zero alpha, so blendAlpha with it as mask yields plain white.
         */
        @JvmField
        val Transparent = Color(0x00000000L).toArgb().toLong()

        /**
         * #E1E6EC
         */
        @JvmField
        val Mystic = Color(0xFFE1E6EC).toArgb().toLong()

        /**
         * #FF8A00
         */
        @JvmField
        val Danger = Color(0xFFFF8A00).toArgb().toLong()

        /**
         * #029600
         */
        @JvmField
        val Success = Color(0xFF029600).toArgb().toLong()

        /**
         * #62FF60
         */
        @JvmField
        val SuccessAccent = Color(0xFF62FF60).toArgb().toLong()

        /**
         * #20447D
         */
        @JvmField
        val Astronaut = Color(0xFF20447D).toArgb().toLong()

        /**
         * #0A7AFF
         */
        @JvmField
        val Neptune = Color(0xFF0A7AFF).toArgb().toLong()
        @JvmField
        val NeptuneAccent = Color(0xFF25D8FF).toArgb().toLong()

        /**
         * #19494B
         */
        @JvmField
        val Gable = Color(0xFF19494B).toArgb().toLong()

        /**
         * #339CA2
         */
        @JvmField
        val Keppel = Color(0xFF339CA2).toArgb().toLong()
        @JvmField
        val KeppelAccent = Color(0xFF4FDED5).toArgb().toLong()

        /**
         * #E3124B
         */
        @JvmField
        val Crimson = Color(0xFFE3124B).toArgb().toLong()
        @JvmField
        val CrimsonAccent = Color(0xFFFF5886).toArgb().toLong()

        /**
         * ANDing an opaque color with 0xC0FFFFFF keeps its RGB and sets alpha to 192/255, about
         * 0.753; the lower steps work the same with alphas 0x80, 0x40 and 0x1A.
         */
        @JvmField
        val Opacity75 = Color(0xC0FFFFFF).toArgb().toLong()
        @JvmField
        val Opacity50 = Color(0x80FFFFFF).toArgb().toLong()
        @JvmField
        val Opacity25 = Color(0x40FFFFFFL).toArgb().toLong()
        @JvmField
        val Opacity10 = Color(0x1AFFFFFFL).toArgb().toLong()
    }
}

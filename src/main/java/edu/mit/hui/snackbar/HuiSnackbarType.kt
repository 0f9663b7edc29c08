/*
 * Bundles a snackbar's prefix tag, its background and text colors as Long values, and its icon
 * glyph. The companion holds four shared presets, and default uses only the constructor defaults.
 */
package edu.mit.hui.snackbar

import edu.mit.hui.theme.HuiColor

class HuiSnackbarType(
    val prefix: String = "",
    val backgroundColor: Long = HuiColor.White,
    val textColor: Long = HuiColor.Black,
    val icon: String = "\uf021"
) {
    companion object {
            val default =  HuiSnackbarType()
            val good =  HuiSnackbarType(":good:", HuiColor.Success, HuiColor.White, "\uf058")
            val warning =  HuiSnackbarType(":warning:", HuiColor.Danger, HuiColor.White, "\uf071")
            val error =  HuiSnackbarType(":error:", HuiColor.Crimson, HuiColor.White, "\uf06a")
    }
}

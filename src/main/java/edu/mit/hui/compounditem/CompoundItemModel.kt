/*
 * Holds the text, colors, icons and styling for one compound item, plus an optional untyped
 * payload of the caller's choosing.
 */
package edu.mit.hui.compounditem

import androidx.compose.ui.text.font.FontWeight
import edu.mit.hui.theme.HuiColor

/**
 * Colors are stored as Long values, and the default border color is the bitwise AND of two theme
 * constants.
 */
data class CompoundItemModel(
    val title: String,
    val description: String,
    val backgroundColor: Long,
    val borderColor: Long = HuiColor.Opacity50 and HuiColor.Black,
    val icon: String,
    val iconColor: Long,
    val iconWeight: FontWeight = FontWeight.Normal,
    val cornerRadius: Int = 0,
    val disclosureIcon: String,
    val disclosureIconColor: Long,
    val variant: CompoundItemVariant = CompoundItemVariant.Normal,
    val userObject: Any? = null
)

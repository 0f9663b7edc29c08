/*
 * Defines rounded-corner shapes of 4, 8 and 12 dp, and a Material Shapes set whose small, medium
 * and large slots all use the 4 dp corner.
 */
package edu.mit.hui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val roundedCornerSmall = RoundedCornerShape(4.dp)
val roundedCornerNormal = RoundedCornerShape(8.dp)
val roundedCornerLarge = RoundedCornerShape(12.dp)

val Shapes = Shapes(
    small = roundedCornerSmall,
    medium = roundedCornerSmall,
    large = roundedCornerSmall
)

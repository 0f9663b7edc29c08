/*
 * Draws a horizontal row of numbered 24dp circular badges, one per step, with steps up to
 * currentItemIndex filled in the chosen color and the rest in translucent black. Two preview
 * functions call it with fixed values.
 */
@file:JvmName("ProgressStepperKt")

package edu.mit.hui.progressstepper

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import edu.mit.hui.theme.HuiColor

@Composable
fun ProgressStepper(currentItemIndex: Int, totalItems: Int, selectedColor: Long = HuiColor.Neptune, showText: Boolean = true) {
    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Steps are numbered from 1, so with currentItemIndex 2 of 10, badges 1 and 2 are filled.
        // A totalItems of zero or less gives an empty range, and nothing is drawn.
        for (index in 1..totalItems) {
            Box(modifier = Modifier.size(24.dp)) {
                // A 12dp corner radius on a 24dp box makes the background a circle.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = if (index <= currentItemIndex) {
                                Color(selectedColor)
                            } else {
                                // Unreached steps use HuiColor.Black bitwise-anded with
                                // HuiColor.Opacity25.
                                Color(HuiColor.Black and HuiColor.Opacity25)
                            },
                            shape = RoundedCornerShape(12.dp)
                    )
                )
                // The label sits centered over the background in the same Box.
                if (showText) {
                    Text(
                        text = "$index",
                        modifier = Modifier.align(Alignment.Center),
                        color = if (index <= currentItemIndex) {
                            Color(HuiColor.White)
                        } else {
                            Color(HuiColor.Black and HuiColor.Opacity50)
                        },
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The gap goes only between badges, so 3 steps give 2 gaps.
            if (index != totalItems) {
                Spacer(modifier = Modifier.width(width = 6.dp))
            }
        }
    }
}

@Composable
fun ProgressStepperPreview() {
    ProgressStepper(currentItemIndex = 2, totalItems = 10, showText = false)
}

@Composable
fun ProgressStepperPreviewColor() {
    // Draws 6 numbered steps with the first 4 in crimson.
    ProgressStepper(4, 6, selectedColor = HuiColor.Crimson)
}

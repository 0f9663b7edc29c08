/*
 * Draws an animated ring chart with a legend, usable either as a classic Android view through the
 * class or directly as a composable. The view constructor only hands its arguments to the
 * composable through setViewContent. The composable keeps one remembered target angle and one
 * animated angle per list entry. The canvas sets each target while drawing and draws each arc from
 * the current animated value. Clicking an enabled legend row changes the remembered selection,
 * which the centre label shows.
 */
package edu.mit.hui.infocard.chart

import android.content.Context
import edu.mit.hui.base.BaseView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Displays a Pie Chart. The input is a list of models [HuiChartInfoCardModel].
 *
 * @param selected: the selected slice
 * @param items: the data
 */
class HuiPieChartInfoCard: BaseView {

    constructor(context: Context): super(context)

    /**
     * Renders through the composable function of the same name; enabled becomes enable.
     * Omitted items default to an empty list.
     */
    constructor(
        context: Context,
        selected: HuiChartInfoCardModel,
        items: MutableList<HuiChartInfoCardModel> = mutableListOf(),
        enabled: Boolean
    ) : this(context) {

        setViewContent {
            HuiPieChartInfoCard(
                list = items,
                select = selected,
                enable = enabled
            )
        }
    }


}

@Composable
fun HuiPieChartInfoCard(
    list: List<HuiChartInfoCardModel>,
    select: HuiChartInfoCardModel,
    startAngle: Float = 270f,
    strokeWidth: Dp = 36.dp,
    enable: Boolean,
    animDuration: Int = 1000
) {

    val disableColor = Color(0xFFB2B2B2)
    // Remembered without a key, so `select` only sets the initial selection; later values passed
    // in are ignored once legend clicks have taken over.
    val selectedStatus = remember { mutableStateOf(select) }
    
    val targetValues = mutableListOf<MutableState<Float>>()
    val animateFloats = mutableListOf<State<Float>>()
    list.forEach { model ->
        val targetValue = remember {
            // Starting at zero makes each arc grow from nothing to its target on first display.
            mutableStateOf(0f)
        }

        // Tweens from the current sweep towards whatever the target holds, over animDuration
        // milliseconds.
        val animatedFloat = animateFloatAsState(
            targetValue = targetValue.value, animationSpec = tween(animDuration)
        )

        // Both lists are filled in the same order, so one index addresses a slice's target and its
        // animation together.
        targetValues.add(targetValue)
        animateFloats.add(animatedFloat)
    }

    Column(
        Modifier
            .clickable {}
    ) {

        Box(
            modifier = Modifier.size(280.dp)
        ) {

            // The stroke is centred on the arc path, so half of it (18dp at the default width)
            // reaches into the 40dp padding instead of being cut off.
            Canvas(
                modifier = Modifier
                    .aspectRatio(1f)
                    .padding(40.dp),
                onDraw = {

                    var currScale = 1.0f

                    (list.map {
                        it.copy()
                    } as MutableList<HuiChartInfoCardModel>).apply {
                        // After reversing, index 0 is the last entry, and its arc is drawn first,
                        // so the earlier entries paint over it.
                        reverse()
                    }.forEachIndexed { index, model ->

                        // Each arc sweeps the remaining share of a 300-degree ring, drawn from the last slice
                        targetValues[index].value = currScale * 300

                        val arcColor = if (enable) {
                            Color(model.color)
                        } else {
                            disableColor
                        }

                        // Reading the animated state here redraws the canvas on every animation
                        // frame, and the next draw writes the same target again.
                        val endAngle = animateFloats[index].value
                        // Converts using the draw scope's density, so the ring thickness keeps the
                        // same dp on every screen.
                        val pxStrokeWidth = strokeWidth.toPx()

                        val stroke = Stroke(width = pxStrokeWidth, cap = StrokeCap.Round)

                        // Every arc starts at the same angle (270 is the top, sweeping clockwise)
                        // and only the sweeps differ, so each entry's visible band is the part its
                        // shorter successor leaves uncovered.
                        drawArc(
                            color = arcColor,
                            startAngle = startAngle,
                            sweepAngle = endAngle,
                            useCenter = false,
                            size = Size(size.width, size.height),
                            style = stroke
                        )

                        // With the preview slices reversed to 0.2, 0.15, 0.15, 0.5, the targets
                        // become 300, 240, 195 and 150 degrees, leaving a 60-degree gap at the end
                        // of the ring.
                        currScale -= model.slice
                    }
                }
            )

            // Overlays the centre text on the ring, inside the same 280dp box.
            Column(
                modifier = Modifier
                    .aspectRatio(1f)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // This text is fixed and not taken from the data.
                Text(
                    "001",
                    color = if (enable) Color.Black else disableColor,
                    fontSize = 34.sp,
                )

                Text(
                    selectedStatus.value.label,
                    color = if (enable) Color(0xFF808080) else disableColor,
                    fontSize = 14.sp,
                )
            }
        }

        // The legend keeps the list's own order, not the reversed drawing order.
        list.forEach { model ->

            val rowModifier = if (enable) {
                (Modifier.clickable {
                    if (enable) {
                        // Changes only the centre label; the arcs do not depend on the selection.
                        selectedStatus.value = model
                    }
                })
            } else Modifier

            Row(
                modifier = rowModifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                Spacer(Modifier.width(18.dp))

                // Colour dot matching the entry's arc, or grey when disabled.
                Box(
                    Modifier
                        .size(18.dp)
                        .background(
                            color = if (enable) Color(model.color)
                            else disableColor, shape = CircleShape
                        )
                )

                Spacer(Modifier.width(16.dp))

                Text(
                    model.label,
                    color = if (enable) Color.Black else disableColor
                )
            }

            Spacer(Modifier.height(10.dp))
        }
    }
}

@Preview
@Composable
fun PreviewHuiPieChartInfoCard(
    enabled: Boolean = true
) {

    // The four fractions sum to 1.0, so every slice gets a visible band.
    val legendItem1 = HuiChartInfoCardModel("Legend Item 1", 0.5f, 0xFFE3124B)
    val legendItem2 = HuiChartInfoCardModel("Legend Item 2", 0.15f, 0xFFED511A)
    val legendItem3 = HuiChartInfoCardModel("Legend Item 3", 0.15f, 0xFF029600)
    val legendItem4 = HuiChartInfoCardModel("Legend Item 4", 0.2f, 0xFF0A7AFF)

    val list = mutableListOf(
        legendItem1,
        legendItem2,
        legendItem3,
        legendItem4
    )

    // Selecting the first item makes the centre label start as "Legend Item 1".
    val selectedItem = legendItem1

    HuiPieChartInfoCard(
        list = list, select = selectedItem, enable = enabled
    )
}

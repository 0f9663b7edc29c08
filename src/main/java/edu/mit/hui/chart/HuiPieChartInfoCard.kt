/*
 * Draws overlapping animated arcs, one per chart item, with a centre label for the selected item
 * and a legend row beneath for each item. Each item gets a remembered target angle and an animated
 * angle, paired by position. The Canvas sets the targets while drawing and reads the animated
 * values, so the arcs grow from zero to their final sweeps. Tapping a legend row stores that item
 * as the selection, which recomposes the centre label. When disabled, one fixed color replaces
 * every color and the legend rows stop being clickable.
 */
package edu.mit.hui.chart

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * This class represents a pie chart with an information card that represents the selected chart slice.
 * It can be enabled or disabled.
 */
class HuiPieChartInfoCard(context: Context) : BaseView(context) {
    /**
     * Lets the chart be used as a View: the items are copied into a mutable list and handed, with
     * the selection and the enabled flag, to the composable through setViewContent.
     */
    constructor(
        context: Context,
        selected: HuiChartInfoCardModel,
        items: List<HuiChartInfoCardModel> = ArrayList(),
        enabled: Boolean,
    ) : this(context) {
        setViewContent {
            HuiPieChartInfoCard(list = items.toMutableList(), select = selected, enable = enabled)
        }
    }
}

/**
 * this composable is for showing a pie chart with some info texts
 * @param list is a MutableList<HuiChartInfoCardModel>, the items drawn as slices and listed as labels
 * @param select which represents:
 *        the initial selection, whose label is shown in the middle of the chart
 * @param startAngle is the angle where the arcs of the pie chart start
 * @param strokeWidth is for configuring how is going to be the line
 * @param enable is used to disable the component
 * @param animDuration is the duration of the slice animation, in milliseconds
 */
@Composable
fun HuiPieChartInfoCard(
    list: MutableList<HuiChartInfoCardModel>,
    select: HuiChartInfoCardModel,
    startAngle: Float = 270f,
    strokeWidth: Dp = 36.dp,
    enable: Boolean,
    animDuration: Int = 1000
) {
    // Remembered without a key, so select only sets the first selection; later values of the
    // parameter are ignored, and only legend taps change it.
    val selectedItem = remember {
        mutableStateOf(
            select
        )
    }

    val disableColor = Color(0xFFB2B2B2)

    val listTargets = mutableListOf<MutableState<Float>>()
    val listAnimations = mutableListOf<State<Float>>()

    // Creates one remembered target starting at 0 and one tween animation toward it for each item;
    // both lists are rebuilt in the same order on every composition, so index i in each refers to
    // the same slot.
    list.forEach { _ ->
        listTargets += remember { mutableStateOf(0F) }
        listAnimations += animateFloatAsState(
            targetValue = listTargets.last().value,
            animationSpec = tween(durationMillis = animDuration)
        )
    }

    Column(
        modifier = Modifier
            .clickable { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .size(280.dp),
            contentAlignment = Alignment.TopStart
        ) {

            Canvas(
                modifier = Modifier
                    .aspectRatio(1f)
                    .padding(40.dp)
            ) {
                // Holds the share of the ring still remaining; it starts at 1 and drops by each
                // item's slice after that item's arc is drawn.
                var totalSlices = 1f
                // Arcs are drawn from the last item to the first, each sweeping the remaining share
                val sliceList = (list.map { it.copy() } as MutableList<HuiChartInfoCardModel>).apply { reverse() }
                // Each arc starts at startAngle with a target sweep of 300 times the remaining
                // share, so later arcs are shorter and drawn on top, and each item's visible part
                // is 300 times its slice. With the preview's slices reversed (0.2, 0.15, 0.15,
                // 0.5), the targets are 300, 240, 195 and 150; the first item covers 0 to 150 and
                // item 2 shows 150 to 195.
                sliceList.forEachIndexed { index, chartItemModel ->
                    listTargets[index].value = 300 * totalSlices

                    // disableColor replaces each item's own color when enable is false.
                    val color = if (enable) Color(chartItemModel.color) else disableColor
                    drawArc(
                        color = color,
                        startAngle = startAngle,
                        sweepAngle = listAnimations[index].value,
                        useCenter = false,
                        size = this.size,
                        style = Stroke(
                            width = strokeWidth.toPx(),
                            cap = StrokeCap.Round
                        )
                    )
                    totalSlices -= chartItemModel.slice
                }
            }

            // This Column contains the informative texts
            Column(
                modifier = Modifier
                    .aspectRatio(1f)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The large centre text is the fixed string "001"; only the smaller label below it
                // follows the selection.
                Text(
                    text = "001",
                    color = if (enable) Color.Black else disableColor,
                    fontSize = 34.sp
                )

                // Reads selectedItem, so a legend tap recomposes this text with the tapped item's
                // label.
                Text(
                    text = selectedItem.value.label,
                    color = if (enable) Color(0xFF808080) else disableColor,
                    fontSize = 14.sp
                )
            }
        }


        // Color informative labels
        list.forEach { chartItemModel ->
            Row(
                modifier = if (enable) Modifier
                    .clickable {
                        // Stores the same model instance taken from list, so the centre shows its
                        // label; the clickable modifier is attached only when the chart is
                        // enabled.
                        if (enable)
                            selectedItem.value = chartItemModel
                    } else Modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(
                    modifier = Modifier
                        .width(18.dp)
                )
                // The legend swatch uses the same color as the item's arc, or disableColor when
                // disabled.
                Box(
                    modifier = Modifier
                        .size(18.dp)
                        .background(
                            color = if (enable) Color(chartItemModel.color) else disableColor,
                            shape = CircleShape
                        )
                )
                Spacer(
                    modifier = Modifier
                        .width(16.dp)
                )
                Text(
                    text = chartItemModel.label,
                    color = if (enable) Color.Black else disableColor,
                )
            }
            // Adds a 10 dp gap below every legend row, including the last.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

@Preview
@Composable
fun PreviewHuiPieChartInfoCard(enabled: Boolean = true) {
    // The preview's slices sum to 1, and the first item is also the initial selection, so the
    // centre label starts as Legend Item 1.
    val firstItem = HuiChartInfoCardModel(
        "Legend Item 1",
        0.5f,
        0xFFE3124B
    )
    HuiPieChartInfoCard(
        list = mutableListOf(
            firstItem,
            HuiChartInfoCardModel("Legend Item 2", 0.15f, 0xFFED511A),
            HuiChartInfoCardModel("Legend Item 3", 0.15f, 0xFF029600),
            HuiChartInfoCardModel("Legend Item 4", 0.2f, 0xFF0A7AFF)
        ),
        select = firstItem,
        enable = enabled
    )
}

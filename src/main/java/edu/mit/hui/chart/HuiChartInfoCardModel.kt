package edu.mit.hui.chart

/**
 * This class represent a slice from the chart. It contains the label, slice percentage
 * and the color of the slice.
 */
data class HuiChartInfoCardModel(
    val label: String,
    val slice: Float,
    val color: Long,
)

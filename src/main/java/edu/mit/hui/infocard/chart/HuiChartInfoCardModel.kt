/*
 * Holds one pie-chart entry: its legend label, its fraction of the ring, and an ARGB colour value.
 */
package edu.mit.hui.infocard.chart

data class HuiChartInfoCardModel(
    val label: String,
    val slice: Float,
    val color: Long
)

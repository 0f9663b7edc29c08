package edu.mit.hui.chart

import android.content.Context

import edu.mit.hui.base.BaseView

/**
 * This class represents a pie chart with an information card that represents the selected chart slice.
 * It can be enabled or disabled.
 */
class HuiPieChartInfoCard(context: Context) : BaseView(context) {
    /**
     * Items default to an empty list, and selected is never checked against them.
     */
    constructor(
        context: Context,
        selected: HuiChartInfoCardModel,
        items: List<HuiChartInfoCardModel> = ArrayList(),
        enabled: Boolean,
    ) : this(context) {
        setViewContent {
            HuiPieChartInfoCard(items = items, selected = selected, enabled = enabled)
        }
    }
}

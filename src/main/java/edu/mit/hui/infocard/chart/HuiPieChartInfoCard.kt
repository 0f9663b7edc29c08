package edu.mit.hui.infocard.chart

import android.content.Context
import edu.mit.hui.base.BaseView

/**
 * Displays a Pie Chart. The input is a list of models [HuiChartInfoCardModel].
 *
 * @param selected: the selected slice
 * @param items: the data
 */
class HuiPieChartInfoCard: BaseView {

    constructor(context: Context): super(context)

    /**
     * Renders through the composable function of the same name; enabled becomes hasExplosiveSlice.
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
                data = items,
                selected = selected,
                hasExplosiveSlice = enabled
            )
        }
    }


}

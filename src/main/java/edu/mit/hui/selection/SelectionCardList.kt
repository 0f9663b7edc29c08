package edu.mit.hui.selection

import android.content.Context
import edu.mit.hui.base.BaseView

class SelectionCardList(
    context: Context,
    list: List<SelectionCardModel>,
    initial: SelectionCardModel? = null
) : BaseView(context) {

    /**
     * Holds initial until the user picks a card, then each pick from the content callback replaces
     * it.
     */
    public var selectedItem: SelectionCardModel? = initial

    init {
        setViewContent {
            SelectionCardList(
                list,
                initial
            ) { item ->
                this.selectedItem = item
            }
        }
    }

}

/*
 * View wrapper around the composable item list that keeps the last clicked model.
 */
package edu.mit.hui.compounditem

import android.content.Context
import edu.mit.hui.base.BaseView

class CompoundItemList(
    context: Context,
    list: List<CompoundItemModel>,
    onClick: ((CompoundItemModel) -> Unit)? = null
) : BaseView(context) {

    var selectedItem: CompoundItemModel? = null

    init {
        setViewContent {
            CompoundItemList(list = list) {
                // Set before the optional callback runs, and stays null until the first click.
                selectedItem = it
                if (onClick != null) onClick(it)
            }
        }
    }
}

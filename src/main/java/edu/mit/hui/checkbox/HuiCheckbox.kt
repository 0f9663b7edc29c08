/*
 * Lets view-based layouts host the HuiCheckbox composable, passing the given view model and click
 * callback into setViewContent from the secondary constructor.
 */
package edu.mit.hui.checkbox

import android.content.Context
import edu.mit.hui.base.BaseView

class HuiCheckbox : BaseView {
    companion object {
        val TAG = HuiCheckbox::class.simpleName
    }

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        viewModel: HuiCheckboxViewModel,
        onClick: (Boolean) -> Unit = {}
    ) :
            this(context) {
        setViewContent {
            HuiCheckbox(viewModel, onClick = onClick)
        }
    }
}

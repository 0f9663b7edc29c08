package edu.mit.hui.button

import android.content.Context

import edu.mit.hui.base.BaseView

class HuiButton(context: Context) : BaseView(context) {
    companion object {
        val TAG = HuiButton::class.simpleName
    }

    constructor(context: Context, viewModel: HuiButtonViewModel, onClick: () -> Unit = {}) : this(
        context
    ) {

        setViewContent {
            // Named arguments without a context match a HuiButton function, not this class's
            // constructors.
            HuiButton(viewModel = viewModel, onClick = onClick)
        }
    }

}

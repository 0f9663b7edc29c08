package edu.mit.hui.complexrow

import android.content.Context
import edu.mit.hui.base.BaseView

class ComplexRowList(context: Context, list: List<ComplexRowModel>): BaseView(context) {

    init {
        setViewContent {
            // These named arguments match no constructor parameter, so this call resolves to a
            // same-named composable, not to this class.
            ComplexRowList(
                list = list,
                onClickComplexRow = { item -> selectedItem = item }
            )
        }
    }

    /**
     * This initializer runs after the init block, but it is only written later, on clicks.
     */
    var selectedItem: ComplexRowModel? = null
}

package edu.mit.hui.huifield

import android.content.Context
import edu.mit.hui.base.BaseView

class HuiField: BaseView {
    constructor(context: Context): super(context) {

    }

    /**
     * A call with only a context resolves to the one-argument constructor, which leaves the view
     * without content.
     */
    constructor(
        context: Context,
        title: String = "",
        description: String = ""
    ): this(context) {
        setViewContent {
            HuiField(title, description)
        }
    }

    constructor(
        context: Context,
        title: String = "",
        description: String = "",
        icon: String
    ): this(context) {
        setViewContent {
            HuiField(title, description)
        }
    }
}

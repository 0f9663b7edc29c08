/*
 * Wraps the HuiSnackbar composable in a BaseView. The bare constructor sets no content, while the
 * other two delegate to it and then set the composable with the given type and text.
 */
package edu.mit.hui.snackbar

import android.content.Context
import edu.mit.hui.base.BaseView

class HuiSnackbar : BaseView {
    
    constructor(context: Context) : super(context)
    
    constructor(context: Context, text:String = ""): this(context){
        setViewContent {
            HuiSnackbar(text = text)
        }
    }
    
    constructor(context: Context, huiSnackbarType: HuiSnackbarType = HuiSnackbarType.default, text:String = "") : this(context) {
        setViewContent {
            HuiSnackbar(huiSnackbarType, text)
        }
    }
}

/*
 * Shows the composable stepper as a BaseView: the secondary constructor runs the primary one, then
 * supplies content that draws the stepper.
 */
package edu.mit.hui.progressstepper

import android.content.Context
import edu.mit.hui.base.BaseView
import edu.mit.hui.theme.HuiColor

class ProgressStepper (context: Context): BaseView(context) {
    constructor(
        context: Context,
        currentItemIndex: Int,
        totalItems: Int,
        selectedColor: Long = HuiColor.Neptune,
        showText: Boolean = true
    ): this(context)
    {
        // The lambda calls the top-level composable with the same four arguments.
        setViewContent {
            ProgressStepper(currentItemIndex, totalItems, selectedColor, showText)
        }
    }
}

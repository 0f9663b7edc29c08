/*
 * Wraps the composable header in a BaseView for view-based callers: constructor arguments seed a
 * DashboardHeaderViewModel, the init block hands setViewContent a lambda drawing that model, and
 * each property reads and writes the model's state, so assigned values reach the composable.
 */
package edu.mit.hui.dashboard

import android.content.Context
import edu.mit.hui.base.BaseView

class DashboardHeader(
    context: Context,
    title: String = "",
    name: String = "",
    imageUri: String = ""
): BaseView(context)
{
    /**
     * Declared above the init block because initializers run in source order and the content
     * lambda reads this model.
     */
    private val viewModel = DashboardHeaderViewModel(title, name, imageUri)

    init
    {
        setViewContent {
            DashboardHeader(viewModel)
        }
    }

    var title : String = title
        get() = viewModel.title.value
        set(value) {
            viewModel.title.value = value
            field = value
        }

    var name : String = name
        get() = viewModel.name.value
        set(value) {
            viewModel.name.value = value
            field = value
        }

    var imageUri : String = imageUri
        get() = viewModel.uri.value
        set(value) {
            viewModel.uri.value = value
            field = value
        }
}

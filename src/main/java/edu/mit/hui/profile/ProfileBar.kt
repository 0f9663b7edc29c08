/*
 * Shows a profile row inside a BaseView by handing setViewContent a ProfileBarViewModel built from
 * the constructor arguments. Each property's getter reads that model's state, and each setter
 * writes it, so the UI recomposes on change.
 */
package edu.mit.hui.profile

import android.content.Context
import edu.mit.hui.base.BaseView

class ProfileBar(context: Context,
                 title: String = "",
                 description: String = "",
                 imageUri: String = "") : BaseView(context) {
    private val viewModel = ProfileBarViewModel(title, description, imageUri)

    init {
        setViewContent {
            ProfileBar(viewModel)
        }
    }

    /**
     * The backing field is only kept in step. Reads always come from the view model, so the
     * model's state is the single source of truth.
     */
    var title = title
        get() {
            return viewModel.title.value
        }
        set(value) {
            viewModel.title.value = value
            field = value
        }

    var description = description
        get() {
            return viewModel.description.value
        }
        set(value) {
            viewModel.description.value = value
            field = value
        }

    var imageUri = imageUri
        get() {
            return viewModel.uri.value
        }
        set(value) {
            viewModel.uri.value = value
            field = value
        }
}

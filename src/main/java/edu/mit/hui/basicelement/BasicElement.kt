/*
 * Exposes title, description, icon and icon color as view properties stored in a
 * BasicElementViewModel. The constructor builds that view model from its arguments, then passes
 * setViewContent the BasicElement composable, which reads it.
 */
package edu.mit.hui.basicelement

import android.content.Context
import edu.mit.hui.base.BaseView

class BasicElement : BaseView {
    private val viewModel: BasicElementViewModel

    /**
     * The initializer sets the backing field without the setter, so it never touches viewModel,
     * which is still unassigned then. Like the three below, the getter reads the view model, not
     * this field.
     */
    var title: String = ""
        get() {
            return viewModel.title.value
        }
        set(value) {
            viewModel.title.value = value
            field = value
        }

    var description: String = ""
        get() {
            return viewModel.description.value
        }
        set(value) {
            viewModel.description.value = value
            field = value
        }

    var imageUri: String = ""
        get() {
            return viewModel.imageUri.value
        }
        set(value) {
            viewModel.imageUri.value = value
            field = value
        }

    var imageColor: Long = 0L
        get() {
            return viewModel.imageColor.value
        }
        set(value) {
            viewModel.imageColor.value = value
            field = value
        }

    constructor(context: Context, title: String = "", description: String = "", imageUri: String = "", imageColor: Long = 0) : super(context) {
        this.viewModel = BasicElementViewModel(title, description, imageUri, imageColor)
        setViewContent{
            BasicElement(viewModel)
        }
    }
}

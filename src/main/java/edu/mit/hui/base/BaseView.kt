/*
 * Backs a Compose view with a separate ComposeView: the constructors create it, and setViewContent
 * stores a composable lambda and sets it as that view's content.
 */
package edu.mit.hui.base

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ComposeView

open class BaseView : AbstractComposeView {
    var composeView: ComposeView
    /**
     * lateinit, so reading content before setViewContent runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var content: @Composable () -> Unit

    /**
     * Delegating first creates composeView before setViewContent calls setContent on it.
     */
    constructor(context: Context, content: @Composable () -> Unit) : this(context) {
        setViewContent(content)
    }
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context,attrs,defStyle) {
        composeView = ComposeView(context, null,0)
    }

    fun setViewContent(content: @Composable () -> Unit) {
        this.content = content
        composeView.setContent {
            content()
        }
    }

    @Composable
    override fun Content() {
        TODO("Not yet implemented")
    }
}

/*
 * Hosts the PropertyTag composable in a BaseView; only the view-model constructor passes it to
 * setViewContent.
 */
package edu.mit.hui.property

import android.content.Context

import edu.mit.hui.base.BaseView

class PropertyTag : BaseView {
	constructor(context: Context) : super(context)
	constructor(context: Context, viewModel: PropertyTagViewModel) : this(context) {
		setViewContent({
			PropertyTag(viewModel = viewModel)
		})
	}
}

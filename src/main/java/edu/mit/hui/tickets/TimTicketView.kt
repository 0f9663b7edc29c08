/*
 * Shows a ticket front as a BaseView: the longer constructor passes title and from/to dates to
 * TimTicket as the view's content.
 */
package edu.mit.hui.tickets

import android.content.Context

import edu.mit.hui.base.BaseView

class TimTicketView : BaseView {
    constructor(context : Context) : super(context)
    constructor(context : Context, title : String = "", fromDate : String = "", toDate : String = "") : this(context) {
        setViewContent {
            TimTicket(title, fromDate, toDate)
        }
    }
}

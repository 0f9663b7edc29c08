/*
 * Android view whose content, set at construction, is TimTicket given the title and date strings.
 */
package edu.mit.hui.tickets

import android.content.Context
import edu.mit.hui.base.BaseView

class EventTicketView(context: Context, title: String = "", fromDate: String="", toDate: String="") : BaseView(context) {
    init {
        setViewContent {
            TimTicket(title, fromDate, toDate)
        }
    }
}

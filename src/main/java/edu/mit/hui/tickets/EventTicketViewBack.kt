/*
 * Android view whose content, set at construction, is EventTicketBack given the QR content,
 * instructions and QR size.
 */
package edu.mit.hui.tickets

import android.content.Context
import edu.mit.hui.base.BaseView

/**
 * Omitted arguments fall back to empty strings and a qrSize of 256.
 */
class EventTicketViewBack(context: Context, qrContent: String = "",
                          instructions: String = "", qrSize: Int = 256) : BaseView(context) {
    init {
        setViewContent {
            EventTicketBack(qrContent, instructions, qrSize)
        }
    }
}

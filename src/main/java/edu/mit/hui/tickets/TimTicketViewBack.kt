/*
 * Shows a ticket back as a BaseView: the longer constructor passes QR content, instructions and a
 * QR size (default 256) to TimTicketBack.
 */
package edu.mit.hui.tickets

import android.content.Context

import edu.mit.hui.base.BaseView

class TimTicketViewBack : BaseView {
    constructor(context : Context) : super(context)
    constructor(context : Context, qrContent : String = "", instructions : String = "", qrSize : Int = 256): this(context) {
        setViewContent {
            TimTicketBack(qrContent, instructions, qrSize)
        }
    }
}

/*
 * Hosts the CopyLink composable inside a BaseView; only the url constructor sets its content.
 */
package edu.mit.hui.copylink

import android.content.Context
import edu.mit.hui.base.BaseView

class CopyLink: BaseView {
    constructor (context: Context):super(context){}
    constructor (context: Context,url:String=""):this(context){
        setViewContent(){
            CopyLink(url)
        }
    }
}

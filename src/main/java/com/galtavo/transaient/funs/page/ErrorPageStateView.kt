/*
 * Sends the error state of a page to an error dialog. When the load layout shows ErrorCallback,
 * the tip is read from the tagged state and passed to showExPage.
 */
package com.galtavo.transaient.funs.page

import android.view.View
import com.talrefen.base.R
import com.galtavo.transaient.ui.page.ExtraPageType
import com.galtavo.transaient.ui.page.PageErrorStateType
import com.galtavo.transaient.ui.page.PageStateType
import com.galtavo.transaient.ui.page.callback.ErrorCallback
import com.zenderex.gamma.callback.Callback
import loadsir.IShowCallback
import loadsir.LoadService

class ErrorPageStateView(hasBack: Boolean = true) : FunPageStateView(hasBack) {

    override fun setLoadSir(mLoadSir: LoadService<*>) {
        super.setLoadSir(mLoadSir)
        // Runs on each callback the load layout shows, but acts only on ErrorCallback; other
        // callback classes fall through.
        mLoadSir.loadLayout.setIShowCallback(object : IShowCallback {
            override fun showCallback(c: Class<out Callback>?, view: View?) {
                if (c == ErrorCallback::class.java) {
                    val data = mLoadSir.loadLayout?.getTag(R.id.state_page_tag)
                    // The tip is read only when the tag is a PageStateType.Error of type
                    // ERROR_DEAFULT; any other tag, or no tag, gives an empty message.
                    val tipMsg =
                        (((data) as? PageStateType.Error)?.type as? PageErrorStateType.ERROR_DEAFULT)?.tip
                            ?: ""
                    showExPage(ExtraPageType.DialogErrorCallback(tipMsg))
                    return@showCallback
                }
            }
        })
    }

}

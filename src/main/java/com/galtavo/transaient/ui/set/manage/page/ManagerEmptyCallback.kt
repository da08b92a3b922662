/*
 * Supplies a Gamma callback that inflates the manager error layout and reports every reload event
 * as handled by returning true.
 */
package com.galtavo.transaient.ui.set.manage.page

import android.content.Context
import android.view.View
import com.galtavo.transaient.R
import com.zenderex.gamma.callback.GammaCallback

class ManagerEmptyCallback : GammaCallback() {
    override fun onCreateView(): Int = R.layout.layout_callback_manger_error

    override fun onReloadEvent(context: Context?, view: View?): Boolean = true
}

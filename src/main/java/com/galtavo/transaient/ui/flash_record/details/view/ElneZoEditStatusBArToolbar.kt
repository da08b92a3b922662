/*
 * Routes the base toolbar's back and forward actions to the assignable cancel and confirm
 * callbacks; while a callback is null, its action does nothing.
 */
package com.galtavo.transaient.ui.flash_record.details.view

import android.content.Context
import android.util.AttributeSet
import com.galtavo.transaient.ui.note.view.BaseEditStatusBarToolbar

class ElneZoEditStatusBArToolbar(context: Context, attrs: AttributeSet?) :
    BaseEditStatusBarToolbar(context, attrs) {
    var sureCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null
    override fun onBack() {
        cancelCallback?.invoke()
    }

    override fun onForward() {
        sureCallback?.invoke()
    }


}

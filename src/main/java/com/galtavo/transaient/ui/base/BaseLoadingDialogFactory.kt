/*
 * Creates BaseLoadingDialog instances for the dialog framework, ignoring any message passed in and
 * reporting zero as the animation style id.
 */
package com.galtavo.transaient.ui.base

import android.content.Context
import v3.DialogFactory

class BaseLoadingDialogFactory : DialogFactory<BaseLoadingDialog> {
    override fun onCreateDialog(context: Context): BaseLoadingDialog {
        return BaseLoadingDialog(context, 0)
    }

    override fun setMessage(dialog: BaseLoadingDialog?, message: CharSequence?) {
      //不显示信息
    }

    override fun getAnimateStyleId(): Int {
        return 0
    }

}

package app.activation

import android.app.Activity
import android.content.Context
import app.reflect.CompatUtils
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.transaient.ui.dialog.ActivationDialog
import com.galtavo.transaient.R

/** Shows the earbuds' activation dialog over this context's activity, or the top one. */
fun Context.showActivationDialog() {
    val activity = this as? Activity ?: ActivityUtils.getTopActivity() ?: return
    ActivationDialog(
        activity, null,
        CompatUtils.getStringRes(com.galtavo.string.R.string.activate_now_0fca8c), R.drawable.icon_close_circle, null
    ).show()
}

/*
 * Styles the name text of each emoji tag row. It uses 16pt text on one line, ellipsized at the
 * end, centred vertically and in the primary text color.
 */
package app.elnezo.ui

import android.text.TextUtils
import android.view.Gravity
import com.galtavo.transaient.ext.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import kotlin.jvm.internal.Lambda

class TextViewInitializer(kind: Int) : Lambda<Unit>(kind), Function1<Any?, Unit> {

    override fun invoke(config: Any?) {
        val view = config as DbTextView
        CompatUtils.setTextSizePtRes(view, 16)
        // A width of 0 with weight 1 from PARAMS_INIT lets the text fill the space between the
        // icon and the check. A height of -1 is MATCH_PARENT.
        view.setLinearLayoutParams(0, -1, ViewInitializer.PARAMS_INIT)
        view.maxLines = 1
        view.setSingleLine()
        view.ellipsize = TextUtils.TruncateAt.END
        view.gravity = Gravity.CENTER_VERTICAL
        view.setTextColor(getColor(R.color.colortextprimary))
    }

    companion object {
        val TEXT_INIT = TextViewInitializer(1)
    }
}

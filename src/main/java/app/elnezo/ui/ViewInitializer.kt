/*
 * Setup functions for the emoji tag rows, chosen by kind and shared through companion instances.
 * ICON_INIT makes the emoji view 24pt square with a bookmark background. PARAMS_INIT gives a row's
 * layout params weight 1 and 8pt side margins. CHECKBOX_INIT sizes the check image and hides it.
 * Each branch casts the argument to its own type, so a wrong argument throws ClassCastException.
 */
package app.elnezo.ui

import android.view.Gravity
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiTextView
import com.galtavo.transaient.ext.getDrawable
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbImageView
import kotlin.jvm.internal.Lambda

class ViewInitializer(private val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

    // 0 = emoji icon view, 1 = text layout params, 2 = check icon
    override operator fun invoke(config: Any?) {
        // Any kind other than 0 or 1 takes the check icon branch.
        when (kind) {
            0 -> {
                val view = config as EmojiTextView
                view.setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f))
                view.gravity = Gravity.CENTER_VERTICAL
                // This default is replaced during binding, where the drawable is set for "-1" tags
                // and cleared for the others.
                view.background = getDrawable(R.drawable.icon_bookmark)
            }

            1 -> {
                val params = config as LinearLayout.LayoutParams
                params.weight = 1f
                params.leftMargin = AdaptScreenUtils.pt2Px(8f)
                params.rightMargin = AdaptScreenUtils.pt2Px(8f)
            }

            else -> {
                val view = config as DbImageView
                view.setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f))
                view.background = getDrawable(R.drawable.icon_checkbox_circle_fill)
                // The check starts hidden, and EmojiTagBinder shows it only on the selected row.
                view.hideView()
            }
        }
    }

    companion object {
        val ICON_INIT = ViewInitializer(0)
        val PARAMS_INIT = ViewInitializer(1)
        val CHECKBOX_INIT = ViewInitializer(2)
    }
}

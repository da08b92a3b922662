/*
 * Applies a chosen option to the feedback screen's email item: a non-empty option string becomes
 * the item's option text, drawn in the secondary text color, while an empty or null one takes the
 * delayed keyboard-hide branch instead.
 */
package app.feedback

import android.text.TextUtils
import app.insets.ResourceDisplayKt.getColor
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ui.set.ProblemFeedbackActivity
import com.zenderex.atmosphere.skin.R

class FeedbackOptionUpdater(private val activity: ProblemFeedbackActivity) : (Boolean, String?) -> Unit {
    override fun invoke(update: Boolean, option: String?) {
        // An empty option leaves the option text unchanged and instead hides the keyboard 300 ms
        // later.
        if (TextUtils.isEmpty(option)) {
            ThreadUtils.runOnUiThreadDelayed(Runnable { KeyboardUtils.hideSoftInput(activity) }, 300L)
        } else {
            // The !! cannot throw here, since isEmpty returned false and so option is non-null.
            activity.binding.itemViewEmailAddress.setOptionTv(option!!)
            activity.binding.itemViewEmailAddress.setOptionTvColor(getColor(R.color.colortextsecondary, null))
        }
    }
}

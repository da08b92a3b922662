package app.feedback

import android.view.View
import com.galtavo.transaient.ui.set.AboutActivity
import kotlin.jvm.internal.w_2
import kotlin.jvm.internal.x_2

class AboutClickListener2(
    val `$showHiddenBtn`: x_2,
    val `$showHiddenDialog`: w_2,
    val `this$0`: AboutActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Forwards the click, the captured state and a fixed argument of 10 to onHiddenTestClick.
        AboutActivity.onHiddenTestClick(
            `$showHiddenBtn`,
            `$showHiddenDialog`,
            10,
            `this$0`,
            view
        )
    }
}

package app.feedback

import android.view.View
import com.galtavo.transaient.ui.set.AboutActivity
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.LongRef

class AboutClickListener2(
    val `$showHiddenBtn`: LongRef,
    val `$showHiddenDialog`: IntRef,
    val activity: AboutActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Forwards the click, the captured state and a fixed threshold of 10 to onTitleClick.
        activity.onTitleClick(
            `$showHiddenBtn`,
            `$showHiddenDialog`,
            10,
            view
        )
    }
}

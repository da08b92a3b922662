/*
 * Styles the option text of a transcription item: the DbTextView is stored as the item view's
 * optionTv, given size 14 through setTextSizePtRes and the tertiary text colour.
 */
package app.ui.transcript

import android.view.View
import app.insets.ResourceDisplayKt.getColor
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionItemView
import com.galtavo.transaient.ui.view.DbTextView

class TertiaryTextInitializer(
    private val itemView: OfflineTranscriptionItemView
) : (View) -> Unit {
    override operator fun invoke(view: View) {
        view as DbTextView
        itemView.optionTv = view
        CompatUtils.setTextSizePtRes(view, 14)
        view.setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colortexttertiary, null))
    }
}

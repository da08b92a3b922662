/*
 * Styles the title text of a transcription item: the DbTextView is stored as the item view's
 * titleTv, given size 16 through setTextSizePtRes and the primary text colour.
 */
package app.ui.transcript

import android.view.View
import app.insets.ResourceDisplayKt.getColor
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionItemView
import com.galtavo.transaient.ui.view.DbTextView

class PrimaryTextInitializer(
    private val itemView: OfflineTranscriptionItemView
) : (View) -> Unit {
    override operator fun invoke(view: View) {
        view as DbTextView
        itemView.titleTv = view
        CompatUtils.setTextSizePtRes(view, 16)
        view.setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colortextprimary, null))
    }
}

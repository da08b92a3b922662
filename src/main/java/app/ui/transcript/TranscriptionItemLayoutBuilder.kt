/*
 * Builds one part of a transcription item, picked by type: type 0 styles the leading icon, any
 * other type fills a text column. Each part registers its views on the shared
 * OfflineTranscriptionItemView so the item can reach them later.
 */
package app.ui.transcript

import android.view.View
import android.widget.LinearLayout
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionItemView
import com.galtavo.transaient.ui.view.DbImageView

class TranscriptionItemLayoutBuilder(
    private val itemView: OfflineTranscriptionItemView,
    private val type: Int
) : (View) -> Unit {
    override operator fun invoke(view: View) {
        when (type) {
            0 -> {
                view as DbImageView
                itemView.iconIv = view

                setLinearLayoutParams(
                    view,
                    AdaptScreenUtils.pt2Px(24f),
                    AdaptScreenUtils.pt2Px(24f),
                    LayoutParamsConfigurer.centered
                )
            }
            else -> {
                view as LinearLayout

                // Zero width plus the weight from centeredWeighted lets the column take the space
                // the 24pt views leave.
                setLinearLayoutParams(
                    view,
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LayoutParamsConfigurer.centeredWeighted
                )

                // The order of adding sets the child order: title first, then option text.
                view.addTextView(
                    -1,
                    PrimaryTextInitializer(itemView)
                )

                view.addTextView(
                    -1,
                    TertiaryTextInitializer(itemView)
                )
            }
        }
    }
}

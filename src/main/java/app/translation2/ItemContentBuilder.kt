package app.translation2

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.addDbImageView
import app.insets.addTextView
import app.insets.addVerticalLinearLayout
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.zenderex.atmosphere.skin.R as SkinR

/**
 * Fills a [TranslationModeItemView]'s row: the mode icon, the title over the option text, and the
 * select indicator at the end, each kept in the view's field that bind() writes. Kind 1 is the mode
 * row of the voice translation config page, the only row built here.
 */
class ItemContentBuilder(
    private val itemView: TranslationModeItemView,
    private val context: Context,
    private val kind: Int,
) : (LinearLayout) -> Unit {

    override fun invoke(row: LinearLayout) {
        row.gravity = Gravity.CENTER_VERTICAL
        val padding = AdaptScreenUtils.pt2Px(16f)
        row.setPadding(padding, padding, padding, padding)
        itemView.mIconIv = row.addDbImageView {
            setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f))
        }
        row.addVerticalLinearLayout {
            setLinearLayoutParams(0, -2) {
                weight = 1f
                marginStart = AdaptScreenUtils.pt2Px(16f)
            }
            itemView.mTitleTv = addTextView {
                textSize = 16f
                setTextColor(getColor(SkinR.color.colortextprimary, context))
            }
            itemView.mOptionTv = addTextView {
                textSize = 12f
                setTextColor(getColor(SkinR.color.colortexttertiary, context))
            }
        }
        // The indicator shows the filled circle while its row is the selected mode.
        itemView.mSelectOptionIv = row.addDbImageView {
            setLinearLayoutParams(AdaptScreenUtils.pt2Px(20f), AdaptScreenUtils.pt2Px(20f))
            setImageDrawable(DrawableBuilder().apply {
                selectedDrawable = context.getDrawable(R.drawable.icon_checkbox_circle_fill)
                normalDrawable = context.getDrawable(R.drawable.icon_checkbox_circle_line)
            }.build())
        }
    }
}

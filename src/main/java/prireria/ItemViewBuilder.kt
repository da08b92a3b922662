/*
 * Builds the title, the content column or the play-icon view of a PrireRiaItemView, chosen by
 * action. Each view built is stored on the item view.
 */
package prireria

import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.transaient.ui.device.set.soundEffect.view.PrireRiaItemView
import com.galtavo.transaient.ui.view.DBLottieView
import com.galtavo.transaient.ui.view.DbTextView
import util.addTextView
import util.getDrawable
import util.setConstraintLayoutParams
import util.setLinearLayoutParams

internal class ItemViewBuilder(
    private val itemView: PrireRiaItemView,
    private val action: Int
) : (Any?) -> Unit {

    override fun invoke(params: Any?) {
        // Action 0 sets up the title DbTextView and action 1 the LinearLayout holding title and
        // subtitle. Any other value treats params as the DBLottieView play icon.
        when (action) {
            0 -> params.let {
                val textView = it as DbTextView

                // M : 构建布局
                textView.setLinearLayoutParams(-1, -2, null)

                // I : 赋予控件
                itemView.titleView = textView

                // C : 修改文字
                textView.maxLines = 1
                textView.includeFontPadding = false
                // A single line, no font padding and start plus center-vertical gravity keep the
                // title a vertically centred line.
                textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL

                // T : 文字
                textView.setTextAppearance(R.style.title_medium)
            }

            1 -> params.let {
                val linearLayout = it as LinearLayout

                linearLayout.gravity = Gravity.CENTER_VERTICAL

                // M : 计算布局
                linearLayout.setConstraintLayoutParams(-1, -2, MarginApplier.CONTENT_MARGINS)

                // E : 添加子控件
                linearLayout.addTextView(-1, ItemViewBuilder(itemView, 0))
                linearLayout.addTextView(-1, SubtitleViewInitializer(itemView))
            }

            else -> {
                // Every action other than 0 and 1 lands here, so a wrong action throws
                // ClassCastException unless params is a DBLottieView.
                val dBLottieView = params as DBLottieView

                // I : 赋予控件
                itemView.animLottie = dBLottieView

                // M : 构建布局
                dBLottieView.setConstraintLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f),
                    MarginApplier.ICON_MARGINS)

                // T : 设置图片
                dBLottieView.setImageDrawable(
                    getDrawable(com.galtavo.transaient.R.drawable.icon_play_arrow_filled, null)
                )
            }
        }
    }
}

/*
 * Builds the VIP upgrade card for a DialogVipUserRightUserUp, with index choosing which part gets
 * built. Any index other than 0 builds the card body. The body is a centered background panel
 * holding a title, a subtitle, an optional hint, a thin full-width view and a horizontal row. That
 * row is filled by a fresh builder with index 0, which adds two text views separated by a space.
 */
package app.audio.dialog

import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.Space
import app.insets.ViewExtensions.addDbView
import app.insets.addDbView
import app.insets.ViewExtensions.addHorizontalLinearLayout
import app.insets.addHorizontalLinearLayout
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp

class VipRightsLayoutBuilder(
    val up: DialogVipUserRightUserUp,
    val index: Int
) : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
        when (index) {
            // Index 0 builds the row. It sets 16pt padding on each side and adds the upgrade and
            // action text views, with an 8pt-wide, 1pt-tall Space between them.
            0 ->  {
                layout.setPadding(
                    AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(0f),
                    AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(0f)
                )
                layout.addTextView(-1, VipRightUpgradeButtonBinder(up))
                layout.addView(
                    Space(layout.context),
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(1f)
                )
                layout.addTextView(-1, VipRightActionBinder(up))
            }

            else -> {
                layout.gravity = Gravity.CENTER_VERTICAL
                layout.background = getDrawable(R.drawable.icon_my_center_bg, null)
                // When desc is non-empty, the card is 192pt tall instead of 172pt, leaving room
                // for the hint line. Width -1 is MATCH_PARENT, and FRAME_CENTERED adds 45pt side
                // margins.
                layout.setFrameLayoutParams(
                    width = -1,
                    height = if (!TextUtils.isEmpty(up.desc)) {
                        AdaptScreenUtils.pt2Px(192f)
                    } else {
                        AdaptScreenUtils.pt2Px(172f)
                    },
                    init = LayoutParamsConfigurator.FRAME_CENTERED
                )
                layout.addTextView(-1, VipRightTitleBinder(up))
                layout.addTextView(-1, VipRightSubtitleBinder(up))
                // A null or empty desc skips the hint, which matches the shorter height chosen
                // above.
                if (!TextUtils.isEmpty(up.desc)) {
                    layout.addTextView(-1, VipRightHintBinder(up))
                }
                layout.addDbView(LayoutParamsConfigurator.VIEW_MATCH_WIDTH)
                layout.addHorizontalLinearLayout(-2, VipRightsLayoutBuilder(up, 0))
            }
        }
    }
}

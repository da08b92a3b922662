/*
 * Sets up the emotion button in the record control view, chosen by kind. Kind 0 turns an image
 * view into a padded 44pt icon button with a fixed id, MARGINS_RESET constraints and a throttled
 * click listener, stores it as button4 and leaves it invisible. Any other kind sizes a PAG view to
 * the same 44pt, anchors it to that id with ANIM_CONSTRAINTS, hides it and stores it as
 * button4Pag. Each view gets an EmotionClickListener built from the record view with index 0 or 1.
 */
package app.recording

import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.makeInvisible
import app.insets.ViewExtensions.setConstraintLayoutParams
import app.insets.setConstraintLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.main_audio.view.record.AudioRecordBottomRecordControlView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbPAGView

/**
 * 录音控制视图中子视图的 setup 入口。
 * kind=0 配置图片按钮，kind=1 配置 PAG 动效视图。
 */
class RecordControlViewSetup(
    private val recordView: AudioRecordBottomRecordControlView,
    private val kind: Int,
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val view = value as DbImageView
                // ANIM_CONSTRAINTS points the PAG view's l, v, t and i at R.id.anim_id, so this id
                // is what the two views line up on.
                view.id = R.id.anim_id
                view.setPadding(
                    AdaptScreenUtils.pt2Px(10f),
                    AdaptScreenUtils.pt2Px(10f),
                    AdaptScreenUtils.pt2Px(10f),
                    AdaptScreenUtils.pt2Px(10f)
                )
                view.setImageResource(R.drawable.icon_affective_ai)
                // MARGINS_RESET sets l, t and i to 0 and adds an 8pt left margin.
                view.setConstraintLayoutParams(
                    AdaptScreenUtils.pt2Px(44f),
                    AdaptScreenUtils.pt2Px(44f),
                    RecordLayoutConfigurator.MARGINS_RESET
                )
                // The 200 ms value is passed as the throttle interval for clicks.
                view.setThrottledClickListener(200L, EmotionClickListener(recordView, 0))
                view.makeInvisible()
                recordView.button4 = view
            }

            else -> {
                val view = value as DbPAGView
                view.setConstraintLayoutParams(
                    AdaptScreenUtils.pt2Px(44f),
                    AdaptScreenUtils.pt2Px(44f),
                    RecordLayoutConfigurator.ANIM_CONSTRAINTS
                )
                view.setThrottledClickListener(200L, EmotionClickListener(recordView, 1))
                view.hideView()
                recordView.button4Pag = view
            }
        }
    }

}

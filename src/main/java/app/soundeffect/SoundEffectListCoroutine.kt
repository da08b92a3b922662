package app.soundeffect

import android.widget.LinearLayout
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectOperateDialog
import com.galtavo.transaient.ui.set.view.SetItemView
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm

/**
 * Shows the user's own EQ entries under the presets, one row each in the order given, in the same
 * form as the preset rows: a tap applies the entry, a long press opens its menu (rename, edit in the equalizer,
 * delete), one menu at a time. The section is hidden while there are none.
 */
internal fun SoundEffectListCoroutine(
    activity: SoundEffectActivity,
    size: Int,
    customEffects: List<EarphoneEQEntityInfoVm>,
) {
    if (activity.isFinishing || activity.isDestroyed) return
    val container = activity.binding.llCustomEffects
    container.removeAllViews()
    container.setViewVisible(size > 0)
    customEffects.forEach { effect ->
        val itemView = SetItemView(activity, null)
        itemView.adjustTextLayout(2)
        itemView.setTitleTv(effect.displayTitle())
        itemView.setSubTitleTv(effect.displaySubTitle())
        itemView.tag = effect
        itemView.setSelectOptionIv(effect.isSelect())
        itemView.setThrottledClickListener(200L) { SoundEffectActivity.onEffectItemClick(activity, it) }
        itemView.setOnLongClickListener {
            activity.lifecycle.removeObserver(SoundEffectOperateDialog.lifecycleObserver2)
            activity.lifecycle.addObserver(SoundEffectOperateDialog.lifecycleObserver2)
            SoundEffectOperateDialog.instance?.dismiss()
            SoundEffectOperateDialog.instance = SoundEffectOperateDialog(activity, itemView, effect, null).also { it.show() }
            true
        }
        itemView.minimumHeight = AdaptScreenUtils.pt2Px(78f)
        container.addView(itemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }
}

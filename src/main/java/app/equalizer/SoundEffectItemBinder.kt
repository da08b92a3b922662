/*
 * Builds the rows of the sound-effect dialog's preset list. Each row is a vertical LinearLayout.
 * It holds an inflated SetItemView at index 0 and a 1 pt divider with a 16 pt left inset at index
 * 1, and its minimum height is 78 pt. Creating a row sets up its static look and a throttled click
 * handler. The handler passes the preset at the holder's position to the dialog's listener.
 * Binding fills the titles and hides the divider on the final row.
 */
package app.equalizer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.get
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.R as TransientR
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.device.set.equalizer.SoundEffectDialog
import com.galtavo.transaient.ui.set.view.SetItemView
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.skin.R

class SoundEffectItemBinder(
    private val dialog: SoundEffectDialog,
) : ItemViewBinder<EarphoneEQEntityInfoVm, BaseViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        // Later code reaches the item view and divider by child index, so their order here must
        // stay fixed.
        val itemViewGroup = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(
                inflater.inflate(TransientR.layout.layout_sound_effect_item_view, parent, false)
            )
            // pt2Px converts the design sizes in pt to pixels.
            minimumHeight = AdaptScreenUtils.pt2Px(78f)
            layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(View(parent.context).apply {
                setBackgroundColor(getColor(R.color.color_line, null))
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdaptScreenUtils.pt2Px(1f)).apply {
                leftMargin = AdaptScreenUtils.pt2Px(16f)
            })
        }
        return BaseViewHolder(itemViewGroup).apply {
            ((itemView as ViewGroup)[0] as SetItemView).apply {
                hideIcon()
                adjustTextLayout(2)
            }
            // Clicks within 200 ms of the last one are dropped.
            // A tap hands the row's preset to the dialog's listener.
            itemView.setThrottledClickListener(200L) {
                // An out-of-range position gives null, and the type check then skips the listener.
                val data = dialog.adapter.items.getOrNull(getPosition(this))
                if (data is EarphoneEQEntityInfoVm) dialog.dialogListener.invoke(data)
            }
            ((itemView as ViewGroup).getChildAt(0) as SetItemView).setSelectOptionIv(false)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: EarphoneEQEntityInfoVm) {
        ((holder.itemView as ViewGroup).getChildAt(0) as SetItemView).apply {
            setTitleTv(item.displayTitle())
            setSubTitleTv(item.displaySubTitle())
        }
        // With 5 items, only position 4 matches size - 1, so only that row hides its divider.
        val position = getPosition(holder)
        // The divider is hidden on the last item
        ((holder.itemView as ViewGroup).getChildAt(1)).setViewVisible(position != dialog.adapter.items.size - 1)
    }
}

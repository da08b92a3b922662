/*
 * Fills a SoundEffectDialog list with PrireRiaItemView rows and records on that dialog which row
 * was tapped. Binding reads the dialog's prireRia and soundList. A click writes prireRia and makes
 * the dialog's recyclerView adapter rebind every row, so the highlight follows the stored choice.
 */
package app.words.personal

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.media.PrireRia
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.device.set.soundEffect.view.PrireRiaItemView
import com.galtavo.transaient.ui.words.SoundEffectDialog

class PrireRiaBinder(private val dialog: SoundEffectDialog) : ItemViewBinder<PrireRia, BaseViewHolder>() {

    /**
     * A row shows as selected only when its id equals the id of the dialog's prireRia and that
     * stored prireRia has isPlaying true. The divider is hidden on the last row: with 3 sounds,
     * the row at position 2 gets no line.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: PrireRia) {
        (holder.itemView as PrireRiaItemView).setIcon(item.img)
        (holder.itemView as PrireRiaItemView).setTitle(item.title)
        (holder.itemView as PrireRiaItemView).setSubTitle(item.subTitle)
        (holder.itemView as PrireRiaItemView).setSelected(TextUtils.equals(dialog.prireRia?.id, item.id) && dialog.prireRia?.isPlaying == true)
        (holder.itemView as PrireRiaItemView).setLineVisible(holder.absoluteAdapterPosition != dialog.soundList.size - 1)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(PrireRiaItemView(parent.context, null)).apply {
            // The click handler reads absoluteAdapterPosition when the click happens, not when the
            // holder is created, so it stays correct after rows move.
            itemView.setThrottledClickListener(200) {
                // The position indexes soundList directly, and the cast assumes every entry there
                // is a PrireRia.
                dialog.prireRia = dialog.soundList[absoluteAdapterPosition] as PrireRia
                // Rebinding all rows lets the previously highlighted row recompute setSelected
                // against the new prireRia.
                dialog.recyclerView?.adapter?.notifyDataSetChanged()
            }
        }
    }
}

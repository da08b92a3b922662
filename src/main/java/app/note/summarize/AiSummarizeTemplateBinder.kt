/*
 * Binds AI summarize templates into a list shown by AiSummarizeTemplateDialog, one
 * AiSummarizeTemplateView per item. onCreateViewHolder builds each view with full-width params and
 * 8-point top and side margins, and routes throttled clicks to select. select stores the tapped
 * template in the dialog and notifies the old and new rows with a payload. The payload overload of
 * onBindViewHolder answers that payload by refreshing only isSelected, and any other bind goes
 * through the base implementation. Highlighting is always derived from dialog.selectedTemplate, so
 * the binder keeps no selection state of its own.
 */
package app.note.summarize

import androidx.recyclerview.widget.RecyclerView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateDialog
import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateView
import android.view.LayoutInflater
import android.view.ViewGroup

class AiSummarizeTemplateBinder(
    adapter: MultiTypeAdapter,
    dialog: AiSummarizeTemplateDialog
) : ItemViewBinder<AiSummarizeTemplateData, BaseViewHolder>() {
    val dialog = dialog
    override fun onBindViewHolder(viewHolder: BaseViewHolder, data: AiSummarizeTemplateData) {
        viewHolder.itemView.run {
            (this as AiSummarizeTemplateView).setEmoji(data.emoji)
            // The row is highlighted when the dialog's selected template equals this item under
            // ==, so AiSummarizeTemplateData's equals decides.
            isSelected = dialog.selectedTemplate == data
            (this).setTitle(data.title)
            this.setIcon(data.operationLabelImage)
            (this).setSubTitle(data.content)
            setBg(data.backgroundImage)
        }
    }

    override fun onBindViewHolder(
        viewHolder: BaseViewHolder,
        data: AiSummarizeTemplateData,
        payloads: List<Any?>
    ) {
        // This payload only refreshes the selection state.
        if (payloads.contains("xxxx")) {
            (viewHolder.itemView as AiSummarizeTemplateView).run {
                isSelected = dialog.selectedTemplate == data
            }
        } else {
            super.onBindViewHolder(viewHolder, data, payloads)
        }
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): BaseViewHolder {
        val view =
            AiSummarizeTemplateView(
                viewGroup.context,
                null
            ).apply {
                // ALL_SIDE_MARGIN_8 fills these LinearLayout params with 8-point top, left and
                // right margins converted to pixels.
                setLinearLayoutParams(
                    width = ViewGroup.LayoutParams.MATCH_PARENT,
                    height = ViewGroup.LayoutParams.WRAP_CONTENT,
                    TemplateLayoutParamsApplier.ALL_SIDE_MARGIN_8
                )
            }
        return BaseViewHolder(view).apply {
            itemView.run {
                // Clicks pass through a 200 ms throttle, then select the holder's template.
                setThrottledClickListener(200L) { select(this@apply) }
            }
        }
    }

    /**
     * A tapped template becomes the dialog's choice and the highlight moves to it; a VIP template
     * is refused to a user without VIP, and the tapped current one changes nothing.
     */
    private fun select(holder: BaseViewHolder) {
        // current is -1 when no item equals the dialog's selection.
        val current = adapter.items.indexOfFirst { it == dialog.selectedTemplate }
        val position = getPosition(holder)
        // Tapping the row already selected does nothing; when the position is -1 the tap goes on
        // to the null check below.
        if (current == position && position != -1) return
        // A position outside items, including -1, or an item of another type ends the tap.
        val item = adapter.items.getOrNull(position) as? AiSummarizeTemplateData ?: return
        // A VIP template needs a VIP user; anyone else sees the vip_tips toast and keeps the old
        // selection.
        if (item.isVip && !ServiceHub.user.isVipUser) {
            showToast(CompatUtils.getStringRes(R.string.vip_tips))
            return
        }
        dialog.setSelectedTemplate(item)
        // Both rows are rebound with the payload, so the old one loses the highlight and the new
        // one gains it without a full rebind.
        adapter.notifyItemChanged(current, "xxxx")
        adapter.notifyItemChanged(position, "xxxx")
    }
}

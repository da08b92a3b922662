package app.flash.operate

import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.databinding.LayoutFlashTranslateItemViewBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.flash_record.details.adapter.ElneZoDetailsAdapter
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTranslateBean

/**
 * 闪记翻译
 */
class FlashTranslateViewBinder(
    val onRefresh: () -> Unit
) : BaseDataBindItemBinder<ElneZoTranslateBean, LayoutFlashTranslateItemViewBinding>(
    LayoutFlashTranslateItemViewBinding::inflate
) {
    /**
     * Listeners are attached once per holder; the copy listener reads the adapter's current
     * request when clicked, so it follows later data without rebinding.
     */
    override fun initHolder(holder: BaseDataBindViewHolder<LayoutFlashTranslateItemViewBinding>) {
        holder.binding.apply {
            layoutFlashTranslateItemViewCopy.setThrottledClickListener(
                200L,
                CopyRefreshClickListener(this@FlashTranslateViewBinder, 0)
            )
            layoutFlashTranslateItemViewRefresh.setThrottledClickListener(
                200L,
                CopyRefreshClickListener(this@FlashTranslateViewBinder, 1)
            )
        }
    }

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutFlashTranslateItemViewBinding>,
        item: ElneZoTranslateBean
    ) {
        val adapter = adapter as ElneZoDetailsAdapter
        // The text comes from the adapter's request, not from the bound item; a missing request,
        // note or details shows an empty string.
        holder.binding.tvTitle.text = adapter.request?.noteInfo?.flashNoteInfoItemDetails?.targetText.orEmpty()
    }
}

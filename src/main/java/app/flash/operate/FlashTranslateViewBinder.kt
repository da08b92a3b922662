/*
 * Data-binding binder for the flash translate row. initHolder attaches the copy and refresh
 * listeners once per holder, and every bind shows the adapter request's target text. Both buttons
 * go through CopyRefreshClickListener, which reads the same request path when clicked.
 */
package app.flash.operate

import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.databinding.LayoutFlashTranslateItemViewBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.flash_record.details.adapter.ElneZoDetailsAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * 闪记翻译
 */
class FlashTranslateViewBinder(
    val onRefresh: () -> Unit
) : BaseDataBindItemBinder(FlashItemBindingFactory.FLASH_TRANSLATE_BINDING) {
    override fun initHolder(holder: BaseDataBindViewHolder<*>) {
        (holder.binding as LayoutFlashTranslateItemViewBinding).apply {
            // Type 0 on the copy button and type 1 on the refresh button, which routes to this
            // binder's onRefresh.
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

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // The binder must be registered with ElneZoDetailsAdapter. A null request, note info or
        // detail anywhere in the chain shows empty text.
        val adapter = adapter as ElneZoDetailsAdapter
        ((holder as BaseDataBindViewHolder<*>).binding as LayoutFlashTranslateItemViewBinding).layoutFlashTranslateItemViewTv.text = adapter.request?.noteInfo?.flashNoteInfoItemDetails?.targetText.orEmpty()
    }
}

/*
 * Binds the flash record title row and switches between an editable field and a read-only text
 * based on the adapter's viewState. When a holder is created, two throttled TitleItemClickListener
 * instances are attached: type 0 on the edit field and type 1 on the whole row, both holding this
 * binder. Each bind writes the title into both views and resets the listener that forwards edits.
 */
package app.flash.operate

import android.view.LayoutInflater
import android.view.ViewGroup
import app.elnezo.details.EditTitle
import app.insets.makeInvisible
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.ViewExtensions.showView
import app.insets.showView
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.flash_record.details.adapter.FlashDetailTitleItemView
import com.galtavo.transaient.ui.flash_record.details.adapter.ElneZoDetailsAdapter
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTitleBean

/**
 * 闪记标题
 */
class FlashTitleViewBinder(
    @JvmField val onItemClick: () -> Unit,
    val onEditCallback: (String?) -> Unit
) : ItemViewBinder<ElneZoTitleBean, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: ElneZoTitleBean) {
        // The cast assumes this binder is only registered with ElneZoDetailsAdapter; any
        // other adapter throws ClassCastException here.
        val adapter = adapter as ElneZoDetailsAdapter
        (holder.itemView as FlashDetailTitleItemView).apply {
            // Assigning the property replaces the previous listener, so a recycled view never ends
            // up with more than one edit forwarder.
            textListener = {
                onEditCallback(it)
            }
            bind.itemContent.setText(item.title)

            bind.itemContentTv.text = item.title
            // The lambda has no receiver of its own, so requestLayout runs on the whole title item
            // view, after the queued text change.
            bind.itemContentTv.post { requestLayout() }
            val editText = bind.itemContent
            val tvTitle = bind.itemContentTv
            // Edit mode shows the editable field, otherwise the read-only text
            if (adapter.viewState is EditTitle) {
                editText.showView()
                // The focus setup only runs when the field lacks focus. Rebinding while the user
                // is typing therefore does not jump the cursor back to the end.
                if (!editText.hasFocus()) {
                    editText.isFocusable = true
                    editText.isFocusableInTouchMode = true
                    editText.isEnabled = true
                    editText.isClickable = true
                    editText.requestFocus()
                    editText.isSelected = true
                    // This puts the cursor after the last character, or at 0 when the text is
                    // null.
                    editText.setSelection(editText.text?.length ?: 0)
                }
                tvTitle.makeInvisible()
            } else {
                tvTitle.showView()
                editText.makeInvisible()
                editText.isSelected = false
                editText.isFocusable = false
                editText.isFocusableInTouchMode = false
                // In read mode the field stays enabled and clickable but cannot take focus.
                editText.isEnabled = true
                editText.isClickable = true
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val titleItemView = FlashDetailTitleItemView(parent.context, null)
        val holder = BaseViewHolder(titleItemView)
        val editText = titleItemView.bind.itemContent
        // Both listeners receive the item view and this binder, which gives them access to
        // onItemClick and onEditCallback.
        editText.setThrottledClickListener(200L, TitleItemClickListener(titleItemView, this, 0))
        holder.itemView.setThrottledClickListener(
            200L,
            TitleItemClickListener(titleItemView, this, 1)
        )
        return holder
    }
}

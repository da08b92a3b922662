/*
 * Binds the title row, switching between an editable field and a read-only text view depending on
 * whether the adapter's mElneZoState is ElneZoModel.EditTitle. Taps on the row or the field ask to
 * enter edit mode through onEditModeCallback, and each text change is passed on through
 * onEditContentCallback. The binder never changes the state itself, so the visible mode follows
 * only from the state at the last bind.
 */
package com.galtavo.transaient.ui.flash_record.details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ext.invisible
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.flash_record.details.ElneZoModel
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTitleBean
import com.galtavo.transaient.ui.note.phonetic_translation.callBack.TextChangeListener

class ElneZoTitleItemViewBinder(
    private val onEditModeCallback: () -> Unit,
    private val onEditContentCallback: (String) -> Unit
) : ItemViewBinder<ElneZoTitleBean, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: ElneZoTitleBean) {
        val adapter1 = adapter as ElneZoDetailsAdapter
        val itemView = holder.itemView as FlashDetailTitleItemView
        // A fresh listener is handed over on each bind, and only the after-change text is
        // forwarded.
        itemView.setData(item, object : TextChangeListener() {
            override fun onChangeAfter(content: String) {
                onEditContentCallback.invoke(content)
            }

            override fun onChangeBefore(content: String) {
            }
        })
        val itemContent = itemView.bind.itemContent
        val itemContentTv = itemView.bind.itemContentTv
        if (adapter1.mElneZoState is ElneZoModel.EditTitle) {
            itemContent.visible()
            // Focus, selection and cursor are set only when the field is not yet focused, so a
            // rebind while the user is typing does not jump the cursor to the end.
            if (!itemContent.hasFocus()) {
                setEditMode(itemContent)
                itemContent.isSelected = true
                // The cursor goes after the last character; null text gives position 0.
                itemContent.setSelection(itemContent.text?.length ?: 0)
            }
            // The text view is made invisible rather than gone, so it still takes up its space in
            // the layout.
            itemContentTv.invisible()
        } else {
            itemContentTv.visible()
            itemContent.invisible()
            itemContent.isSelected = false
            setReadOnlyMode(itemContent)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val itemView = FlashDetailTitleItemView(parent.context, null)
        val holder = BaseViewHolder(itemView)

        val itemContent = itemView.bind.itemContent

        // Both the field and the whole row trigger the callback, but only while the field lacks
        // focus, so taps during editing are left to the field.
        itemContent.onClick {
            if (!itemView.bind.itemContent.hasFocus()) {
                onEditModeCallback.invoke()
            }
        }
        holder.itemView.onClick {
            if (!itemView.bind.itemContent.hasFocus()) {
                onEditModeCallback.invoke()
            }
        }
        return holder
    }

    /**
     * The field is not focusable yet stays enabled and clickable, so it cannot take input but its
     * click listener still fires and can request edit mode.
     */
    private fun setReadOnlyMode(editText: EditText) {
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isEnabled = true
        editText.isClickable = true
    }

    /**
     * Focusability is restored before requesting focus, since a non-focusable view cannot take it.
     */
    private fun setEditMode(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.isEnabled = true
        editText.isClickable = true
        editText.requestFocus()
    }

}

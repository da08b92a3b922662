/*
 * Shows the translated target text of the current record and offers copy and refresh buttons. Both
 * the bound text and the copied text are read from the adapter's mRequest through mElneZoInfo and
 * flashNoteInfoItemDetails. A null at any level of that chain yields an empty string.
 */
package com.galtavo.transaient.ui.flash_record.details.adapter

import android.text.TextUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.databinding.LayoutFlashTranslateItemViewBinding
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.showToast
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTranslateBean

class FlashTranslateItemViewBinder(
    val refresh: () -> Unit
) : BaseDataItemViewBinder<ElneZoTranslateBean, LayoutFlashTranslateItemViewBinding>(
    { layoutInflater, viewGroup ->
        LayoutFlashTranslateItemViewBinding.inflate(layoutInflater, viewGroup, false)
    }
) {
    // Click listeners are attached here. The copy handler looks up the adapter's request at click
    // time, so it copies whatever the adapter holds then, not what was shown at the last bind.
    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutFlashTranslateItemViewBinding>) {
        val copyTv = holder.bind.layoutFlashTranslateItemViewCopy
        copyTv.onClick {
            val adapter1 = adapter as ElneZoDetailsAdapter
            val request1 = adapter1.mRequest
            val detailsInfo = request1?.mElneZoInfo
            val record = detailsInfo?.flashNoteInfoItemDetails
            val targetText = record?.targetText ?: ""
            // Empty text, including a null anywhere along the chain, copies nothing and shows no
            // toast.
            if (!TextUtils.isEmpty(targetText)) {
                ClipboardUtils.copyText(targetText)
                showToast(TranslateExt.getTranslate(R.string.copied_to_clipboard_4fb42e))
            }
        }
        val refresh1 = holder.bind.layoutFlashTranslateItemViewRefresh
        // All refresh work is left to the lambda given to the constructor.
        refresh1.onClick {
            refresh.invoke()
        }
    }

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutFlashTranslateItemViewBinding>,
        item: ElneZoTranslateBean
    ) {
        val adapter1 = adapter as ElneZoDetailsAdapter
        val request1 = adapter1.mRequest
        val detailsInfo = request1?.mElneZoInfo
        val tv = holder.bind.layoutFlashTranslateItemViewTv
        // This falls back to an empty string, so a row without details shows blank text instead of
        // keeping the previous row's text.
        val targetText =
            detailsInfo?.flashNoteInfoItemDetails?.targetText ?: ""
        tv.setText(targetText)

    }
}

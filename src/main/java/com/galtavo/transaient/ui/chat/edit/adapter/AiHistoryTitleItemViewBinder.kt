/*
 * Shows a group title as one line of primary-coloured text, cut with an ellipsis, with margins of
 * 16 pt on the left, 24 pt on top and 8 pt below.
 */
package com.galtavo.transaient.ui.chat.edit.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.chat.GroupTitleItem
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class AiHistoryTitleItemViewBinder : ItemViewBinder<GroupTitleItem, BaseViewHolder>() {
    /**
     * The cast relies on holders from onCreateViewHolder, whose itemView is the text view itself.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: GroupTitleItem) {
        (holder.itemView as DbTextView).text = item.title
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val textView = DbTextView(parent.context)
        textView.setLines(1)
        textView.setTextColor(getColor(R.color.colortextprimary, parent.context))
        textView.ellipsize = TextUtils.TruncateAt.END

        val vh = BaseViewHolder(textView)
        // The size wraps the text, so the margins alone set the title's spacing.
        vh.itemView.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = getPt(16)
            topMargin = getPt(24)
            bottomMargin = getPt(8)
        }
        return vh
    }

}

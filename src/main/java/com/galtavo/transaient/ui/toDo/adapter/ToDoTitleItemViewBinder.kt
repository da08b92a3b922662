/*
 * Builds and fills a one-line, bold, end-ellipsized title row for a list adapter.
 * onCreateViewHolder creates the DbTextView in code instead of inflating a layout, then wraps it
 * in a BaseViewHolder. onBindViewHolder casts that itemView back to DbTextView and sets only the
 * title.
 */
package com.galtavo.transaient.ui.toDo.adapter

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.setTextPtSize
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.toDo.bean.ToDoTitleInfoVm
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class ToDoTitleItemViewBinder : ItemViewBinder<ToDoTitleInfoVm, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: ToDoTitleInfoVm) {
        (holder.itemView as DbTextView).apply {
            text = item.title
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return DbTextView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                58.getPt()
            )
            // Bottom gravity plus 8pt bottom padding puts the text near the bottom edge of the
            // fixed 58pt row.
            gravity = Gravity.BOTTOM
            setPadding(16.getPt(), 0, 16.getPt(), 8.getPt())
            setTextColor(getColor(R.color.colortextprimary))
            setTextPtSize(20)
            paint.isFakeBoldText = true
            // Together with maxLines = 1, a long title stays on one line and ends with an
            // ellipsis.
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }.run {
            BaseViewHolder(this)
        }
    }
}

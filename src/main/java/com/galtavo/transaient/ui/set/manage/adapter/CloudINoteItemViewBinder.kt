/*
 * Provides list rows for String items: each row is a new CloudSpaceView in an AgentBaseViewHolder
 * that fills the row width and wraps its content height, and binding leaves the view unchanged, so
 * the string's value is never shown.
 */
package com.galtavo.transaient.ui.set.manage.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ui.base.AgentBaseViewHolder
import com.galtavo.transaient.ui.main.my.view.CloudSpaceView

class CloudINoteItemViewBinder : ItemViewBinder<String, AgentBaseViewHolder<CloudSpaceView>>() {
    override fun onBindViewHolder(holder: AgentBaseViewHolder<CloudSpaceView>, item: String) {

    }
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): AgentBaseViewHolder<CloudSpaceView> {
        return AgentBaseViewHolder(CloudSpaceView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            ).apply {
                // getPt converts 16 into the bottom margin, which separates consecutive rows.
                bottomMargin = getPt(16)
            }
        })
    }
}

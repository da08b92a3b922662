/*
 * Adapter binder that makes a ConferenceItemView for each holder and fills it with one
 * RtcConferenceInfo per bind.
 */
package com.tencent.cloud.tuikit.roomkit.view.main.history

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.trtc.RtcConferenceInfo
import com.galtavo.transaient.ui.base.BaseViewHolder

open class ConferenceItemViewBinder : ItemViewBinder<RtcConferenceInfo, BaseViewHolder>() {
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        item: RtcConferenceInfo
    ) {
        (holder.itemView as ConferenceItemView).setData(item)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = BaseViewHolder(
        ConferenceItemView(parent.context).apply {
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
            layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
        }
    )
}

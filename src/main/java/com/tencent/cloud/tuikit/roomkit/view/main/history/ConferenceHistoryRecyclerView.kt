package com.tencent.cloud.tuikit.roomkit.view.main.history

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.trtc.RtcConferenceInfo

/**
 * The list of past conferences, one ConferenceItemView each. A refresh replaces the items, a later
 * page is added after them.
 */
class ConferenceHistoryRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    private val items = ArrayList<RtcConferenceInfo>()
    private val adapter = MultiTypeAdapter(items)

    init {
        layoutManager = LinearLayoutManager(context)
        adapter.register(RtcConferenceInfo::class.java, ConferenceItemViewBinder())
        setAdapter(adapter)
    }

    fun addData(isRefresh: Boolean, list: List<RtcConferenceInfo>) {
        if (isRefresh) {
            items.clear()
        }
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }
}

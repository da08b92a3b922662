/*
 * Adapter for the call recording conversation list, showing each OnlineCallRecordingMessageItem
 * through OnlineCallMessageAdapter. Its rows come from observers, which init hands to setItems.
 * The RecyclerView reference is set on attach and cleared on detach, so updateItem can look up an
 * on-screen holder. updateItem edits an entry in place and only refreshes when a field changed. If
 * the row's view is found it is rebound directly, otherwise it is marked changed.
 */
package com.galtavo.transaient.ui.transcription.online

import androidx.recyclerview.widget.RecyclerView
import app.callrecording.OnlineCallMessageAdapter
import app.callrecording.OnlineCallRecordingMessageItem
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.transaient.ui.transcription.online.view.OnlineCallRecordingItemView

/**
 * 在线通话录音：对话列表适配器。
 * 使用 [MultiStateAdapter] 按 item 类型注册展示消息。
 */
class OnlineCallRecordingConversationAdapter : MultiStateAdapter() {

    private var recyclerView: RecyclerView? = null
    /**
     * This is the backing list given to setItems, and updateItem edits its entries in place
     * instead of replacing them.
     */
    val observers = ArrayList<OnlineCallRecordingMessageItem>()

    /** The visible row count last logged by the screen. */
    var lastVisibleCount = 0
    /** 当前选中项下标，-1 表示无选中 */
    var selectedPosition: Int = -1
        set(value) {
            // Storing the value does not redraw any row.
            field = value
        }

    init {
        register(OnlineCallRecordingMessageItem::class.java, OnlineCallMessageAdapter())
        setItems(observers)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing the reference makes updateItem fall back to notifyItemChanged while the adapter
        // is detached.
        this.recyclerView = null
    }

    /**
     * 更新指定下标的项；仅当内容有变化时写回并刷新 Item。
     * 优先通过 [RecyclerView.findViewHolderForAdapterPosition] 绑定到真实 View（如 [com.galtavo.transaient.ui.transcription.online.view.OnlineCallRecordingItemView]）刷新，
     * 未找到 ViewHolder 时再 [notifyItemChanged]。
     */
    fun updateItem(index: Int, isUplink: Boolean, speaker: String, timeText: String?, stableText: String, partialText: String?, isPartial: Boolean) {
        // The index must be within observers, or this lookup throws.
        val currentItem = observers[index]
        // All six fields are compared, so a repeat update with identical text, speaker, time and
        // flags does nothing and causes no redraw.
        if (currentItem.isUplink != isUplink || currentItem.speaker != speaker ||
            currentItem.timeText != timeText || currentItem.stableText != stableText ||
            currentItem.partialText != partialText || currentItem.partial != isPartial) {

            currentItem.isUplink = isUplink
            currentItem.speaker = speaker
            currentItem.timeText = timeText
            currentItem.stableText = stableText
            currentItem.partialText = partialText
            currentItem.partial = isPartial

            // This returns null when no RecyclerView is attached or the row is not laid out, for
            // example when it is scrolled off-screen.
            val holder = recyclerView?.findViewHolderForAdapterPosition(index)
            val holderView = holder?.itemView
            if (holderView != null) {
                // ViewHolder 已绑定，若为 OnlineCallRecordingItemView 则直接调用 bind 刷新
                (holderView as? OnlineCallRecordingItemView)?.bind(currentItem)
            } else {
                // With no view to rebind, the row is marked changed so it is bound again the next
                // time it is shown.
                notifyItemChanged(index)
            }
        }
    }
}

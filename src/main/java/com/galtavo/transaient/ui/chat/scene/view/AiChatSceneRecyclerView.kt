/*
 * Shows an AI chat as a vertical list of ChatVm messages plus at most one ChatLoadingVm row that
 * tracks the current chat event. New items are added by replacing the adapter's list with a copy
 * that has the item appended. An answer update goes straight to a bound ChatSceneAnswerItemView
 * when one is on screen, and otherwise becomes a change notification. sendLastAiMessage picks a
 * message id from the pending id, then the fallback id, then the newest ChatVm of type 2.
 */
package com.galtavo.transaient.ui.chat.scene.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aichat.AiChatScenePlayer
import app.chat.AiChatLoadingBinder
import app.chat.binder.ChatAnswerBinder
import app.chat.binder.ChatAskBinder
import chat.note.ChatResponseAccumulator
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.BaseChatVm
import com.galtavo.transaient.ui.chat.bean.ChatLoadingVm
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAdapter
import com.galtavo.transaient.view.AutoRecyclerView
import com.galtavo.transaient.view.DividerHeightItemDecoration

/**
 * Reusable RecyclerView for AI chat scene: holds messages, configures
 * ChatAdapter, appends items, updates answer items, and resolves item ViewHolder.
 */
class AiChatSceneRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoRecyclerView(context, attrs) {

    private var player: AiChatScenePlayer? = null
    /**
     * sendLastAiMessage clears this after use, but leaves fallbackMessageId as it is, so the
     * fallback can be sent again.
     */
    var pendingMessageId: String? = null
    var fallbackMessageId: String? = null

    /**
     * Kept so that onChatEvent can ignore an event equal to the one it last handled.
     */
    var lastChatEvent:  ChatEvent?= null
    private val adapter = ChatAdapter()
    val mAdapter: ChatAdapter get() = adapter

    init {
        setAdapter(adapter)
        adapter.register(
            ChatLoadingVm::class.java, AiChatLoadingBinder()
        )
        adapter.register(ChatVm::class.java).to(
            ChatAnswerBinder(),
            ChatAskBinder()
        ).withLinker { _, vm -> if (vm.message.msgType == 1) 1 else 0 }
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        addItemDecoration(DividerHeightItemDecoration())
        itemAnimator = null
    }

    fun appendItem(chatVm: BaseChatVm) {
        adapter.run {
            try {
                // The copy with the new item at its end becomes the list, so itemCount - 1 below
                // is the new item's position.
                items = items.toMutableList().apply {
                    add(chatVm)
                }
                notifyItemInserted(itemCount - 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun updateItem(itemPosition: Int, chatVm: ChatVm) {
        val vh = findViewHolderForAdapterPosition(itemPosition)
        // Null when the row is off screen or is not an answer view; either case falls through to
        // notifyItemChanged.
        val item = vh?.itemView as? ChatSceneAnswerItemView
        adapter.run {
            item?.run {
                // The boolean tells the view whether it is the last row of the adapter.
                bindEvent(itemPosition == itemCount - 1, chatVm)
            } ?: run {
                notifyItemChanged(itemPosition)
            }
        }
    }

    fun indexOfVm(responseMessage: ChatResponseAccumulator): Int {
        return adapter.items.indexOfFirst {
            it is ChatVm && it.id == responseMessage.chatVm.id
        }
    }

    fun onChatEvent(chatEvent: ChatEvent) {
        // An event equal to the last one makes no change, so repeated events do not rebind the
        // loading row.
        if (lastChatEvent == chatEvent) {
            return
        }
        lastChatEvent = chatEvent
        adapter.run {
            val loadingIndex = items.indexOfFirst { it is ChatLoadingVm }
            // Receive, Close and Error end the loading state, so the loading row is removed if
            // there is one and nothing is added.
            if (chatEvent is ChatEvent.Receive || chatEvent is ChatEvent.Close || chatEvent is ChatEvent.Error) {
                if (loadingIndex != -1) {
                    items.removeAt(loadingIndex)
                    notifyItemRemoved(loadingIndex)
                }
                return
            }
            // Any other event adds a loading row when none exists, or stores the event on the
            // existing row and redraws it.
            if (loadingIndex == -1) {
                appendItem(ChatLoadingVm().apply {
                    currentEvent = chatEvent
                })
            } else {
                (items.getOrNull(loadingIndex) as ChatLoadingVm).currentEvent = chatEvent
                notifyItemChanged(loadingIndex)
            }
        }
    }

    fun sendLastAiMessage() {
        // Example: with both ids null, the id of the last ChatVm whose msgType is 2 is sent; with
        // no such item the method returns without sending.
        val messageId = pendingMessageId
            ?: fallbackMessageId
            ?: adapter.items.findLast { it is ChatVm && it.message.msgType == 2 }
                ?.let { (it as ChatVm).id }
            ?: return
        pendingMessageId = null
        StarrySky.sendAiWjYyhcMessage(messageId, "", true)
    }

    fun setPlayer(mPlayer: AiChatScenePlayer) {
        player = mPlayer
    }
}

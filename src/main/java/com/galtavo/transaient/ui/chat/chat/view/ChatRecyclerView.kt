package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio2.ChatPlaybackCoordinator
import app.chat.AiChatNoteBinder
import app.chat.AiChatPictureBinder
import chat.note.ChatResponseAccumulator
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.chat.bean.ChatLoadingVm
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAdapter
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAnswerItemViewBinder
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAnswerLoadingItemViewBinder
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAskItemViewBinder
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAudioSummaryItemViewBinder
import com.galtavo.transaient.view.AutoRecyclerView

/**
 * The AI chat's message list: questions, answers (streamed into their row), the thinking row while an
 * answer is on its way, and the picture, note and audio-summary cards, all in one ChatAdapter.
 */
class ChatRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoRecyclerView(context, attrs) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val chatAdapter = ChatAdapter()

    /** Plays the spoken answer of the selected message (AiChatStarrySkyListener writes its audio). */
    val playbackCoordinator = ChatPlaybackCoordinator()

    /** The last stream event shown, so that a repeat of it changes nothing. */
    private var lastChatEvent: ChatEvent? = null

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        chatAdapter.register(ChatLoadingVm::class.java, ChatAnswerLoadingItemViewBinder())
        chatAdapter.register(ChatVm::class.java).to(
            ChatAnswerItemViewBinder(),
            ChatAskItemViewBinder()
        ).withLinker { _, vm -> if (vm.message.isAnswer) 0 else 1 }
        chatAdapter.register(ChatPictureFunVm::class.java, AiChatPictureBinder())
        chatAdapter.register(ChatNoteFunVm::class.java, AiChatNoteBinder())
        chatAdapter.register(ChatAudioSummaryFunVm::class.java, ChatAudioSummaryItemViewBinder())
        adapter = chatAdapter
        // Rows change in place while an answer streams in, so they are not animated.
        itemAnimator = null
    }

    /**
     * Receive, Close and Error take the thinking row away; any other event shows it (one row at
     * most), with that event.
     */
    fun sendEvent(chatEvent: ChatEvent) {
        if (lastChatEvent == chatEvent) return
        lastChatEvent = chatEvent
        val items = chatAdapter.items as MutableList<Any>
        val loadingIndex = items.indexOfFirst { it is ChatLoadingVm }
        if (chatEvent is ChatEvent.Receive || chatEvent is ChatEvent.Close || chatEvent is ChatEvent.Error) {
            if (loadingIndex != -1) {
                items.removeAt(loadingIndex)
                chatAdapter.notifyItemRemoved(loadingIndex)
            }
            return
        }
        if (loadingIndex == -1) {
            addVm(ChatLoadingVm().apply { currentEvent = chatEvent })
        } else {
            (items[loadingIndex] as ChatLoadingVm).currentEvent = chatEvent
            chatAdapter.notifyItemChanged(loadingIndex)
        }
    }

    /** The row of the accumulator's answer, or -1. */
    fun findVmPosition(accumulator: ChatResponseAccumulator): Int =
        chatAdapter.items.indexOfFirst { it is ChatVm && it.id == accumulator.chatVm.id }

    fun addVm(vm: Any) {
        val items = chatAdapter.items.toMutableList()
        items.add(vm)
        chatAdapter.items = items
        chatAdapter.notifyItemInserted(items.size - 1)
    }

    /**
     * Applies [update] to the accumulator's answer row and redraws it: a visible answer is rebound in
     * place, any other row through the adapter.
     */
    fun updateVm(accumulator: ChatResponseAccumulator, update: (ChatVm) -> Unit) {
        val position = findVmPosition(accumulator)
        if (position == -1) return
        val vm = chatAdapter.items[position] as ChatVm
        update(vm)
        val view = findViewHolderForAdapterPosition(position)?.itemView as? ChatContentAnswerItemView
        if (view != null) {
            view.setData(position == chatAdapter.itemCount - 1, vm)
        } else {
            chatAdapter.notifyItemChanged(position)
        }
    }
}

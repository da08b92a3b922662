/*
 * Handles one value according to a fixed mode. In mode 0 the value is a note item, and a
 * RetryRequest for it goes to the host's dispatcher. In any other mode the value is a chat item,
 * and the adapter's selected presenter is switched between an empty presenter and a main
 * presenter, with message sending stopped or started to match.
 */
package app.chat.ui

import app.chat.ChatEmptyPresenter
import app.chat.ChatFooterPresenter
import app.chat.ChatMainPresenter
import chat.note.RetryRequest
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAdapter
import com.galtavo.transaient.ui.chat.chat.view.ChatRecyclerView

class ChatRecyclerVmObserver(
    private val recyclerView: ChatRecyclerView,
    private val mode: Int
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                val it = p1 as ChatNoteFunVm
                // The safe call means no retry is sent when the host has no dispatcher.
                recyclerView.host.dispatcher?.input(RetryRequest(it))
            }

            else -> {
                val t = p1 as ChatVm
                val adapter = recyclerView.adapter as ChatAdapter
                val old = adapter.selection
                val mChatEmptyPresenter = ChatEmptyPresenter.EMPTY
                // A footer or main selection is treated as sending in progress. Sending is stopped
                // and the selection is reset to EMPTY, and a footer selection also has its footer
                // skipped.
                if (old is ChatFooterPresenter) {
                    StarrySky.stopSendMessage()
                    recyclerView.footer.skip()
                    adapter.setSelection(mChatEmptyPresenter)
                } else if (old is ChatMainPresenter) {
                    StarrySky.stopSendMessage()
                    adapter.setSelection(mChatEmptyPresenter)
                } else if (null == old || old is ChatEmptyPresenter) {
                    adapter.setSelection(ChatMainPresenter(t, 0))
                    StarrySky.sendAiYyhcMessage(t.id, t.getMessage().getContent())
                }
            }
        }
    }

}

/*
 * A ChatRequestProcessor variant for note uploads that answers true to isAiUploadRequired and
 * publishes each item's upload state.
 */
package chat.note;

import kotlinx.coroutines.Job;
import com.galtavo.transaient.ui.chat.bean.ChatUploadState;
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem;
import com.galtavo.transaient.ui.chat.chat.ChatRequest;
import com.kunminx.architecture.domain.dispatch.MviDispatcher;

public final class NoteUploadChatRequest extends ChatRequestProcessor {
    public Job uploadJob;

    public NoteUploadChatRequest(ChatRequest chatRequest) {
        super(chatRequest);
    }

    /**
     * Sets the new state on the item first, then posts it as a VmResult whose type slot holds the
     * list index and whose vmId holds the chat id, so observers receive the already updated item.
     */
    public static final void postUploadState(NoteUploadChatRequest noteUploadChatRequest, String chatId, int index, NoteInfoItem item, ChatUploadState state) {
        item.setMChatUploadState(state);
        VmResult mChatUploadResult = new VmResult(index, chatId, item);
        MviDispatcher chatRequest = noteUploadChatRequest.chatRequest;
        chatRequest.postResult(mChatUploadResult);
    }

    @Override
    public final boolean isAiUploadRequired() {
        return true;
    }
}

/*
 * Request processor that always requires an AI upload. It reports an item's upload state back
 * through the chat request dispatcher.
 */
package chat.note;

import kotlinx.coroutines.Job;


import com.galtavo.transaient.ui.chat.bean.ChatUploadState;
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem;
import com.galtavo.transaient.ui.chat.chat.ChatRequest;
import com.kunminx.architecture.domain.dispatch.MviDispatcher;

public final class ChatResendRequest extends ChatRequestProcessor {
    public Job job;

    /**
     * Sets the new upload state on the item first, then wraps index, id and item in a VmResult and
     * posts it, so whoever receives the result sees the item already updated. A null processor or
     * dispatcher fails at once at the getClass calls.
     */
    public static final void postUploadResult(ChatResendRequest processor, String id, int index, NoteInfoItem item, ChatUploadState state) {
        processor.getClass();
        item.setMChatUploadState(state);
        VmResult event = new VmResult(index, id, item);
        MviDispatcher dispatcher = processor.chatRequest;
        dispatcher.getClass();
        dispatcher.postResult(event);
    }

    @Override
    public final boolean isAiUploadRequired() {
        return true;
    }

    public ChatResendRequest(ChatRequest chatRequest) {
        super(chatRequest);
    }
}

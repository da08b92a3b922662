package chat.note;

import com.galtavo.transaient.ui.chat.chat.ChatRequest;

/**
 * A ChatRequestProcessor whose isAiUploadRequired answers false, unlike NoteUploadChatRequest,
 * which answers true.
 */
public final class TextChatRequest extends ChatRequestProcessor {
    @Override
    public final boolean isAiUploadRequired() {
        return false;
    }

    public TextChatRequest(ChatRequest chatRequest) {
        super(chatRequest);
    }
}

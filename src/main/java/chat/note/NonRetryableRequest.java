/*
 * Request processor identical to its base, except that it reports that no AI upload is required.
 */
package chat.note;

import com.galtavo.transaient.ui.chat.chat.ChatRequest;

public final class NonRetryableRequest extends ChatRequestProcessor {
    @Override
    public final boolean isAiUploadRequired() {
        return false;
    }

    public NonRetryableRequest(ChatRequest chatRequest) {
        super(chatRequest);
    }
}

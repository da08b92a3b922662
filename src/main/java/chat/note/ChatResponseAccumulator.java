/*
 * Builds one streamed AI reply from successive MessageBean chunks. appendContent and appendExtra
 * concatenate the text pieces, and onChatEvent records the stream status. buildMessage then writes
 * the totals back onto the last chunk received. Equality, hash and text form depend only on
 * chatVm, so two accumulators for the same view model compare equal whatever they have gathered.
 */
package chat.note;

import android.text.TextUtils;

import com.galtavo.entity.chat.MessageBean;
import com.galtavo.transaient.proider.net.chat.ChatEvent;
import com.galtavo.transaient.ui.chat.bean.ChatVm;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChatResponseAccumulator extends AiChatUiState {
    public final ChatVm chatVm;
    public ChatEvent chatEvent;

    public MessageBean message;
    /**
     * content holds only the latest chunk's text, while accumulatedContent holds all chunks
     * joined. Both start empty rather than null.
     */
    public String content = "";
    public String accumulatedContent = "";
    public String accumulatedReasoning = "";
    public String extraContent = "";
    public List suggestions;
    /**
     * Zero means no start time has been recorded yet. The first reasoning chunk or Start event
     * sets it, and later ones leave it unchanged.
     */
    public long reasoningStartTime;

    public ChatResponseAccumulator(ChatVm chatVm) {
        super();
        Intrinsics.checkNotNullParameter(chatVm, "chatVm");
        this.chatVm = chatVm;
    }

    /**
     * Null or empty content is skipped for the total, so accumulatedContent only grows. For
     * example, chunks "Hel" then "lo" give accumulatedContent "Hello" and content "lo".
     */
    public final void appendContent(MessageBean bean) {
        if (!TextUtils.isEmpty(bean.getContent())) {
            String currentContent = accumulatedContent;
            String newContent = bean.getContent();
            bean.isEnd();
            accumulatedContent = currentContent + newContent;
        }
        content = bean.getContent();
        if (!TextUtils.isEmpty(bean.getReasoningContent())) {
            String currentReasoning = accumulatedReasoning;
            String newReasoning = bean.getReasoningContent();
            bean.isEnd();
            accumulatedReasoning = currentReasoning + newReasoning;
            if (reasoningStartTime == 0L) {
                reasoningStartTime = System.currentTimeMillis();
            }
        }
        // The chunk passed in last becomes the message that buildMessage later fills in.
        message = bean;
    }

    /**
     * Adds chunk text to extraContent only. It leaves content, accumulatedContent and the
     * reasoning untouched, but still replaces message.
     */
    public final void appendExtra(MessageBean bean) {
        if (!TextUtils.isEmpty(bean.getContent())) {
            String currentExtra = extraContent;
            String newExtra = bean.getContent();
            bean.isEnd();
            extraContent = currentExtra + newExtra;
        }
        message = bean;
    }

    /**
     * Returns null if no chunk was ever appended. Otherwise it overwrites the last chunk's
     * content, reasoning, start time and suggestions with the accumulated values and returns that
     * same object. A repeated call writes the same totals again.
     */
    public final MessageBean buildMessage() {
        MessageBean msgBean = message;
        if (msgBean != null) msgBean.setContent(accumulatedContent);

        msgBean = message;
        if (msgBean != null) msgBean.setReasoningContent(accumulatedReasoning);

        msgBean = message;
        if (msgBean != null) msgBean.setReasoningStartTime(reasoningStartTime);

        msgBean = message;
        if (msgBean != null) msgBean.setSuggestions(suggestions);

        return message;
    }

    public final void onChatEvent(ChatEvent event) {
        chatEvent = event;
        // Every event is recorded, but only a Start event stamps reasoningStartTime, and only if
        // no earlier chunk or event already did.
        if (!Intrinsics.areEqual(event, ChatEvent.Prepare_Chat.INSTANCE) && !Intrinsics.areEqual(event, ChatEvent.Prepare.INSTANCE)) {
            if (Intrinsics.areEqual(event, ChatEvent.Start.INSTANCE) && reasoningStartTime == 0L) {
                reasoningStartTime = System.currentTimeMillis();
            }
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatResponseAccumulator)) {
            return false;
        }
        ChatResponseAccumulator accumulator = (ChatResponseAccumulator) obj;
        if (!Intrinsics.areEqual(this.chatVm, accumulator.chatVm)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.chatVm.hashCode();
    }

    public String toString() {
        return "RequestChat(chatVm=" + this.chatVm + ")";
    }
}

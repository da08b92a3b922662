/*
 * Keeps resumable state for ChatRequestProcessor.transferUploadedUrls in a processor reference and
 * an index. invokeSuspend saves the result, sets label's sign bit and re-enters
 * transferUploadedUrls with zero, null and this object, so resumption relies on these fields.
 */
package chat.note;

import kotlin.coroutines.Continuation;
import coroutine.impl.ContinuationImpl;

public final class BaseChatRequestContinuation extends ContinuationImpl {
    public ChatRequestProcessor repository;
    public int index;
    public final ChatRequestProcessor owner;
    public Object suspendResult;
    public int label;

    public BaseChatRequestContinuation(ChatRequestProcessor chatRequestProcessor, Continuation continuation) {
        super(continuation);
        this.owner = chatRequestProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.transferUploadedUrls(0, null, this);
    }
}

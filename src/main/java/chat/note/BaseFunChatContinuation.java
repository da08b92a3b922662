/*
 * Keeps resumable state for ChatRequestProcessor.prepareChat in a view model, an index and a
 * total. invokeSuspend saves the result, sets label's sign bit while keeping its low bits, and
 * re-enters prepareChat with null, two zeros and this object, so resumption relies on these
 * fields.
 */
package chat.note;

import com.galtavo.transaient.ui.chat.bean.BaseFunChatVm;
import kotlin.coroutines.Continuation;
import coroutine.impl.ContinuationImpl;

public final class BaseFunChatContinuation extends ContinuationImpl {
    public BaseFunChatVm vm;
    public int index;
    public int total;
    public final ChatRequestProcessor owner;
    public Object suspendResult;
    public int label;

    public BaseFunChatContinuation(ChatRequestProcessor chatRequestProcessor, Continuation continuation) {
        super(continuation);
        this.owner = chatRequestProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.prepareChat(null, 0, 0, this);
    }
}

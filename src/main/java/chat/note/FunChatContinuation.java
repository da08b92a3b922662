/*
 * Keeps resumable state for ChatRequestProcessor.waitForFileStates, with slots for the view model,
 * item list, scope, three counters and a start and end time. invokeSuspend stores the result, sets
 * label's sign bit and re-enters waitForFileStates with null and zero arguments plus this object,
 * so resumption relies on these fields.
 */
package chat.note;

import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ui.chat.bean.BaseFunChatVm;
import kotlin.coroutines.Continuation;
import coroutine.impl.ContinuationImpl;

import java.util.List;

public final class FunChatContinuation extends ContinuationImpl {
    public ChatRequestProcessor repository;
    public BaseFunChatVm vm;
    public List items;
    public CoroutineScope scope;
    public final ChatRequestProcessor owner;
    public int total;
    public int index;
    public int count;
    public long startTime;
    public long endTime;
    public Object suspendResult;
    public int label;

    public FunChatContinuation(ChatRequestProcessor chatRequestProcessor, Continuation continuation) {
        super(continuation);
        this.owner = chatRequestProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.waitForFileStates(null, 0, 0, null, this);
    }
}

/*
 * Keeps resumable state for ChatFileUploader.uploadFiles, with slots for a scope, a request, a
 * view model, an iterator, the current item and two counters. invokeSuspend saves the incoming
 * result, sets label's sign bit while keeping its low bits, and calls uploadFiles again with null
 * arguments and this object, so the resumed call has only these fields to go on.
 */
package chat.note;

import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ui.chat.bean.AudioSummaryItem;
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm;
import kotlin.coroutines.Continuation;
import coroutine.impl.ContinuationImpl;
import java.util.Iterator;

public final class AudioSummaryContinuation extends ContinuationImpl {
    public ChatFileUploader repository;
    public CoroutineScope scope;
    public InitEventRequest result;
    public ChatAudioSummaryFunVm funVm;
    public Iterator iterator;
    public AudioSummaryItem item;
    public int index;
    public int count;
    public Object suspendResult;
    public int label;
    public final ChatFileUploader owner;

    public AudioSummaryContinuation(ChatFileUploader chatFileUploader, Continuation continuation) {
        super(continuation);
        this.owner = chatFileUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadFiles(null, null, null, this);
    }
}

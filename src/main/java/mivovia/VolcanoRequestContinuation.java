package mivovia;

import com.galtavo.transaient.ui.chat.video.VolcanoRequest;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for the suspending call in {@link VolcanoRequest}.
 */
public final class VolcanoRequestContinuation extends ContinuationImpl {
    public final VolcanoRequest request;

    public VolcanoRequestContinuation(VolcanoRequest volcanoRequest, Continuation completion) {
        super(completion);
        this.request = volcanoRequest;
    }

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set on each resume. fetchMivoViaConfiguration is then
        // re-entered with this same object, which carries the stored result.
        label |= Integer.MIN_VALUE;
        return request.fetchMivoViaConfiguration(this);
    }
}

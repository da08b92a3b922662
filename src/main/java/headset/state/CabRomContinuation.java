/*
 * Holds the resume state for CabRomVersionProvider.getCabRom: a label, the last result and two
 * saved provider slots. invokeSuspend records the incoming result, sets the top bit of label and
 * re-enters getCabRom with this same object as its continuation.
 */
package headset.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CabRomContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public CabRomVersionProvider savedProvider;
    public CabRomVersionProvider otherSavedProvider;

    public final CabRomVersionProvider provider;

    public CabRomContinuation(CabRomVersionProvider provider, Continuation completion) {
        super(completion);
        this.provider = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.provider.getCabRom(this);
    }
}

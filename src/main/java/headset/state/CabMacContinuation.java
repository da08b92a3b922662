/*
 * Resume state for PairingHost.getCabMac, which invokeSuspend re-enters with this object after
 * storing the delivered result.
 */
package headset.state;

public final class CabMacContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final PairingHost outer;
    public int label;

    public CabMacContinuation(PairingHost provider, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, so any lower bits already in label are kept.
        this.label |= Integer.MIN_VALUE;
        return this.outer.getCabMac(this);
    }
}

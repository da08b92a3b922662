/*
 * Resume state for PairingHost.isEarphoneControlMediaOpen; invokeSuspend records the delivered
 * result and calls that method again with this object.
 */
package headset.state;

public final class EarphoneControlMediaContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final PairingHost outer;
    public int label;

    public EarphoneControlMediaContinuation(PairingHost provider, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets the sign bit and keeps the lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.outer.isEarphoneControlMediaOpen(this);
    }
}

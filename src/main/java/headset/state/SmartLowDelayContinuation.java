/*
 * Resume state for EarphoneAudioSettings.getSmartLowDelay; invokeSuspend stores the delivered
 * result and calls that method again with this object.
 */
package headset.state;

public final class SmartLowDelayContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final EarphoneAudioSettings outer;
    public int label;

    public SmartLowDelayContinuation(EarphoneAudioSettings provider, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry, so it is in place when getSmartLowDelay runs.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.outer.getSmartLowDelay(this);
    }
}

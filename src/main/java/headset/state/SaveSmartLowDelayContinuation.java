/*
 * Resume state for EarphoneAudioSettings.saveSmartLowDelay; invokeSuspend stores the delivered
 * result and re-enters that method with this object.
 */
package headset.state;

public final class SaveSmartLowDelayContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean enabled;
    public Object result;
    public final EarphoneAudioSettings outer;
    public int label;

    public SaveSmartLowDelayContinuation(EarphoneAudioSettings provider, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // false fills the boolean argument, and the enabled field is a separate slot.
        return this.outer.saveSmartLowDelay(false, this);
    }
}

/*
 * Resume state for EarphoneAudioSettings.getCustomizeEqualizerName; invokeSuspend stores the
 * delivered result and re-enters that method with this object.
 */
package headset.state;

public final class CustomizeEqualizerNameContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final EarphoneAudioSettings outer;
    public int label;

    public CustomizeEqualizerNameContinuation(EarphoneAudioSettings provider, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Null stands in for the first argument on re-entry.
        return this.outer.getCustomizeEqualizerName(null, this);
    }
}

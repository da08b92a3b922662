/*
 * Resume state for EarphoneAudioSettings.setCurrentSoundEffect; invokeSuspend stores the delivered
 * result and re-enters that method through the final owner.
 */
package headset.state;

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

public final class SetCurrentSoundEffectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * info and outer are mutable slots; only owner is fixed at construction.
     */
    public EarphoneEQEntityInfoVm info;
    public Object result;
    public EarphoneAudioSettings outer;
    public final EarphoneAudioSettings owner;
    public int label;

    public SetCurrentSoundEffectContinuation(EarphoneAudioSettings owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Null is passed for the entity argument.
        return this.owner.setCurrentSoundEffect((EarphoneEQEntityInfoVm) null, this);
    }
}

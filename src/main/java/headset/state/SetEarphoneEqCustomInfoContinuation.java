/*
 * Resume state for EarphoneAudioSettings.setEarphoneEqCustomInfo; invokeSuspend stores the
 * delivered result and re-enters that method through the final owner field.
 */
package headset.state;

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

public final class SetEarphoneEqCustomInfoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public EarphoneEQEntityInfoVm info;
    public Object result;
    public EarphoneAudioSettings outer;
    public final EarphoneAudioSettings owner;
    public int label;

    public SetEarphoneEqCustomInfoContinuation(EarphoneAudioSettings owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label without clearing its lower bits.
        this.label |= Integer.MIN_VALUE;
        // The entity argument is null on re-entry.
        return this.owner.setEarphoneEqCustomInfo((EarphoneEQEntityInfoVm) null, this);
    }
}

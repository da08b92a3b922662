/*
 * Resume state for EarphoneAudioSettings.saveCustomizeEqualizerName; invokeSuspend stores the
 * delivered result, sets the sign bit of label and re-enters that method with this object.
 */
package headset.state;

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

public final class SaveCustomizeEqualizerNameContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public EarphoneEQEntityInfoVm info;
    public Object result;
    public EarphoneAudioSettings outer;
    public final EarphoneAudioSettings owner;
    public int label;

    /**
     * ownerContinuation is passed to the superclass as its completion.
     */
    public SaveCustomizeEqualizerNameContinuation(EarphoneAudioSettings owner, kotlin.coroutines.Continuation ownerContinuation) {
        super(ownerContinuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveCustomizeEqualizerName((EarphoneEQEntityInfoVm) null, this);
    }
}

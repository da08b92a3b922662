/*
 * Resume state for EarphoneAudioSettings.getEarphoneEqCustomInfo; invokeSuspend stores the
 * delivered result and re-enters that method with this object.
 */
package headset.state;

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

public final class EarphoneEqCustomInfoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Slot for an EQ entity, held on this object across suspension.
     */
    public EarphoneEQEntityInfoVm info;
    public Object result;
    public final EarphoneAudioSettings outer;
    public int label;

    public EarphoneEqCustomInfoContinuation(EarphoneAudioSettings provider, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The cast types the null argument as EarphoneEQEntityInfoVm.
        return this.outer.getEarphoneEqCustomInfo((EarphoneEQEntityInfoVm) null, this);
    }
}

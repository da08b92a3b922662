/*
 * Resume state for EarphoneAudioSettings.deleteCustomizeSoundEffect, with one slot for an
 * EarphoneEQEntityInfoVm. invokeSuspend stores the result, sets the top bit of label and re-enters
 * deleteCustomizeSoundEffect with null as the first argument and this object as its continuation.
 */
package headset.state;

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class DeleteSoundEffectContinuation extends ContinuationImpl {
    public EarphoneEQEntityInfoVm savedEntityInfo;
    public int label;
    public Object result;

    public final EarphoneAudioSettings repository;

    public DeleteSoundEffectContinuation(EarphoneAudioSettings repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.deleteCustomizeSoundEffect(null, this);
    }
}

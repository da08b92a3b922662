/*
 * Resume state for EarphoneDeviceController.saveSpatialAudioType; invokeSuspend stores the
 * delivered result and re-enters that method with this object.
 */
package headset.state;

import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm;

public final class SaveSpatialAudioTypeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Slot for the spatial audio entity across suspension.
     */
    public SpatialAudioInfoVm audioInfo;
    public Object result;
    public final EarphoneDeviceController outer;
    public int label;

    public SaveSpatialAudioTypeContinuation(EarphoneDeviceController provider, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The cast types the null passed for the entity argument.
        return this.outer.saveSpatialAudioType((SpatialAudioInfoVm) null, this);
    }
}

/*
 * Saved frame for the activity's sendAssetsPcm suspend function. Besides savedActivity and result
 * it keeps a byte array, an IDeviceManager and an int index, so these survive a suspension.
 * invokeSuspend records the resumed value, flags label as a resume and re-enters sendAssetsPcm
 * with this same object.
 */
package app.ixbezo;

import com.galtavo.transaient.ui.test.av.YspfyAssetsPcmBroadcastTestActivity;
import com.zenderex.atmosphere.headset.IDeviceManager;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class YspfyDeviceContinuation extends ContinuationImpl {
    public YspfyAssetsPcmBroadcastTestActivity savedActivity;
    public byte[] data;
    public IDeviceManager deviceManager;
    public int index;
    public Object result;
    public int label;
    public final YspfyAssetsPcmBroadcastTestActivity activity;

    public YspfyDeviceContinuation(YspfyAssetsPcmBroadcastTestActivity yspfyAssetsPcmBroadcastTestActivity, Continuation continuation) {
        super(continuation);
        this.activity = yspfyAssetsPcmBroadcastTestActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The result of sendAssetsPcm is returned as is, whether it finishes or suspends again.
        return YspfyAssetsPcmBroadcastTestActivity.sendAssetsPcm(this.activity, this);
    }
}

/*
 * Saved frame for the activity's sendPcmData suspend function. Besides savedActivity and result it
 * keeps data, a byte array that outlives a suspension. invokeSuspend records the resumed value,
 * flags label as a resume and re-enters sendPcmData with this object.
 */
package app.ixbezo;

import com.galtavo.transaient.ui.test.av.ThfyAssetsPcmBroadcastTestActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ThfyAssetsReadContinuation extends ContinuationImpl {
    public ThfyAssetsPcmBroadcastTestActivity savedActivity;
    public byte[] data;
    public Object result;
    public int label;
    public final ThfyAssetsPcmBroadcastTestActivity activity;

    public ThfyAssetsReadContinuation(ThfyAssetsPcmBroadcastTestActivity thfyAssetsPcmBroadcastTestActivity, Continuation continuation) {
        super(continuation);
        this.activity = thfyAssetsPcmBroadcastTestActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call, so sendPcmData continues from label and reuses data
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return ThfyAssetsPcmBroadcastTestActivity.sendPcmData(this.activity, this);
    }
}

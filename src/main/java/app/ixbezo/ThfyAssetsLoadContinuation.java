/*
 * Saved frame for the activity's startSession suspend function. savedActivity and result hold
 * values across a suspension, and label records where startSession resumes. invokeSuspend stores
 * the resumed value and re-enters startSession with this same object.
 */
package app.ixbezo;

import com.galtavo.transaient.ui.test.av.ThfyAssetsPcmBroadcastTestActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ThfyAssetsLoadContinuation extends ContinuationImpl {
    public ThfyAssetsPcmBroadcastTestActivity savedActivity;
    public Object result;
    public int label;
    public final ThfyAssetsPcmBroadcastTestActivity activity;

    public ThfyAssetsLoadContinuation(ThfyAssetsPcmBroadcastTestActivity thfyAssetsPcmBroadcastTestActivity, Continuation continuation) {
        super(continuation);
        this.activity = thfyAssetsPcmBroadcastTestActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resume, so startSession continues from label
        // with this frame instead of starting fresh.
        this.label |= Integer.MIN_VALUE;
        return ThfyAssetsPcmBroadcastTestActivity.startSession(this.activity, this);
    }
}

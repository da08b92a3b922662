/*
 * Saved frame for the activity's stopSession suspend function. savedActivity and result survive a
 * suspension and label holds the resume point. invokeSuspend stores the resumed value, flags label
 * and calls stopSession again with this same object.
 */
package app.ixbezo;

import com.galtavo.transaient.ui.test.av.ThfyAssetsPcmBroadcastTestActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ThfyAssetsRunContinuation extends ContinuationImpl {
    public ThfyAssetsPcmBroadcastTestActivity savedActivity;
    public Object result;
    public int label;
    public final ThfyAssetsPcmBroadcastTestActivity activity;

    public ThfyAssetsRunContinuation(ThfyAssetsPcmBroadcastTestActivity thfyAssetsPcmBroadcastTestActivity, Continuation continuation) {
        super(continuation);
        this.activity = thfyAssetsPcmBroadcastTestActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The result of stopSession is returned as is, whether it completes or suspends again.
        return ThfyAssetsPcmBroadcastTestActivity.stopSession(this.activity, this);
    }
}

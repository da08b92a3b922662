/*
 * Saved frame for the YSPFY activity's startSession suspend function. savedActivity and result
 * outlive a suspension and label stores the resume point. invokeSuspend keeps the resumed value,
 * flags label and calls startSession again with this object.
 */
package app.ixbezo;

import com.galtavo.transaient.ui.test.av.YspfyAssetsPcmBroadcastTestActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class YspfyLoadContinuation extends ContinuationImpl {
    public YspfyAssetsPcmBroadcastTestActivity savedActivity;
    public Object result;
    public int label;
    public final YspfyAssetsPcmBroadcastTestActivity activity;

    public YspfyLoadContinuation(YspfyAssetsPcmBroadcastTestActivity yspfyAssetsPcmBroadcastTestActivity, Continuation continuation) {
        super(continuation);
        this.activity = yspfyAssetsPcmBroadcastTestActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so startSession continues from label rather than starting
        // over.
        this.label |= Integer.MIN_VALUE;
        return YspfyAssetsPcmBroadcastTestActivity.startSession(this.activity, this);
    }
}

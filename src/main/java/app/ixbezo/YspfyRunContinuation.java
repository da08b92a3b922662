/*
 * Saved frame for the YSPFY activity's endSession suspend function. savedActivity and result are
 * held across a suspension and label records the resume point. invokeSuspend stores the resumed
 * value, flags label and re-enters endSession with this object.
 */
package app.ixbezo;

import com.galtavo.transaient.ui.test.av.YspfyAssetsPcmBroadcastTestActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class YspfyRunContinuation extends ContinuationImpl {
    public YspfyAssetsPcmBroadcastTestActivity savedActivity;
    public Object result;
    public int label;
    public final YspfyAssetsPcmBroadcastTestActivity activity;

    public YspfyRunContinuation(YspfyAssetsPcmBroadcastTestActivity yspfyAssetsPcmBroadcastTestActivity, Continuation continuation) {
        super(continuation);
        this.activity = yspfyAssetsPcmBroadcastTestActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells endSession this is a resume, so it reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return YspfyAssetsPcmBroadcastTestActivity.endSession(this.activity, this);
    }
}

/*
 * Suspension frame for prepareHeadsetPlayControlBeforeZhuoyiStartRecordLocked. Between suspensions
 * it keeps the RecordApi, the transport name, the prewarm result, a step index and a manager
 * reference so that the method can resume its steps.
 */
package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import continuations.ContinuationImpl;
import wuqi.tool.android.sdk.PlayControlPreWarmResult;
import wuqi.tool.android.sdk.RecordApi;

public final class PrepareHeadsetPlayControlContinuation extends ContinuationImpl {
    public int labelBits;
    /**
     * A mutable slot kept apart from the final owner, which is the object used for re-entry.
     */
    public AudioVideoDeviceManagerV2Impl manager;
    public final AudioVideoDeviceManagerV2Impl owner;
    public RecordApi recordApi;
    public Object result;
    public PlayControlPreWarmResult prewarmResult;
    public int stepIndex;
    public String transportName;

    public PrepareHeadsetPlayControlContinuation(AudioVideoDeviceManagerV2Impl owner,
        Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call for the suspend method's state machine
        this.labelBits |= Integer.MIN_VALUE;
        // Always re-enters on owner, with null for both leading arguments.
        return this.owner.prepareHeadsetPlayControlBeforeZhuoyiStartRecordLocked(null, null, this);
    }
}

/*
 * Suspension frame for ensureZhuoyiRecordTransportReadyBeforeStart. It keeps the RecordApi, the
 * transport name, a second manager reference, the label and the resumed value so that the method
 * can continue from where it stopped.
 */
package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import continuations.ContinuationImpl;
import wuqi.tool.android.sdk.RecordApi;

public final class EnsureZhuoyiRecordTransportContinuation extends ContinuationImpl {
    public int labelBits;
    public final AudioVideoDeviceManagerV2Impl manager;
    public AudioVideoDeviceManagerV2Impl previousManager;
    public RecordApi recordApi;
    public Object result;
    public String transportName;

    public EnsureZhuoyiRecordTransportContinuation(AudioVideoDeviceManagerV2Impl manager,
        Continuation continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call for the suspend method's state machine
        this.labelBits |= Integer.MIN_VALUE;
        // Re-enters with null for both leading arguments and this frame as the continuation, so
        // the state from before the suspension is held in these fields.
        return this.manager.ensureZhuoyiRecordTransportReadyBeforeStart(null, null, this);
    }
}

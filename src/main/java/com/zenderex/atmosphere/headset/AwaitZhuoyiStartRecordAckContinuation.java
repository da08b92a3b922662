/*
 * Saves the progress of the manager's awaitZhuoyiStartRecordAckLocked suspend call, keeping a
 * RecordApi and a manager reference across a suspension so the call can continue on the owning
 * manager.
 */
package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import suspending.ContinuationImpl;
import wuqi.tool.android.sdk.RecordApi;

public final class AwaitZhuoyiStartRecordAckContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public RecordApi recordApi;
    public AudioVideoDeviceManagerV2Impl manager;
    /**
     * The manager whose method is re-entered on resume; fixed at construction.
     */
    public final AudioVideoDeviceManagerV2Impl this$0;

    public AwaitZhuoyiStartRecordAckContinuation(AudioVideoDeviceManagerV2Impl audioVideoDeviceManagerV2Impl, Continuation continuation) {
        super(continuation);
        this.this$0 = audioVideoDeviceManagerV2Impl;
    }

    @Override // suspending.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state, then re-enters the method on this$0 with this continuation as
        // its last argument and returns whatever that call returns.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.awaitZhuoyiStartRecordAckLocked(null, this);
    }
}

/*
 * Holds the suspended progress of the manager's forceRefreshZhuoyiSppTransportLocked call, keeping
 * the device, RecordApi and play handler between suspensions, and resumes that call on the owning
 * manager.
 */
package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import suspending.ContinuationImpl;
import wuqi.tool.android.all.bluetooth.device.IDevice;
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler;
import wuqi.tool.android.sdk.RecordApi;

public final class ForceRefreshSppTransportContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public IDevice device;
    public RecordApi recordApi;
    public AudioPlayHandler audioPlayHandler;
    public final AudioVideoDeviceManagerV2Impl this$0;

    public ForceRefreshSppTransportContinuation(AudioVideoDeviceManagerV2Impl audioVideoDeviceManagerV2Impl, Continuation continuation) {
        super(continuation);
        this.this$0 = audioVideoDeviceManagerV2Impl;
    }

    @Override // suspending.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state and re-enters the method on this$0 with this continuation
        // last, returning its result unchanged.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.forceRefreshZhuoyiSppTransportLocked(null, null, this);
    }
}

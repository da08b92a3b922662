/*
 * Holds the suspended progress of the manager's closeHeadsetTtsPlaySessions call, keeping the
 * forced flag, play handler and manager between suspensions so the call can continue on the owning
 * manager.
 */
package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import suspending.ContinuationImpl;
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler;

public final class CloseHeadsetTtsPlaySessionsContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public boolean forced;
    public AudioPlayHandler audioPlayHandler;
    public AudioVideoDeviceManagerV2Impl manager;
    public final AudioVideoDeviceManagerV2Impl this$0;

    public CloseHeadsetTtsPlaySessionsContinuation(AudioVideoDeviceManagerV2Impl audioVideoDeviceManagerV2Impl, Continuation continuation) {
        super(continuation);
        this.this$0 = audioVideoDeviceManagerV2Impl;
    }

    @Override // suspending.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state and calls the method again on this$0 with this continuation
        // last; its result is returned unchanged.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.closeHeadsetTtsPlaySessions(null, false, false, this);
    }
}

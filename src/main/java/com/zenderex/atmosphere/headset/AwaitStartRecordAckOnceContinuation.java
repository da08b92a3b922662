/*
 * Keeps the progress of the static start-record acknowledgement wait between suspensions,
 * including its timeout and start time, and re-enters that static method when resumed.
 */
package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import suspending.ContinuationImpl;

public final class AwaitStartRecordAckOnceContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public int timeoutMs;
    public long startTime;

    public AwaitStartRecordAckOnceContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // suspending.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed value, sets the top bit of state, then calls the static method again
        // with this continuation as its last argument.
        this.state |= Integer.MIN_VALUE;
        return AudioVideoDeviceManagerV2Impl.awaitZhuoyiStartRecordAckLocked$once(null, null, 0, this);
    }
}

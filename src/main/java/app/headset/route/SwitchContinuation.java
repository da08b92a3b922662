package app.headset.route;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

/**
 * Continuation used when the recovery flow is suspended inside
 * recoverForLocalMediaPlayback.
 */
public final class SwitchContinuation extends ContinuationImpl
{

    /** Local value kept across the suspension. */
    public Object owner;

    /** Mutex held across the suspension. */
    public Mutex target;

    /** Final result handed back by the suspending call. */
    public Object result;

    /** State machine index, with bit 31 set once the call has returned. */
    public int state;

    /**
     * owner2 is the recovery object resumed on; the owner field above holds a saved local instead.
     */
    public final HeadsetAudioRouteRecovery owner2;

    public SwitchContinuation (HeadsetAudioRouteRecovery owner, Continuation completion) {
        super(completion);
        this.owner2 = owner;
    }

    @Override
    public final Object invokeSuspend (Object obj)
    {
        result = obj;
        state |= Integer.MIN_VALUE;

        // On resume the first argument is null; the fields saved on this object carry the values
        // across the suspension.
        return owner2.recoverForLocalMediaPlayback(null, this);
    }
}

package app.headset.route;

import com.zenderex.atmosphere.headset.IDeviceManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation used while the recovery coroutine is waiting inside
 * exitAllCallModes.
 */
public final class RouteRecoveryContinuation extends ContinuationImpl
{

    /** Recovery facade. */
    public HeadsetAudioRouteRecovery recovery;

    /** Device manager for the call-mode reset. */
    public IDeviceManager deviceManager;

    /** Final result handed back by the suspending call. */
    public Object result;

    /** State machine index, with bit 31 set once the call has returned. */
    public int state;
    /**
     * The owner is passed back so the static exitAllCallModes resumes on the same recovery object.
     */
    public final HeadsetAudioRouteRecovery owner;

    public RouteRecoveryContinuation (HeadsetAudioRouteRecovery owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend (Object obj)
    {
        result = obj;
        // Bit 31 of state marks a resume, as the field comment describes, before re-entering
        // exitAllCallModes with this object.
        state |= Integer.MIN_VALUE;
        return HeadsetAudioRouteRecovery.exitAllCallModes(owner, this);
    }
}

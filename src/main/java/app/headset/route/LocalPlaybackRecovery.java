/*
 * A coroutine body that runs in a single step with no suspension. It restores the normal audio
 * route through CallAudioRoute unless a call recording session is active or call audio is in use,
 * then logs the switch and completes with Unit.
 */
package app.headset.route;

import android.content.Context;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Local-playback recovery coroutine body: switches the route back to A2DP
 * unless the check on the context tells it not to.
 */
public final class LocalPlaybackRecovery extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final Context context;

    public LocalPlaybackRecovery (Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }



    @Override
    public final Object invokeSuspend (Object result)
    {
        ResultKt.checkResult(result);
        // Both checks run when the body executes, not when it is launched, so a call that starts
        // in between still blocks the route change.
        if (!CallRecordingSessionManager.isCallRecordingSessionActive() && !CallAudioRoute.isCallAudioActive(context))
        {
            CallAudioRoute.restoreNormalRoute(context);
            Log.i("HeadsetAudioRouteRecovery", "recoverForLocalMediaPlayback: switchToA2dp done");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create (Object obj, Continuation continuation)
    {
        // Each start gets a fresh instance bound to the same context, so every run has its own
        // coroutine state.
        return new LocalPlaybackRecovery(context, continuation);
    }

    @Override
    public final Object invoke (Object scope, Object continuation)
    {
        return ((LocalPlaybackRecovery)create((CoroutineScope)scope, (Continuation)continuation))
                .invokeSuspend(Unit.INSTANCE);
    }
}

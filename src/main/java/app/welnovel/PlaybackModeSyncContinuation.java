/*
 * Continuation that lets syncWelnoVelPlaybackModeFromEarphone resume. invokeSuspend stores the
 * incoming value in result and sets the sign bit of state. It then re-enters that method on owner
 * with false and this same object, returning whatever the method returns.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

/**
 * 播放模式同步协程 Continuation
 */
public final class PlaybackModeSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final WelnoVelActivity owner;
    public WelnoVelActivity activity;

    public PlaybackModeSyncContinuation(WelnoVelActivity activity, Continuation continuation) {
        super(continuation);
        this.owner = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return owner.syncWelnoVelPlaybackModeFromEarphone(false, this);
    }
}

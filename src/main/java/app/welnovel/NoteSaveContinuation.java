/*
 * Resumes WelnoVelActivity.executeWelnoVelNoteSaveEvent after a suspension by storing the resumed
 * value in result, setting the top bit of label and calling the method again with this object as
 * its continuation.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import app.utils.p_2;
import kotlin.coroutines.Continuation;

/**
 * Continuation state for WelnoVelActivity.executeWelnoVelNoteSaveEvent; only
 * hostActivity is set here.
 */
public final class NoteSaveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public WelnoVelActivity activity;
    public final WelnoVelActivity hostActivity;
    public int label;
    public WelnoVelNote note;
    public Object result;
    public p_2 saveHelper;

    public NoteSaveContinuation(WelnoVelActivity welnoVelActivity, Continuation continuation) {
        super(continuation);
        this.hostActivity = welnoVelActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Whatever the method returns, the suspension marker included, goes straight back to the
        // caller without a ResultWrapper, and the note argument is always null on this path.
        return this.hostActivity.executeWelnoVelNoteSaveEvent(null, this);
    }
}

/*
 * Holds the suspended state of AppStarter.checkAgreement. The requester and activity fields carry
 * values across a suspension, and invokeSuspend stores the delivered result and calls
 * checkAgreement again with this object.
 */
package app.permission;

import androidx.fragment.app.FragmentActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/** Continuation 子类，用于 AppStarter.checkAgreement 的挂起/恢复 */
public final class ActivityRequesterContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public AppStarter requester;
    public FragmentActivity activity;
    public final AppStarter host;

    public ActivityRequesterContinuation(AppStarter host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this label as a resume of an existing frame rather than a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.host.checkAgreement(null, this);
    }
}

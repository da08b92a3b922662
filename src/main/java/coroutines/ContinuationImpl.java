/*
 * A scoped coroutine job that carries a caller's continuation and hands the state back to it,
 * unwrapped by CollectionUtils.recoverResult. Completion resumes through the intercepted
 * continuation via ActivationStyle.resume, while afterResume calls resumeWith directly on the
 * stored continuation.
 */
package coroutines;

import kotlinx.coroutines.Job;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import frames.StackFrame;

import com.blankj.utilcode.util.CollectionUtils;

public class ContinuationImpl extends Job implements StackFrame {
    public final Continuation continuation;

    public ContinuationImpl(Continuation continuation, CoroutineContext context) {
        super(context, true, true);
        this.continuation = continuation;
    }

    @Override
    public final StackFrame getCallerFrame() {
        Continuation continuation = this.continuation;
        // The frame chain ends here whenever the wrapped continuation is not itself a StackFrame.
        return continuation instanceof StackFrame ? (StackFrame) continuation : null;
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }

    @Override
    public void afterCompletion(Object state) {
        ActivationStyle.resume(CollectionUtils.intercepted(continuation), CollectionUtils.recoverResult(state), null);
    }

    @Override
    public void afterResume(Object state) {
        continuation.resumeWith(CollectionUtils.recoverResult(state));
    }
}

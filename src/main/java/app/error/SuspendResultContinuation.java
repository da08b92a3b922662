/*
 * Continuation that holds state for RequestHelper.requestWithResult. Resuming stores the result,
 * sets the sign bit of state to flag re-entry, and calls requestWithResult again with placeholder
 * arguments. The suspend marker is passed back unchanged, and any other outcome is wrapped in an
 * n_2.
 */
package app.error;

import cg.n_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResultContinuation extends ContinuationImpl {
   public Object result;
   public int state;
   public String key;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      state |= Integer.MIN_VALUE;
      Object outcome = RequestHelper.requestWithResult(null, 0L, null, null, this);
      if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return outcome;
      } else {
         return new n_2(outcome);
      }
   }

   public SuspendResultContinuation(Continuation continuation) {
      super(continuation);
   }
}

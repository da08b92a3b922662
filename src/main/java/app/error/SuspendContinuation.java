/*
 * Continuation that holds state for RequestHelperKt.repeatWhile. On resume it stores the result
 * and sets the sign bit of state to mark re-entry. It then calls repeatWhile again with itself and
 * placeholder arguments.
 */
package app.error;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
   public kotlin.jvm.functions.Function0 scope;
   public long startTime;
   public int retryCount;
   public int attempt;
   public Object result;
   public int state;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      state |= Integer.MIN_VALUE;
      return RequestHelperKt.repeatWhile(0L, 0, null, this);
   }

   public SuspendContinuation(Continuation continuation) {
      super(continuation);
   }
}

/*
 * Suspension state for HeadsetStatus.isMelraNexMode. When resumed, it stores the result and calls
 * that method again with itself, so the suspended call picks up where it stopped.
 */
package app.earphone.state;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepTwoContinuation extends ContinuationImpl {
     public Object result;
     public int label;
     public final HeadsetStatus owner;

     public StepTwoContinuation(HeadsetStatus owner, Continuation completion) {
          super(completion);
          this.owner = owner;
     }

     @Override
     public final Object invokeSuspend(Object $result) {
          this.result = $result;
          // The top bit of label follows the Kotlin coroutine convention for signalling that this
          // continuation is being resumed rather than newly created.
          this.label |= Integer.MIN_VALUE;
          return this.owner.isMelraNexMode(this);
     }
}

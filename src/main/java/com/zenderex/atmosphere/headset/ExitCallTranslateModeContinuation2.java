/*
 * Kotlin coroutine continuation that keeps the resume state of
 * AudioVideoDeviceManagerV2Impl.exitCallTranslateMode_IoAF18A and hands control back to that
 * method.
 */
package com.zenderex.atmosphere.headset;

import cg.n_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExitCallTranslateModeContinuation2 extends ContinuationImpl {

   public Object result;
   public int label;
   public final AudioVideoDeviceManagerV2Impl this$0;

   public ExitCallTranslateModeContinuation2(AudioVideoDeviceManagerV2Impl impl, Continuation completion) {
      super(completion);
      this.this$0 = impl;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of label marks this call as a resume of this object, following the
      // Kotlin coroutine state-machine convention. A COROUTINE_SUSPENDED result passes straight
      // through, and any other result is wrapped in a new n_2.
      this.label |= Integer.MIN_VALUE;
      result = this.this$0.exitCallTranslateMode_IoAF18A(this);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return new n_2(result);
   }
}

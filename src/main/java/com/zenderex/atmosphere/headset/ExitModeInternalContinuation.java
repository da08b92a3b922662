/*
 * Continuation for AudioVideoDeviceManagerV2Impl's exitModeInternal_IoAF18A. On each resume it
 * re-enters that method through the static _access$exitModeInternal_IoAF18A accessor, passing
 * itself as the argument.
 */
package com.zenderex.atmosphere.headset;

import cg.n_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExitModeInternalContinuation extends ContinuationImpl {

   public Object L$0;
   public nj.CoroutineSingletons L$1;
   public Object result;
   public int label;
   public final AudioVideoDeviceManagerV2Impl this$0;

   public ExitModeInternalContinuation(AudioVideoDeviceManagerV2Impl impl, Continuation completion) {
      super(completion);
      this.this$0 = impl;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit on label tells the re-entered method it is resuming this object rather than
      // starting fresh. COROUTINE_SUSPENDED is returned as is so the caller stays suspended, and
      // any completed value is wrapped in n_2.
      this.label |= Integer.MIN_VALUE;
      result = AudioVideoDeviceManagerV2Impl._access$exitModeInternal_IoAF18A(this.this$0, this);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return new n_2(result);
   }
}

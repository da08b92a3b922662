/*
 * Each resume re-enters the method on the owning AudioVideoDeviceManagerV2Impl with this object as
 * its continuation. It returns COROUTINE_SUSPENDED unchanged and wraps any other result in n_2.
 */
package com.zenderex.atmosphere.headset;

import cg.n_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for syncSetRemoteWelnoVelOutputMode_gIAlu_s.
 */
public final class SyncSetRemoteWelnoVelOutputModeContinuation extends ContinuationImpl {

   public Object result;
   public int label;
   public final AudioVideoDeviceManagerV2Impl this$0;

   public SyncSetRemoteWelnoVelOutputModeContinuation(AudioVideoDeviceManagerV2Impl impl, Continuation completion) {
      super(completion);
      this.this$0 = impl;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The first argument is null on every resume, so whatever the first call passed is not
      // supplied again here.
      result = this.this$0.syncSetRemoteWelnoVelOutputMode_gIAlu_s(null, this);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return new n_2(result);
   }
}

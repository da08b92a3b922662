/*
 * Continuation that resumes AudioVideoDeviceManagerV2Impl.setOnlineCallRecordingMicEnabled_gIAlu_s
 * with itself as the continuation. It returns COROUTINE_SUSPENDED unchanged and wraps any other
 * result in n_2.
 */
package com.zenderex.atmosphere.headset;

import cg.n_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetOnlineCallRecordingMicEnabledContinuation extends ContinuationImpl {

   public AudioVideoDeviceManagerV2Impl L$0;
   public nj.CoroutineSingletons L$1;
   public boolean Z$0;
   public Object result;
   public int label;
   public final AudioVideoDeviceManagerV2Impl this$0;

   public SetOnlineCallRecordingMicEnabledContinuation(AudioVideoDeviceManagerV2Impl impl, Continuation completion) {
      super(completion);
      this.this$0 = impl;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The boolean argument is the literal false on every resume, so the value given on the first
      // call is not passed again here.
      result = this.this$0.setOnlineCallRecordingMicEnabled_gIAlu_s(false, this);
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : new n_2(result);
   }
}

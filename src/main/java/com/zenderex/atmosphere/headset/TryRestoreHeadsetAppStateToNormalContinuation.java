/*
 * Continuation that resumes AudioVideoDeviceManagerV2Impl.tryRestoreHeadsetAppStateToNormal with
 * null as the first argument and itself as the continuation.
 */
package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TryRestoreHeadsetAppStateToNormalContinuation extends ContinuationImpl {

   public AudioVideoDeviceManagerV2Impl L$0;
   public String L$1;
   public Object L$2;
   public Object result;
   public int label;
   public final AudioVideoDeviceManagerV2Impl this$0;

   public TryRestoreHeadsetAppStateToNormalContinuation(AudioVideoDeviceManagerV2Impl impl, Continuation completion) {
      super(completion);
      this.this$0 = impl;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Unlike the other continuations here, this one returns the method's result directly, with
      // no suspended check and no n_2 wrapping.
      return this.this$0.tryRestoreHeadsetAppStateToNormal(null, this);
   }
}

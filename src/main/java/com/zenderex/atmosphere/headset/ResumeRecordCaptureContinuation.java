/*
 * Continuation that re-enters AudioVideoDeviceManagerV2Impl.resumeRecordCapture_IoAF18A, passing
 * itself, whenever the coroutine machinery resumes it.
 */
package com.zenderex.atmosphere.headset;

import cg.n_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import wuqi.tool.android.sdk.RecordApi;

public final class ResumeRecordCaptureContinuation extends ContinuationImpl {

   public Object L$0;
   public Object L$1;
   public RecordApi L$2;
   public Object result;
   public int label;
   public final AudioVideoDeviceManagerV2Impl this$0;

   public ResumeRecordCaptureContinuation(AudioVideoDeviceManagerV2Impl impl, Continuation completion) {
      super(completion);
      this.this$0 = impl;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // With label's sign bit set, the method treats this call as a resume. A COROUTINE_SUSPENDED
      // return is passed straight back, and any other value is wrapped in a new n_2.
      this.label |= Integer.MIN_VALUE;
      result = this.this$0.resumeRecordCapture_IoAF18A(this);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return new n_2(result);
   }
}

/*
 * Continuation that stores the resumed result and re-enters exitCallRecordingMode_IoAF18A on the
 * held manager, passing itself as the completion.
 */
package com.zenderex.atmosphere.headset;

public final class ExitCallRecordingModeContinuation2 extends jg.c {
   public Object L$0;
   public nj.a_2 L$1;
   public int label;
   public Object result;
   public final AudioVideoDeviceManagerV2Impl scratch;

   public ExitCallRecordingModeContinuation2(AudioVideoDeviceManagerV2Impl receiver, hg.f_2 completion) {
      super(completion);
      this.scratch = receiver;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      Object outcome = this.scratch.exitCallRecordingMode_IoAF18A(this);
      // COROUTINE_SUSPENDED passes straight up. Every other outcome is wrapped in a new cg.n_2
      // before being returned.
      if (outcome == ig.a_2.COROUTINE_SUSPENDED) {
         return outcome;
      }
      return new cg.n_2(outcome);
   }
}

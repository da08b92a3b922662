package com.zenderex.atmosphere.headset;

public final class SyncSetWelnoVelContinuation extends jg.c {
   public int label;
   public Object result;
   public final AudioVideoDeviceManagerV2Impl scratch;

   public SyncSetWelnoVelContinuation(AudioVideoDeviceManagerV2Impl receiver, hg.f_2 completion) {
      super(completion);
      this.scratch = receiver;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      // Re-enters syncSetWelnoVelPlaybackMode with a null mode and this object as
      // completion. COROUTINE_SUSPENDED is passed up unchanged; any other outcome goes into a new
      // cg.n_2.
      Object outcome = AudioVideoDeviceManagerV2Impl._access$syncSetWelnoVelPlaybackMode_gIAlu_s(this.scratch, null, this);
      if (outcome == ig.a_2.COROUTINE_SUSPENDED) {
         return outcome;
      }
      return new cg.n_2(outcome);
   }
}

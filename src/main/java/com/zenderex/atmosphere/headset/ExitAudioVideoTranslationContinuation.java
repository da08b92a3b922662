/*
 * Continuation that stores the resumed result and re-enters exitAudioVideoTranslationMode_IoAF18A
 * with itself as the completion.
 */
package com.zenderex.atmosphere.headset;

public final class ExitAudioVideoTranslationContinuation extends jg.c {
   public int label;
   public Object result;
   public final AudioVideoDeviceManagerV2Impl scratch;

   public ExitAudioVideoTranslationContinuation(AudioVideoDeviceManagerV2Impl receiver, hg.f_2 completion) {
      super(completion);
      this.scratch = receiver;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit of label is set before re-entering.
      this.label |= 0x80000000;
      Object outcome = this.scratch.exitAudioVideoTranslationMode_IoAF18A(this);
      // COROUTINE_SUSPENDED is returned unchanged. Any other outcome is wrapped in a new cg.n_2.
      if (outcome == ig.a_2.COROUTINE_SUSPENDED) {
         return outcome;
      }
      return new cg.n_2(outcome);
   }
}

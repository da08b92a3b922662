/*
 * Continuation for AudioVideoDeviceManagerV2Impl's
 * fetchAvTranslationPlaybackModeFromEarphoneRaw_IoAF18A. On each resume it re-enters that method
 * through the static _access$ accessor.
 */
package com.zenderex.atmosphere.headset;

import cg.n_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchAvTranslationPlaybackModeFromEarphoneRawContinuation extends ContinuationImpl {

   public Object result;
   public int label;
   public final AudioVideoDeviceManagerV2Impl this$0;

   public FetchAvTranslationPlaybackModeFromEarphoneRawContinuation(AudioVideoDeviceManagerV2Impl impl, Continuation completion) {
      super(completion);
      this.this$0 = impl;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting label's sign bit before the call marks a resume. The result is returned untouched
      // when it is COROUTINE_SUSPENDED, and otherwise it is wrapped in a new n_2 for the waiting
      // caller.
      this.label |= Integer.MIN_VALUE;
      result = AudioVideoDeviceManagerV2Impl._access$fetchAvTranslationPlaybackModeFromEarphoneRaw_IoAF18A(this.this$0, this);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return new n_2(result);
   }
}

/*
 * The owning AudioVideoDeviceManagerV2Impl is captured once at construction, and ContinuationImpl
 * keeps completion for when the method finishes.
 */
package com.zenderex.atmosphere.headset;

import cg.n_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for syncSetWelnoVelPlaybackModeByCache_IoAF18A, which receives this object
 * on every resume.
 */
public final class SyncSetWelnoVelPlaybackModeByCacheContinuation extends ContinuationImpl {

   public Object result;
   public int label;
   public final AudioVideoDeviceManagerV2Impl this$0;

   public SyncSetWelnoVelPlaybackModeByCacheContinuation(AudioVideoDeviceManagerV2Impl impl, Continuation completion) {
      super(completion);
      this.this$0 = impl;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit on label marks a resume. COROUTINE_SUSPENDED goes back to the caller as is,
      // and a finished value is wrapped in a new n_2.
      this.label |= Integer.MIN_VALUE;
      result = this.this$0.syncSetWelnoVelPlaybackModeByCache_IoAF18A(this);
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }
      return new n_2(result);
   }
}

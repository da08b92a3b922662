package com.zenderex.atmosphere.headset;

import hg.f_2;
import jg.c;

/**
 * Resume state for tryRestoreHeadsetAppStateToNormal, keeping a String and other values across
 * suspension.
 */
public final class TryRestoreHeadsetAppStateToNormalContinuation extends c {

   public AudioVideoDeviceManagerV2Impl L$0;
   public String L$1;
   public Object L$2;
   public Object result;
   public int label;
   public final AudioVideoDeviceManagerV2Impl this$0;

   public TryRestoreHeadsetAppStateToNormalContinuation(AudioVideoDeviceManagerV2Impl impl, f_2 completion) {
      super(completion);
      this.this$0 = impl;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Unlike the sibling classes, the result is returned as is, suspended marker or not, and
      // never wrapped in n_2.
      return this.this$0.tryRestoreHeadsetAppStateToNormal(null, this);
   }
}

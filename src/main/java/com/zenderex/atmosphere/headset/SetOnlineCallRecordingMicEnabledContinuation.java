package com.zenderex.atmosphere.headset;

import cg.n_2;
import hg.f_2;
import ig.a_2;
import jg.c;

/**
 * Resume state for setOnlineCallRecordingMicEnabled_gIAlu_s. Z$0 keeps a boolean and L$0/L$1 keep
 * references across suspension.
 */
public final class SetOnlineCallRecordingMicEnabledContinuation extends c {

   public AudioVideoDeviceManagerV2Impl L$0;
   public nj.a_2 L$1;
   public boolean Z$0;
   public Object result;
   public int label;
   public final AudioVideoDeviceManagerV2Impl this$0;

   public SetOnlineCallRecordingMicEnabledContinuation(AudioVideoDeviceManagerV2Impl impl, f_2 completion) {
      super(completion);
      this.this$0 = impl;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // false is always passed here. The original flag is not re-supplied by this object.
      result = this.this$0.setOnlineCallRecordingMicEnabled_gIAlu_s(false, this);
      return result == a_2.COROUTINE_SUSPENDED ? result : new n_2(result);
   }
}

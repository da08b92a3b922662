/*
 * Coroutine body that gets the manager's record-file SPP coordinator through
 * recordFileSppOrCreate, asks it for the offline status with a blocking call, and wraps the answer
 * in cg.n_2.
 */
package com.zenderex.atmosphere.headset;

public final class QueryOfflineStatusCoroutine extends jg.h_2 implements qg.n_2 {
   public final AudioVideoDeviceManagerV2Impl scratch;

   public QueryOfflineStatusCoroutine(AudioVideoDeviceManagerV2Impl receiver, hg.f_2 completion) {
      super(2, completion);
      this.scratch = receiver;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ig.a_2 suspended = ig.a_2.COROUTINE_SUSPENDED;
      mb.e_2.c0(result);
      // This call blocks the running thread until the query returns, and nothing suspends here.
      Object status = this.scratch.recordFileSppOrCreate().queryMelraNexStatusBlocking_d1pmJ48();
      return new cg.n_2(status);
   }

   @Override
   public final hg.f_2 create(Object value, hg.f_2 completion) {
      // The scope value is ignored, so each new instance keeps only the manager.
      return new QueryOfflineStatusCoroutine(this.scratch, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((QueryOfflineStatusCoroutine) this.create((fj.a0_2) scope, (hg.f_2) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }
}

/*
 * Detaches the record-file SPP coordinator from a manager while holding a lock, then disconnects
 * it outside the lock. The lock and the manager whose field is cleared come from two separate
 * fields and may be different instances. create builds a fresh instance bound to the same two
 * managers and stores the scope value in L$0. invoke calls create and then runs invokeSuspend once
 * with Unit.
 */
package com.zenderex.atmosphere.headset;

import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileSppCoordinator;

public final class DisconnectRecordFileSppCoroutine extends jg.h_2 implements qg.n_2 {
   public Object L$0;
   public final AudioVideoDeviceManagerV2Impl RecordFileSppTransportRegistry;
   public final AudioVideoDeviceManagerV2Impl $token_new_device;

   public DisconnectRecordFileSppCoroutine(AudioVideoDeviceManagerV2Impl receiver, AudioVideoDeviceManagerV2Impl target, hg.f_2 completion) {
      super(2, completion);
      this.RecordFileSppTransportRegistry = receiver;
      this.$token_new_device = target;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ig.a_2 suspended = ig.a_2.COROUTINE_SUSPENDED;
      mb.e_2.c0(result);
      fj.a0_2 scope = (fj.a0_2) this.L$0;
      AudioVideoDeviceManagerV2Impl lock = this.RecordFileSppTransportRegistry;
      AudioVideoDeviceManagerV2Impl manager = this.$token_new_device;
      EarphoneRecordFileSppCoordinator coordinator;
      // 在锁内取出并清空协调器，锁外再断开
      synchronized (lock) {
         coordinator = manager.recordFileSppCoordinator;
         manager.recordFileSppCoordinator = null;
      }
      // A null field, for example one already cleared by an earlier run, means nothing is
      // disconnected and the body just returns Unit.
      if (coordinator != null) {
         // Any Throwable from the blocking disconnect goes to mb.e_2.f and is swallowed, so the
         // coroutine still completes with Unit and the field stays null either way.
         try {
            coordinator.disconnectBlocking();
         } catch (Throwable e) {
            mb.e_2.f(e);
         }
      }
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final hg.f_2 create(Object value, hg.f_2 completion) {
      DisconnectRecordFileSppCoroutine coroutine = new DisconnectRecordFileSppCoroutine(this.RecordFileSppTransportRegistry, this.$token_new_device, completion);
      // invokeSuspend reads this value back from L$0 as fj.a0_2.
      coroutine.L$0 = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      DisconnectRecordFileSppCoroutine coroutine = (DisconnectRecordFileSppCoroutine) this.create((fj.a0_2) scope, (hg.f_2) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      // The value from invokeSuspend is discarded; kotlin.Unit.INSTANCE is always returned.
      coroutine.invokeSuspend(unit);
      return unit;
   }
}

/*
 * A coroutine body that reports the outcome of a record-file transfer-complete acknowledgement on
 * the demo activity. The ack info and activity are captured at construction and copied into every
 * instance that create makes, so each run sees the same pair. When run, a present ack is written
 * to the activity's log with its result code, and a null ack shows a failure toast instead. It
 * never suspends and always completes with Unit.
 */
package app.earphone.download;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteAckPackInfo;
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity;

import app.beauty.ResultKt;
import app.insets.ViewExtensionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TransferCompleteLogger extends SuspendLambda implements Function2<Object, Object, Object> {
   public final EarphoneRecordFileTransferCompleteAckPackInfo info;
   public final EarphoneRecordDownloadDemoActivity activity;

   public TransferCompleteLogger(EarphoneRecordFileTransferCompleteAckPackInfo info, EarphoneRecordDownloadDemoActivity activity, Continuation completion) {
      super(2, completion);
      this.info = info;
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      Continuation continuation = new TransferCompleteLogger(this.info, this.activity, completion);
      return continuation;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((TransferCompleteLogger)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
  public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // A non-null ack with result code 0, for example, logs the line BLE COMPLETE ack code=0.
      EarphoneRecordFileTransferCompleteAckPackInfo ackInfo = this.info;
      if (ackInfo != null) {
         StringBuilder message = new StringBuilder("BLE COMPLETE ack code=");
         message.append(ackInfo.getResultCode());
         this.activity.appendLog(message.toString());
      } else {
         ViewExtensionsKt.showToast("BLE 传输完成失败");
      }

      return Unit.INSTANCE;
   }
}

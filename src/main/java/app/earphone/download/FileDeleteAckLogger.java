/*
 * Coroutine body that reports the outcome of a delete acknowledgement. It holds the ack info,
 * which may be null, and the activity. When run, it either appends a line with the ack's result
 * code to the activity's log or, when there is no ack, shows a fixed failure toast. create copies
 * both captured values into a new instance for the continuation, and invoke creates that instance
 * and runs it immediately with Unit.
 */
package app.earphone.download;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteAckPackInfo;
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.beauty.ResultKt;
import app.insets.ViewExtensions;

public final class FileDeleteAckLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Activity whose log receives the result line.
     */
    public final EarphoneRecordDownloadDemoActivity $this_run;
    /**
     * Ack to report. Null is the failure case and leads to the toast instead of a log line.
     */
    public final EarphoneRecordFileDeleteAckPackInfo $this_runCatching;

    public FileDeleteAckLogger(EarphoneRecordFileDeleteAckPackInfo earphoneRecordFileDeleteAckPackInfo, EarphoneRecordDownloadDemoActivity earphoneRecordDownloadDemoActivity, Continuation continuation) {
        super(2, continuation);
        this.$this_runCatching = earphoneRecordFileDeleteAckPackInfo;
        this.$this_run = earphoneRecordDownloadDemoActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance that carries over both captured values unchanged.
        return new FileDeleteAckLogger(this.$this_runCatching, this.$this_run, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FileDeleteAckLogger) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here before anything is shown or logged.
        ResultKt.throwOnFailure(result);
        EarphoneRecordFileDeleteAckPackInfo earphoneRecordFileDeleteAckPackInfo = this.$this_runCatching;
        if (earphoneRecordFileDeleteAckPackInfo != null) {
            // For an ack with result code 0, the line reads "BLE DELETE ack code=0".
            String logLine = "BLE DELETE ack code=" + earphoneRecordFileDeleteAckPackInfo.getResultCode();
            EarphoneRecordDownloadDemoActivity.Companion activityFinisher = EarphoneRecordDownloadDemoActivity.Companion;
            this.$this_run.appendLog(logLine);
        } else {
            ViewExtensions.showToast("BLE 删除失败");
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that reports the reply to a download start request. It holds the response, which
 * may be null, and the activity. When run, it appends a line with the result code and file size to
 * the activity's log, or shows a fixed failure toast when the response is null. create copies both
 * captured values into a new instance bound to the continuation, and invoke creates that instance
 * and runs it at once with Unit.
 */
package app.earphone.download;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartResponsePackInfo;
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.beauty.ResultKt;
import app.insets.ViewExtensions;

public final class FileDownloadStartLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Activity whose log receives the line.
     */
    public final EarphoneRecordDownloadDemoActivity $this_run;
    /**
     * Start response to report. Null marks a failed request and produces the toast instead of a
     * log line.
     */
    public final EarphoneRecordFileDownloadStartResponsePackInfo $this_runCatching;

    public FileDownloadStartLogger(EarphoneRecordFileDownloadStartResponsePackInfo earphoneRecordFileDownloadStartResponsePackInfo, EarphoneRecordDownloadDemoActivity earphoneRecordDownloadDemoActivity, Continuation continuation) {
        super(2, continuation);
        this.$this_runCatching = earphoneRecordFileDownloadStartResponsePackInfo;
        this.$this_run = earphoneRecordDownloadDemoActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance carrying the same response and activity.
        return new FileDownloadStartLogger(this.$this_runCatching, this.$this_run, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FileDownloadStartLogger) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in the result before any output.
        ResultKt.throwOnFailure(result);
        EarphoneRecordFileDownloadStartResponsePackInfo earphoneRecordFileDownloadStartResponsePackInfo = this.$this_runCatching;
        if (earphoneRecordFileDownloadStartResponsePackInfo != null) {
            // With result code 0 and file size 2048, the line reads "BLE START code=0 size=2048".
            String logLine = "BLE START code=" + earphoneRecordFileDownloadStartResponsePackInfo.getResultCode() + " size=" + earphoneRecordFileDownloadStartResponsePackInfo.getFileSize();
            EarphoneRecordDownloadDemoActivity.Companion activityFinisher = EarphoneRecordDownloadDemoActivity.Companion;
            this.$this_run.appendLog(logLine);
        } else {
            ViewExtensions.showToast("BLE 开始下载失败");
        }
        return Unit.INSTANCE;
    }
}

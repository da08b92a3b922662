/*
 * Coroutine body that reports a file list reply. It holds the response, which may be null, and the
 * activity. When run, it appends a line built from a fixed prefix and the response's file count to
 * the activity's log, or shows a fixed failure toast when the response is null. create copies both
 * captured values into a new instance for the continuation, and invoke creates that instance and
 * runs it straight away with Unit.
 */
package app.earphone.download;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListResponsePackInfo;
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.beauty.ResultKt;
import app.insets.ViewExtensions;
import unnamed.StringHelper;

public final class FileListLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Activity whose log receives the line.
     */
    public final EarphoneRecordDownloadDemoActivity $this_run;
    /**
     * List response to report. Null is the failure case and leads to the toast.
     */
    public final EarphoneRecordFileListResponsePackInfo $this_runCatching;

    public FileListLogger(EarphoneRecordFileListResponsePackInfo earphoneRecordFileListResponsePackInfo, EarphoneRecordDownloadDemoActivity earphoneRecordDownloadDemoActivity, Continuation continuation) {
        super(2, continuation);
        this.$this_runCatching = earphoneRecordFileListResponsePackInfo;
        this.$this_run = earphoneRecordDownloadDemoActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance holding the same response and activity.
        return new FileListLogger(this.$this_runCatching, this.$this_run, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FileListLogger) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here, so nothing is logged.
        ResultKt.throwOnFailure(result);
        EarphoneRecordFileListResponsePackInfo earphoneRecordFileListResponsePackInfo = this.$this_runCatching;
        if (earphoneRecordFileListResponsePackInfo != null) {
            // The line is built by StringHelper.concatStringInt from the fixed prefix and the file
            // count.
            String concatStringInt = StringHelper.concatStringInt("BLE LIVE LIST files=", earphoneRecordFileListResponsePackInfo.getFileCount());
            EarphoneRecordDownloadDemoActivity.Companion activityFinisher = EarphoneRecordDownloadDemoActivity.Companion;
            this.$this_run.appendLog(concatStringInt);
        } else {
            ViewExtensions.showToast("BLE 列表失败");
        }
        return Unit.INSTANCE;
    }
}

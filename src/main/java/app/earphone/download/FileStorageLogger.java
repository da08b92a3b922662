/*
 * Coroutine body that reports a storage query reply. It holds the response, which may be null, and
 * the activity. When run, it appends a line with the left and right totals to the activity's log,
 * or shows a fixed failure toast when the response is null. create copies both captured values
 * into a new instance for the continuation, and invoke creates that instance and runs it at once
 * with Unit.
 */
package app.earphone.download;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageResponsePackInfo;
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

public final class FileStorageLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Activity whose log receives the line.
     */
    public final EarphoneRecordDownloadDemoActivity $this_run;
    /**
     * Storage response to report. Null marks a failed query and produces the toast instead.
     */
    public final EarphoneRecordFileStorageResponsePackInfo $this_runCatching;

    public FileStorageLogger(EarphoneRecordFileStorageResponsePackInfo earphoneRecordFileStorageResponsePackInfo, EarphoneRecordDownloadDemoActivity earphoneRecordDownloadDemoActivity, Continuation continuation) {
        super(2, continuation);
        this.$this_runCatching = earphoneRecordFileStorageResponsePackInfo;
        this.$this_run = earphoneRecordDownloadDemoActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance carrying the same response and activity.
        return new FileStorageLogger(this.$this_runCatching, this.$this_run, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FileStorageLogger) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in the result before anything is shown.
        ResultKt.throwOnFailure(result);
        EarphoneRecordFileStorageResponsePackInfo earphoneRecordFileStorageResponsePackInfo = this.$this_runCatching;
        if (earphoneRecordFileStorageResponsePackInfo != null) {
            // Totals arrive as long, so a value above Integer.MAX_VALUE, such as 3000000000,
            // prints as it is.
            long leftTotalU32 = earphoneRecordFileStorageResponsePackInfo.getLeftTotalU32();
            long rightTotalU32 = earphoneRecordFileStorageResponsePackInfo.getRightTotalU32();
            // With a left total of 100 and a right total of 200, the line reads "BLE STORAGE
            // Ltot=100 Rtot=200".
            StringBuilder builder = new StringBuilder("BLE STORAGE Ltot=").append(leftTotalU32).append(" Rtot=");
            builder.append(rightTotalU32);
            String sb = builder.toString();
            EarphoneRecordDownloadDemoActivity.Companion companion = EarphoneRecordDownloadDemoActivity.Companion;
            this.$this_run.appendLog(sb);
        } else {
            ViewExtensions.showToast("BLE 存储查询失败");
        }
        return Unit.INSTANCE;
    }
}

/*
 * Runs as a Kotlin coroutine body that ends a recording still in progress, reporting RECORD_MAX
 * before stopping. Each invoke builds a fresh copy through create and runs it at once, so the
 * operate instance and the flag are the only state carried over.
 */
package com.galtavo.transaient;

import com.galtavo.transaient.ext.Log;
import com.zenderex.atmosphere.protocol.VideoRecordState$RECORDING;
import com.zenderex.atmosphere.protocol.VideoRecordState$RECORD_MAX;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AutoStopRecordingJob extends SuspendLambda implements Function2 {
    public final MivoViaOperateImpl operate;
    public final boolean lastNoticeUi;

    public AutoStopRecordingJob(MivoViaOperateImpl MivoViaOperateImpl, boolean z, Continuation continuation) {
        super(2, continuation);
        this.operate = MivoViaOperateImpl;
        this.lastNoticeUi = z;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The status check makes the job do nothing if recording has already stopped or changed
        // state by the time it runs.
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.operate.currentStatus, VideoRecordState$RECORDING.INSTANCE)) {
            Log.e("MivoViaOperateImpl", "自动停止录音：60秒超时");
            // The max state is published before the stop call, so listeners see RECORD_MAX ahead
            // of anything the stop reports.
            this.operate.notifyRecordStatusChanged(new VideoRecordState$RECORD_MAX(this.lastNoticeUi));
            this.operate.stopMivoViaOperate2(this.operate.lastNoticeUi);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AutoStopRecordingJob) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AutoStopRecordingJob(this.operate, this.lastNoticeUi, continuation);
    }
}

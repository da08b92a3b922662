/*
 * Runs as a Kotlin coroutine body that reports the RECORD_PLAY recording state to the operate
 * instance, carrying the lastNoticeUi flag. Each invoke builds a fresh copy through create with
 * the same operate instance and flag, and runs it at once.
 */
package com.galtavo.transaient;

import com.zenderex.atmosphere.protocol.VideoRecordState$RECORD_PLAY;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RecordPlayJob extends SuspendLambda implements Function2 {
    public final MivoViaOperateImpl operate;
    public final boolean lastNoticeUi;

    public RecordPlayJob(MivoViaOperateImpl MivoViaOperateImpl, boolean z, Continuation continuation) {
        super(2, continuation);
        this.operate = MivoViaOperateImpl;
        this.lastNoticeUi = z;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The flag is passed into the state object as given, and the job does not check the
        // current status before notifying.
        VideoRecordState$RECORD_PLAY play = new VideoRecordState$RECORD_PLAY(this.lastNoticeUi);
        this.operate.notifyRecordStatusChanged(play);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RecordPlayJob) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecordPlayJob(this.operate, this.lastNoticeUi, continuation);
    }
}

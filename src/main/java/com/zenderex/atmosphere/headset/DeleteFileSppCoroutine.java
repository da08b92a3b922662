/*
 * Runs one file deletion through the manager's SPP record-file coordinator as a coroutine body
 * that takes a CoroutineScope. create copies the file id, name and type into a fresh instance for
 * each new continuation; invoke builds that instance and starts it with Unit. invokeSuspend
 * performs the blocking delete without suspending and wraps the outcome in a Result.
 */
package com.zenderex.atmosphere.headset;

import kotlinx.coroutines.CoroutineScope;
import app.beauty.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.beauty.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import suspending.SuspendLambda;

import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileSppCoordinator;

public final class DeleteFileSppCoroutine extends SuspendLambda implements Function2 {
    public final AudioVideoDeviceManagerV2Impl manager;
    public final int fileId;
    public final String fileName;
    public final int fileType;

    public DeleteFileSppCoroutine(AudioVideoDeviceManagerV2Impl manager, int fileId, String fileName, int fileType, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteFileSppCoroutine(this.manager, this.fileId, this.fileName, this.fileType, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFileSppCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the coroutine was resumed with a failure, so no delete is attempted after
        // an upstream error.
        ResultKt.throwOnFailure(obj);
        EarphoneRecordFileSppCoordinator recordFileSppOrCreate = this.manager.recordFileSppOrCreate();
        String fileName = this.fileName;
        int fileType = this.fileType;
        // The coordinator's return value is boxed in a Result, so callers receive it wrapped.
        return new Result(recordFileSppOrCreate.deleteFileBlocking_0E7RQCE(this.fileId, fileName, fileType));
    }
}

/*
 * Reads a byte range of one file over the manager's SPP record-file coordinator, as a coroutine
 * body that takes a CoroutineScope. create rebuilds the instance with the same file id, name,
 * offset, length and callback for each continuation, and invoke creates and starts it with Unit.
 * invokeSuspend runs the blocking fetch without suspending, handing the coordinator a ChunkRouter
 * that wraps the callback, and returns the coordinator's result object.
 */
package com.zenderex.atmosphere.headset;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.beauty.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import suspending.SuspendLambda;

public final class FetchFileBytesStreamCoroutine extends SuspendLambda implements Function2 {
    public final AudioVideoDeviceManagerV2Impl manager;
    public final int fileId;
    public final String fileName;
    /**
     * Start position within the file; a long, so offsets above Integer.MAX_VALUE can be expressed.
     */
    public final long offset;
    public final int length;
    public final Function2 callback;

    public FetchFileBytesStreamCoroutine(
            AudioVideoDeviceManagerV2Impl manager,
            int fileId,
            String fileName,
            long offset,
            int length,
            Function2 callback,
            Continuation continuation
    ) {
        super(2, continuation);
        this.manager = manager;
        this.fileId = fileId;
        this.fileName = fileName;
        this.offset = offset;
        this.length = length;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchFileBytesStreamCoroutine(
                this.manager, this.fileId, this.fileName, this.offset, this.length,
                this.callback, continuation
        );
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchFileBytesStreamCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure the coroutine was resumed with before any bytes are requested.
        ResultKt.throwOnFailure(obj);
        MelraNexBytesResult melraNexBytesResult =
                this.manager.recordFileSppOrCreate()
                        .fetchFileBytesStreamBlocking(
                                this.fileId, this.fileName, this.offset, this.length,
                                new ChunkRouter(this.callback, 0)
                        );
        // Success and Failure are both returned as the same object; any other MelraNexBytesResult
        // subtype reaches the throw below, so a new subtype needs its own branch here.
        if (melraNexBytesResult instanceof Success) {
            return melraNexBytesResult;
        }
        if (melraNexBytesResult instanceof Failure) {
            return melraNexBytesResult;
        }
        throw new androidx.fragment.app.v_2();
    }
}

/*
 * Coroutine body that reads isYspfyServerTtsPcmPlaybackEnabled for ServiceHub's cache interface
 * and passes the resulting boolean to StarrySky's setTtsType.
 */
package app.translation2;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.zenderex.atmosphere.headset.land.AvTranslationBroadcastLinkageKt;

public final class SyncTtsTypeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SyncTtsTypeCoroutine(final int arity, final kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        // Arity is fixed at 2 here to match Function2, whatever arity the first instance was built
        // with.
        return new SyncTtsTypeCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        // Runs a fresh instance with Unit; nothing is captured, so every run reads the current
        // setting again.
        return ((SyncTtsTypeCoroutine) this.create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        app.beauty.ResultKt.throwOnFailure(o);
        StarrySky.INSTANCE.setTtsType(AvTranslationBroadcastLinkageKt.isYspfyServerTtsPcmPlaybackEnabled(ServiceHub.getCacheInterface()));
        return kotlin.Unit.INSTANCE;
    }
}

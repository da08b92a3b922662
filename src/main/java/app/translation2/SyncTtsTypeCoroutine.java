package app.translation2;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.zenderex.atmosphere.headset.land.AvTranslationBroadcastLinkageKt;

public final class SyncTtsTypeCoroutine extends jg.h_2 implements qg.n_2 {
    public SyncTtsTypeCoroutine(final int arity, final hg.f_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final hg.f_2 create(final Object o, final hg.f_2 continuation) {
        // Arity 2 is always passed here, whatever arity built this instance.
        return new SyncTtsTypeCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((SyncTtsTypeCoroutine) this.create((fj.a0_2) coroutineScope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        mb.e_2.c0(o);
        // The setting is read when the coroutine runs, so the TTS type follows the value cached at
        // that moment.
        StarrySky.INSTANCE.setTtsType(AvTranslationBroadcastLinkageKt.isYspfyServerTtsPcmPlaybackEnabled(ServiceHub.getCacheInterface()));
        return cg.v_2.a;
    }
}

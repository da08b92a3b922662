/*
 * Coroutine body that schedules text-to-speech playback on the UI thread. It waits 1200 ms first
 * when the cached translation model is LeftAndRightEarphones or the mode is 1, and does not wait
 * otherwise. It does no speaking itself: it hands the captured playback id, request, model, mode,
 * wait flag and text to a PlayTtsRunnable, which drops the job if the playback id has changed by
 * the time it runs.
 */
package app.phonetic;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.entity.ann.PhoneticTranslationModel;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class DelayedPlaybackCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final PhoneticTranslationRequest request;
    public final int mode;
    public final long expectedId;
    public final String id;
    public final String text;
    public final String languageCode;

    public DelayedPlaybackCoroutine(int mode, long expectedId, PhoneticTranslationRequest request, String id, String text, String languageCode, Continuation completion) {
        super(1, completion);
        this.mode = mode;
        this.expectedId = expectedId;
        this.request = request;
        this.id = id;
        this.text = text;
        this.languageCode = languageCode;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new DelayedPlaybackCoroutine(this.mode, this.expectedId, this.request, this.id, this.text, this.languageCode, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // Each invoke makes a fresh copy through create and runs its body at once; the body never
        // suspends, so Unit is returned directly.
        DelayedPlaybackCoroutine delayedPlaybackCoroutine = (DelayedPlaybackCoroutine) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        delayedPlaybackCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        PhoneticTranslationModel languageTranslationModel = ServiceHub.getCacheInterface().getLanguageTranslationModel();
        this.request.getClass();

        // True when the model is LeftAndRightEarphones or mode is 1. For example, model
        // PhoneToEarphones with mode 0 gives false and no wait, while the same model with mode 1
        // gives true.
        boolean equalsNullable = !kotlin.jvm.internal.Intrinsics.areEqual(
                ServiceHub.getCacheInterface().getLanguageTranslationModel(),
                PhoneticTranslationModel.LeftAndRightEarphones.INSTANCE
        ) && this.mode != 1 ? false : true;

        // Earphone routing needs extra time before playback starts.
        long delayMs = equalsNullable ? 1200L : 0L;

        // The model read before the check is the one passed on, and the same flag both sets the
        // wait and becomes the runnable's fast path.
        ThreadUtils.runOnUiThreadDelayed(new PlayTtsRunnable(
                this.expectedId,
                this.request,
                languageTranslationModel,
                this.mode,
                equalsNullable,
                this.id,
                this.text,
                this.languageCode
        ), delayMs);
        return Unit.INSTANCE;
    }
}

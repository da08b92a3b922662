/*
 * One-shot suspend lambda that forwards a session id, text and language code to
 * StarrySky.sendYyhcMessage. It keeps the playback id it was built with and sends only if
 * request.playbackId still holds that id when the body runs, so a message queued for an older
 * playback is dropped.
 */
package app.phonetic;

import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class SendYyhcMessageCoroutine extends SuspendLambda implements
                                                                           Function1 {
    public final long expectedId;
    public final PhoneticTranslationRequest request;
    public final String sessionId;
    public final String text;
    public final String languageCode;

    public SendYyhcMessageCoroutine(
            long j,
            PhoneticTranslationRequest phoneticTranslationRequest,
            String str,
            String str2,
            String str3,
            Continuation continuation
    ) {
        super(
                1,
                continuation
        );
        this.expectedId = j;
        this.request = phoneticTranslationRequest;
        this.sessionId = str;
        this.text = str2;
        this.languageCode = str3;
    }

    @Override
    public final Continuation create(
            Continuation continuation
    ) {
        return new SendYyhcMessageCoroutine(
                this.expectedId,
                this.request,
                this.sessionId,
                this.text,
                this.languageCode,
                continuation
        );
    }

    @Override
    public final Object invoke(
            Object obj
    ) {
        // Each invoke builds a fresh copy through create and runs its body once; the body never
        // suspends, so its Unit result is what invoke returns.
        return ((SendYyhcMessageCoroutine) create((Continuation) obj)).invokeSuspend(
                Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);

        // Skip the message if a newer playback has started in the meantime.
        if (this.expectedId != this.request.playbackId.get()) {
            return Unit.INSTANCE;
        }

        // For example, a lambda built with id 4 sends nothing if playbackId reads 5 by the time it
        // runs.
        StarrySky.INSTANCE.sendYyhcMessage(
                this.sessionId,
                this.text,
                this.languageCode
        );
        return Unit.INSTANCE;
    }
}

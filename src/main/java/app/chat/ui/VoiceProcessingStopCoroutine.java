/*
 * A coroutine body run when voice processing stops. It passes false to the view's
 * voice-processing-state listener if one is set. It returns Unit when notified or null when no
 * listener exists. The listener is fetched when the body runs rather than at creation. The body
 * has no suspension point and finishes in one pass.
 */
package app.chat.ui;

import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView;

// VoiceProcessingStopCoroutine: notifies listener when processing stops.
public final class VoiceProcessingStopCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AiChatLanguageInputView languageInputView;

    public VoiceProcessingStopCoroutine(AiChatLanguageInputView languageInputView, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.languageInputView = languageInputView;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new VoiceProcessingStopCoroutine(languageInputView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((VoiceProcessingStopCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        kotlin.jvm.functions.Function1 onVoiceProcessingState = languageInputView.getMOnVoiceProcessingState();
        kotlin.Unit unit;
        if (onVoiceProcessingState != null) {
            // False marks the end of processing. Any earlier true must come from other callers of
            // this listener.
            onVoiceProcessingState.invoke(Boolean.FALSE);
            unit = kotlin.Unit.INSTANCE;
        } else {
            unit = null;
        }
        return unit;
    }
}

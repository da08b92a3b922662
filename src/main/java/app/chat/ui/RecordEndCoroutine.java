/*
 * A coroutine body run when voice recording ends. It clears the view's recognizedText, then passes
 * the captured text to the record-end listener if one is set. It returns Unit when the listener
 * ran and null when none was set. The body never suspends.
 */
package app.chat.ui;

import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView;

// RecordEndCoroutine: after recording ends, resets recognizedText, notifies listeners.
public final class RecordEndCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AiChatLanguageInputView languageInputView;
    public final String text;

    public RecordEndCoroutine(AiChatLanguageInputView languageInputView, String text, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.languageInputView = languageInputView;
        // This is the text handed to the listener. It is captured at creation, so clearing
        // recognizedText does not affect it.
        this.text = text;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RecordEndCoroutine(languageInputView, text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RecordEndCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        // The field is cleared before the listener runs, so the listener sees an empty
        // recognizedText and must rely on its argument.
        languageInputView.recognizedText = "";
        kotlin.jvm.functions.Function1 onRecordEndFinish = languageInputView.getMOnRecordEndFinish();
        kotlin.Unit unit;
        if (onRecordEndFinish != null) {
            onRecordEndFinish.invoke(text);
            unit = kotlin.Unit.INSTANCE;
        } else {
            // A null return tells the caller that nobody was notified.
            unit = null;
        }
        return unit;
    }
}

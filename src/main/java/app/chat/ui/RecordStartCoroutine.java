/*
 * A coroutine body that reports a successful recording start. It passes true to the view's
 * record-start listener when one is set. It returns Unit when notified and null when no listener
 * exists. The listener is read at run time, so it reflects whatever was set on the view at that
 * moment. The body has no suspension point.
 */
package app.chat.ui;

import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView;

// RecordStartCoroutine: passes true to the record-start listener.
public final class RecordStartCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AiChatLanguageInputView languageInputView;

    public RecordStartCoroutine(AiChatLanguageInputView languageInputView, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.languageInputView = languageInputView;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RecordStartCoroutine(languageInputView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RecordStartCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        kotlin.jvm.functions.Function1 onRecordStartFinish = languageInputView.getMOnRecordStartFinish();
        kotlin.Unit unit;
        if (onRecordStartFinish != null) {
            // The same listener receives false from RecordFinishCoroutine, so true here marks the
            // start path.
            onRecordStartFinish.invoke(Boolean.TRUE);
            unit = kotlin.Unit.INSTANCE;
        } else {
            unit = null;
        }
        return unit;
    }
}

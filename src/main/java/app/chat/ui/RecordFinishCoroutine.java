/*
 * A coroutine body run when a recording ends without a usable sentence. It logs the flags and text
 * length, shows a re-enter-content toast and tells the record-start listener false. The outcome is
 * reported to the same listener that RecordStartCoroutine sets to true. It returns Unit when the
 * listener ran, or null when none was set, and never suspends.
 */
package app.chat.ui;

import app.reflect.CompatUtils;
import app.insets.ViewExtensionsKt;
import com.galtavo.string.R;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView;

public final class RecordFinishCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * These two flags are only written to the log here and do not change control flow.
     */
    public final boolean hasFinal;
    public final boolean stableFallback;
    public final String text;
    public final AiChatLanguageInputView languageInputView;

    public RecordFinishCoroutine(boolean hasFinal, boolean stableFallback, String text, AiChatLanguageInputView languageInputView, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.hasFinal = hasFinal;
        this.stableFallback = stableFallback;
        this.text = text;
        this.languageInputView = languageInputView;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RecordFinishCoroutine(hasFinal, stableFallback, text, languageInputView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RecordFinishCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        // Only the length of the text is logged, never the text itself.
        int length = text.length();
        Log.e("AiChatLanguage", "recordFinish: 无有效确句 hasFinal=" + hasFinal + " stableFallback=" + stableFallback + " textLen=" + length);
        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.please_re_enter_content_c8f2a1));
        kotlin.jvm.functions.Function1 onRecordStartFinish = languageInputView.getMOnRecordStartFinish();
        kotlin.Unit unit;
        if (onRecordStartFinish != null) {
            // False is passed here, while RecordStartCoroutine passes true to this listener, so
            // the listener can tell a failed finish from a start.
            onRecordStartFinish.invoke(Boolean.FALSE);
            unit = kotlin.Unit.INSTANCE;
        } else {
            unit = null;
        }
        return unit;
    }
}

package app.chat.ui;

import app.reflect.CompatUtils;
import app.insets.ViewExtensionsKt;
import com.galtavo.string.R;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView;

/**
 * Ends a recording that produced no usable sentence: logs the two flags and only the text's
 * length, asks the user by toast to enter again, then reports false to the record start/finish
 * listener.
 */
public final class RecordFinishCoroutine extends jg.h_2 implements qg.n_2 {
    public final boolean hasFinal;
    public final boolean stableFallback;
    public final String text;
    public final AiChatLanguageInputView languageInputView;

    public RecordFinishCoroutine(boolean hasFinal, boolean stableFallback, String text, AiChatLanguageInputView languageInputView, hg.f_2 continuation) {
        super(2, continuation);
        this.hasFinal = hasFinal;
        this.stableFallback = stableFallback;
        this.text = text;
        this.languageInputView = languageInputView;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new RecordFinishCoroutine(hasFinal, stableFallback, text, languageInputView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RecordFinishCoroutine) create((fj.a0_2) scope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 coroutineSuspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        int length = text.length();
        Log.e("AiChatLanguage", "recordFinish: 无有效确句 hasFinal=" + hasFinal + " stableFallback=" + stableFallback + " textLen=" + length);
        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.please_re_enter_content_c8f2a1));
        qg.k_2 onRecordStartFinish = languageInputView.getMOnRecordStartFinish();
        cg.v_2 unit;
        if (onRecordStartFinish != null) {
            onRecordStartFinish.invoke(Boolean.FALSE);
            unit = cg.v_2.a;
        } else {
            unit = null;
        }
        // Null when no listener is set, the unit value otherwise.
        return unit;
    }
}

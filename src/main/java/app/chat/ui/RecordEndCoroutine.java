package app.chat.ui;

import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView;

// RecordEndCoroutine: after recording ends, resets recognizedText, notifies listeners.
public final class RecordEndCoroutine extends jg.h_2 implements qg.n_2 {
    public final AiChatLanguageInputView languageInputView;
    public final String text;

    public RecordEndCoroutine(AiChatLanguageInputView languageInputView, String text, hg.f_2 continuation) {
        super(2, continuation);
        this.languageInputView = languageInputView;
        this.text = text;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new RecordEndCoroutine(languageInputView, text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RecordEndCoroutine) create((fj.a0_2) scope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 coroutineSuspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        // Cleared before the listener runs, so the listener already sees an empty recognizedText
        // while receiving the text captured when this coroutine was created.
        languageInputView.recognizedText = "";
        qg.k_2 onRecordEndFinish = languageInputView.getMOnRecordEndFinish();
        cg.v_2 unit;
        if (onRecordEndFinish != null) {
            onRecordEndFinish.invoke(text);
            unit = cg.v_2.a;
        } else {
            // With no listener the text is dropped and null is returned.
            unit = null;
        }
        return unit;
    }
}

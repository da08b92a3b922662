package app.chat.ui;

import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView;

// RecordStartCoroutine: passes true to the record-start listener.
public final class RecordStartCoroutine extends jg.h_2 implements qg.n_2 {
    public final AiChatLanguageInputView languageInputView;

    public RecordStartCoroutine(AiChatLanguageInputView languageInputView, hg.f_2 continuation) {
        super(2, continuation);
        this.languageInputView = languageInputView;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new RecordStartCoroutine(languageInputView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RecordStartCoroutine) create((fj.a0_2) scope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    /**
     * The same listener receives false from RecordFinishCoroutine, so true here marks a start.
     * Returns null when no listener is set, the unit value otherwise.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 coroutineSuspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        qg.k_2 onRecordStartFinish = languageInputView.getMOnRecordStartFinish();
        cg.v_2 unit;
        if (onRecordStartFinish != null) {
            onRecordStartFinish.invoke(Boolean.TRUE);
            unit = cg.v_2.a;
        } else {
            unit = null;
        }
        return unit;
    }
}

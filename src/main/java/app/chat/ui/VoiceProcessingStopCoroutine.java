package app.chat.ui;

import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView;

// VoiceProcessingStopCoroutine: notifies listener when processing stops.
public final class VoiceProcessingStopCoroutine extends jg.h_2 implements qg.n_2 {
    public final AiChatLanguageInputView languageInputView;

    public VoiceProcessingStopCoroutine(AiChatLanguageInputView languageInputView, hg.f_2 continuation) {
        super(2, continuation);
        this.languageInputView = languageInputView;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new VoiceProcessingStopCoroutine(languageInputView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((VoiceProcessingStopCoroutine) create((fj.a0_2) scope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 coroutineSuspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        // Always reports false; the listener is read when this runs, not when the coroutine was
        // created. Returns null if it is unset, the unit value otherwise.
        qg.k_2 onVoiceProcessingState = languageInputView.getMOnVoiceProcessingState();
        cg.v_2 unit;
        if (onVoiceProcessingState != null) {
            onVoiceProcessingState.invoke(Boolean.FALSE);
            unit = cg.v_2.a;
        } else {
            unit = null;
        }
        return unit;
    }
}

package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class HandleAvNoteSaveSuccessCoroutine extends jg.h_2 implements qg.n_2 {
    public final AudioVideoTranslationActivity activity;

    public HandleAvNoteSaveSuccessCoroutine(final AudioVideoTranslationActivity activity, final hg.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final hg.f_2 create(final Object o, final hg.f_2 continuation) {
        return new HandleAvNoteSaveSuccessCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((HandleAvNoteSaveSuccessCoroutine) this.create((fj.a0_2) coroutineScope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        mb.e_2.c0(o);
        // The pipeline is flagged as stopped before the success handling runs. Nothing is flagged
        // when no pipeline exists.
        if (this.activity.avNoteSavePipeline != null) {
            this.activity.avNoteSavePipeline.stopped = true;
        }
        // Mask 16 leaves the suppressSuccessToast argument true and sets stopRecordingFirst to
        // true.
        this.activity.handleAvNoteSaveSuccess(new AvNoteSaveEvent("sessionBluetoothDisconnect", 2, SaveCompletionAction.BluetoothDisconnectTipThenDetail, true, 16));
        return cg.v_2.a;
    }
}

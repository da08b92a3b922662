/*
 * Coroutine body that marks the activity's note save pipeline as stopped if one exists, then hands
 * the activity a success event for a Bluetooth-disconnect session save.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class HandleAvNoteSaveSuccessCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioVideoTranslationActivity activity;

    public HandleAvNoteSaveSuccessCoroutine(final AudioVideoTranslationActivity activity, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new HandleAvNoteSaveSuccessCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((HandleAvNoteSaveSuccessCoroutine) this.create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        app.beauty.ResultKt.throwOnFailure(o);
        // The pipeline is marked stopped before the success handling runs.
        if (this.activity.avNoteSavePipeline != null) {
            this.activity.avNoteSavePipeline.stopped = true;
        }
        // Mask 16 sets only bit 0x10. Since 16 & 8 is 0, suppressSuccessToast stays true, and
        // stopRecordingFirst becomes true; the operation source is 2.
        this.activity.handleAvNoteSaveSuccess(new AvNoteSaveEvent("sessionBluetoothDisconnect", 2, SaveCompletionAction.BluetoothDisconnectTipThenDetail, true, 16));
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Sets the multilingual dialog's title text to the choose-language string resource, once. The
 * dialog passed to the constructor is carried into every instance that create makes, so each
 * launch is bound to the same dialog. invoke builds a fresh instance and runs invokeSuspend
 * straight away with Unit. The body has no suspension point, so it finishes in a single step and
 * returns Unit.
 */
package app.audio.dialog;

import com.galtavo.string.R;
import com.galtavo.transaient.databinding.FragmentDialogAudioTranscriptionMultilingualBinding;
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionMultilingualDialog;

import app.beauty.ResultKt;
import app.reflect.CompatUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LanguageLabelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioTranscriptionMultilingualDialog dialog;

    public LanguageLabelCoroutine(AudioTranscriptionMultilingualDialog audioTranscriptionMultilingualDialog, Continuation continuation) {
        super(2, continuation);

        dialog = audioTranscriptionMultilingualDialog;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LanguageLabelCoroutine(dialog, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LanguageLabelCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int defaultIndex = AudioTranscriptionMultilingualDialog.DEFAULT_INDEX;
        // getBinding is cast to this dialog's own layout binding type because titleView exists
        // only on that type.
        FragmentDialogAudioTranscriptionMultilingualBinding binding = (FragmentDialogAudioTranscriptionMultilingualBinding) dialog.getBinding();
        String stringRes = CompatUtils.getStringRes(R.string.choose_language);
        binding.titleView.setText(stringRes);
        return Unit.INSTANCE;
    }
}

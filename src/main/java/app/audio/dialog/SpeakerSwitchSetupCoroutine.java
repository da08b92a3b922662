/*
 * Configures the multi-speaker switch in the transcription settings dialog from a SupportResult.
 * It first turns the raw supported-language strings into a list of normalized tags, used only for
 * a debug log line. Any failure there is caught, so the switch setup below still runs. It then
 * sets the switch's selected and enabled state. When support is explicitly false, it turns vocal
 * separation off in the cache and in StarrySky.INSTANCE. Last, it installs a select listener and a
 * throttled click listener, both built with supportResult.enabled. create copies every constructor
 * value and also stores the scope it receives.
 */
package app.audio.dialog;

import com.galtavo.transaient.databinding.DialogAudioTranscriptionSetBinding;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.device.set.view.SwitchItemView;
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionSetDialog;

import app.beauty.ResultKt;
import app.insets.ViewExtensionsKt;
import kotlinx.coroutines.CoroutineScope;
import collections.CollectionHelpers;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import core.ResultWrapper;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class SpeakerSwitchSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Written by create and read back as the CoroutineScope in invokeSuspend. It is the only field
     * that is not final.
     */
    public Object scope;
    public final AudioTranscriptionSetDialog dialog;
    public final boolean selected;
    /**
     * Supplies the switch's enabled state, the flags given to both listeners, and whether vocal
     * separation is forced off.
     */
    public final SupportResult supportResult;
    public final String currentLang;
    public final String normalizedLang;
    public final String baseLang;
    /**
     * Read only to build the debug log line.
     */
    public final boolean vocalSeparationCache;

    public SpeakerSwitchSetupCoroutine(
            AudioTranscriptionSetDialog audioTranscriptionSetDialog,
            boolean selected,
            SupportResult supportResult,
            String currentLang,
            String normalizedLang,
            String baseLang,
            boolean vocalSeparationCache,
            Continuation continuation) {

        super(2, continuation);

        dialog = audioTranscriptionSetDialog;
        this.selected = selected;
        this.supportResult = supportResult;
        this.currentLang = currentLang;
        this.normalizedLang = normalizedLang;
        this.baseLang = baseLang;
        this.vocalSeparationCache = vocalSeparationCache;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SpeakerSwitchSetupCoroutine setupCoroutine = new SpeakerSwitchSetupCoroutine(
                dialog,
                selected,
                supportResult,
                currentLang,
                normalizedLang,
                baseLang,
                vocalSeparationCache,
                continuation);

        setupCoroutine.scope = value;
        return setupCoroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SpeakerSwitchSetupCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SupportResult supportResult = this.supportResult;
        AudioTranscriptionSetDialog dialog = this.dialog;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        String currentLang = this.currentLang;
        String normalizedLang = this.normalizedLang;
        String baseLang = this.baseLang;
        Object result;
        try {
            List rawSupported = supportResult.rawSupported;
            // A null list is treated as empty, so no tokens are built and the log shows size=0.
            Iterable source = rawSupported == null ? EmptyList.INSTANCE : rawSupported;
            ArrayList rawTokens = new ArrayList<>();
            for (String raw : (Iterable<String>) source) {
                int initialState = AudioTranscriptionSetDialog.INITIAL_STATE;
                // Every tag that splitToTags returns for a raw entry is appended in order. For
                // example, two entries that split into 2 and 1 tags give 3 tokens.
                CollectionHelpers.addAll(AudioTranscriptionSetDialog.splitToTags(raw), rawTokens);
            }
            // Capacity is taken from rawTokens because the loop below adds exactly one normalized
            // entry per token.
            ArrayList listNormalized = new ArrayList<>(CollectionUtils.sizeOrDefault(rawTokens));
            for (String token : (ArrayList<String>) rawTokens) {
                int initialState = AudioTranscriptionSetDialog.INITIAL_STATE;
                listNormalized.add(AudioTranscriptionSetDialog.toLanguageTag(token));
            }
            ArrayList listNormalized2 = new ArrayList<>();
            for (Object item : listNormalized) {
                // Tokens whose normalized form is empty are dropped, so tokenCount counts only
                // non-empty tags.
                if (((String) item).length() > 0) {
                    listNormalized2.add(item);
                }
            }

            boolean vocalSeparationCache = this.vocalSeparationCache;
            // A failure while building the debug line must not stop the switch setup
            try {
                List rawSupported2 = supportResult.rawSupported;
                int tokenCount = listNormalized2.size();
                Boolean supported = supportResult.supported;
                boolean enabled = supportResult.enabled;
                Log.d("AudioTranscriptionSet",
                        "multipleSpeakerSwitch: currentLangRaw=" + currentLang + " normalized=" + normalizedLang
                                + " base=" + baseLang + " vocalSeparationCache=" + vocalSeparationCache
                                + " rawSupported=" + rawSupported2 + " tokens(size=" + tokenCount + ")="
                                + listNormalized2 + " supported=" + supported + " enabled=" + enabled);
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
        } catch (Throwable th) {
            // The outer catch covers building the tags. Like the inner one, it stores the failure
            // instead of throwing, so control always reaches the switch setup.
            result = ResultKt.createFailure(th);
        }
        // A failure is only logged as a warning. It never changes how the switch is configured.
        Throwable wrapperExpmsg = ResultWrapper.getFailure(result);

        if (wrapperExpmsg != null) {
            Log.w("AudioTranscriptionSet", "multipleSpeakerSwitch: debug log failed", wrapperExpmsg);
        }

        // selected comes from the caller and is applied as given, whatever enabled holds.
        dialog.requireBinding().aiMultipleSpeakerSwitch.setSelected(this.selected);

        DialogAudioTranscriptionSetBinding binding = dialog.requireBinding();
        boolean enabledState = supportResult.enabled;
        binding.aiMultipleSpeakerSwitch.setEnableState(enabledState);

        // areEqual with Boolean.FALSE is true only for an explicit false. A null supported leaves
        // the saved vocal-separation setting untouched.
        if (kotlin.jvm.internal.Intrinsics.areEqual(supportResult.supported, Boolean.FALSE)) {
            // The cache and StarrySky.INSTANCE are both set to false, so the stored value and the
            // live setting agree.
            ServiceHub.getCacheInterface().saveVocalSeparation(false);
            StarrySky.INSTANCE.setVocalSeparation(false);
        }

        DialogAudioTranscriptionSetBinding binding1 = dialog.requireBinding();
        boolean supportedre = supportResult.enabled;
        // Both listeners capture enabled at setup time, so a later change in support only takes
        // effect when this setup runs again.
        binding1.aiMultipleSpeakerSwitch.setSelectListener(new VocalSeparationSelectListener(supportedre, dialog));

        SwitchItemView switchItemView = dialog.requireBinding().aiMultipleSpeakerSwitch;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(switchItemView, "aiMultipleSpeakerSwitch");

        // 200L is the throttle interval passed to setThrottledClickListener. The click listener
        // itself toggles only when the flag it was given is true.
        ViewExtensionsKt.setThrottledClickListener(
                switchItemView,
                200L,
                new VocalSeparationClickListener(supportedre, dialog)
        );

        return Unit.INSTANCE;
    }
}

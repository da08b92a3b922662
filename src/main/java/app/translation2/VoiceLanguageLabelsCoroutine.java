/*
 * Copies the languages held in LanguageSelectionHolder's static fields onto a
 * VoiceTranslationActivity's binding, target first and then source. For each side it sets the
 * SelectLanguageView's text, its language and its languages list, then writes a heading of the
 * form title + " - " + name into the matching TextView. It runs as a suspend lambda that never
 * suspends; create carries the activity and the viewModel reference into each new instance.
 */
package app.translation2;

import android.widget.TextView;

import app.reflect.CompatUtils;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity;
import com.galtavo.transaient.view.SelectLanguageView;

public final class VoiceLanguageLabelsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final VoiceTranslationActivity activity;
    public final LanguageSelectionBase viewModel;

    public VoiceLanguageLabelsCoroutine(VoiceTranslationActivity voiceTranslationActivity, LanguageSelectionBase languageSelectionBase, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = voiceTranslationActivity;
        this.viewModel = languageSelectionBase;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new VoiceLanguageLabelsCoroutine(this.activity, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        VoiceLanguageLabelsCoroutine coroutine = (VoiceLanguageLabelsCoroutine) create(obj, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        VoiceTranslationActivity voiceTranslationActivity = this.activity;
        SelectLanguageView targetLanguageView = VoiceTranslationActivity.access$getBinding(voiceTranslationActivity).slTargetLanguage;
        // Both holder fields must be non-null: checkNotNull throws on null, and since the target
        // side runs first, a null source leaves the target views already updated.
        LanguageBean targetLanguage = LanguageSelectionHolder.targetLanguage;
        kotlin.jvm.internal.Intrinsics.checkNotNull(targetLanguage);
        eg.v_2 emptyList = eg.v_2.a;
        // getLangCn supplies the shown name for both the selector text and the heading.
        targetLanguageView.binding.tvLanguage.setText(targetLanguage.getLangCn());
        targetLanguageView.language = targetLanguage;
        // Both selector views receive the same eg.v_2.a value for languages.
        targetLanguageView.languages = emptyList;
        TextView targetLabel = VoiceTranslationActivity.access$getBinding(voiceTranslationActivity).tvTargetLanguage;
        String targetTitle = CompatUtils.getStringRes(R.string.target_language);
        LanguageBean currentTarget = LanguageSelectionHolder.targetLanguage;
        kotlin.jvm.internal.Intrinsics.checkNotNull(currentTarget);
        // For example, a title resource of "T" and a language name of "N" give the heading "T -
        // N".
        targetLabel.setText(targetTitle + " - " + currentTarget.getLangCn());
        SelectLanguageView sourceLanguageView = VoiceTranslationActivity.access$getBinding(voiceTranslationActivity).slSourceLanguage;
        // The source side repeats the target steps with the source field and views.
        LanguageBean sourceLanguage = LanguageSelectionHolder.sourceLanguage;
        kotlin.jvm.internal.Intrinsics.checkNotNull(sourceLanguage);
        sourceLanguageView.binding.tvLanguage.setText(sourceLanguage.getLangCn());
        sourceLanguageView.language = sourceLanguage;
        sourceLanguageView.languages = emptyList;
        TextView sourceLabel = VoiceTranslationActivity.access$getBinding(voiceTranslationActivity).tvSourceLanguage;
        String sourceTitle = CompatUtils.getStringRes(R.string.source_language);
        LanguageBean currentSource = LanguageSelectionHolder.sourceLanguage;
        kotlin.jvm.internal.Intrinsics.checkNotNull(currentSource);
        sourceLabel.setText(sourceTitle + " - " + currentSource.getLangCn());
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Opens the language-pair selection dialog for the phonetic translation page, seeded with the
 * source and target languages given at construction. When a pair is picked, the callback saves the
 * selection flag, both languages and the model, and pushes the model and the cached speech model
 * into the page's requester. It then switches the player to match and calls extracted() on the
 * activity. On dismissal the page finishes unless the cache says a pair has been selected. The
 * body shows the dialog without suspending.
 */
package app.phonetic;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageDialog;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity;

import com.galtavo.entity.ann.PhoneticTranslationModel;
import com.galtavo.transaient.ServiceHub;
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel;
import app.language.dialog.PhoneticLanguageDialogFactory;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowLanguageSelectCoroutine extends SuspendLambda implements
                                                                             Function2<Object, Object, Object> {
    public final PhoneticTranslationActivity activity;
    public final LanguageBean sourceBean;
    public final LanguageBean targetBean;

    public ShowLanguageSelectCoroutine(
            PhoneticTranslationActivity phoneticTranslationActivity,
            LanguageBean languageBean,
            LanguageBean languageBean2,
            Continuation continuation
    ) {
        super(
                2,
                continuation
        );
        this.activity = phoneticTranslationActivity;
        this.sourceBean = languageBean;
        this.targetBean = languageBean2;
    }

    @Override
    public final Continuation create(
            Object obj,
            Continuation continuation
    ) {
        return new ShowLanguageSelectCoroutine(
                this.activity,
                this.sourceBean,
                this.targetBean,
                continuation
        );
    }

    @Override
    public final Object invoke(
            Object scope,
            Object continuation
    ) {
        // The scope argument is cast to CoroutineScope, but create ignores it and copies only the
        // captured activity and languages.
        ShowLanguageSelectCoroutine showLanguageSelectCoroutine = (ShowLanguageSelectCoroutine) create(
                (kotlinx.coroutines.CoroutineScope) scope,
                (Continuation) continuation
        );
        Unit unit = Unit.INSTANCE;
        showLanguageSelectCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        int DEFAULT_INT = PhoneticTranslationLanguageDialog.DEFAULT_INT;
        PhoneticTranslationActivity phoneticTranslationActivity = this.activity;
        PhoneticTranslationLanguageDialog dialog = PhoneticLanguageDialogFactory.INSTANCE.createPhoneticDialog(
                phoneticTranslationActivity,
                0,
                true,
                this.sourceBean,
                this.targetBean,
                (model, from, to) -> {
                    // The pair picked is saved as chosen, the model goes to the request, and the
                    // player follows the cached speech model before the page starts again.
                    ServiceHub.getCacheInterface().saveSelectLanguageTranslation(true);
                    // The callback's arguments arrive untyped and are cast here, so a model of
                    // another type would throw ClassCastException.
                    phoneticTranslationActivity.mRequester.setLanguageModel((PhoneticTranslationModel) model);
                    ServiceHub.getCacheInterface().saveFromLanguageTranslation((LanguageBean) from);
                    ServiceHub.getCacheInterface().saveToLanguageTranslation((LanguageBean) to);
                    // The speech model is read back from the cache, not from the dialog, so the
                    // requester and the player both get whatever the cache holds at this point.
                    SpeechVoiceFunModel speechModel = ServiceHub.getCacheInterface().getSpeechVoiceFunModel();
                    phoneticTranslationActivity.mRequester.setSpeechVoiceFunModel(speechModel);
                    phoneticTranslationActivity.switchPlayerToMatchSpeechModel(speechModel);
                    // Runs last, after the cache, the requester and the player all reflect the new
                    // pair.
                    phoneticTranslationActivity.extracted();
                    return Unit.INSTANCE;
                }
        );
        dialog.setDismissCallback(() -> {
            // Closed with no pair picked: the page cannot start, so it closes.
            if (!ServiceHub.getCacheInterface().isSelectLanguageTranslation()) {
                phoneticTranslationActivity.finish();
            }
            return Unit.INSTANCE;
        });
        // The tag names the fragment in the activity's support fragment manager.
        dialog.show(
                phoneticTranslationActivity.getSupportFragmentManager(),
                "PhoneticTranslationLanguageDialog"
        );
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that builds a Translator for the offline package's source-to-target language pair
 * and stores it in the manager's positiveTranslator field.
 */
package unnamed;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.galtavo.entity.offline.OfflinePackage;
import com.db.dbtranslator.Translator;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class TranslatorInitCoroutine extends SuspendLambda implements Function2 {
    public final AudioRecognitionManager manager;
    public final String name;
    public final OfflinePackage offlinePackage;

    public TranslatorInitCoroutine(AudioRecognitionManager manager, String name, OfflinePackage pkg, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.name = name;
        this.offlinePackage = pkg;
    }

    /**
     * Creates a new instance with the same manager, name and package for the given continuation,
     * ignoring the scope object.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AudioRecognitionManager recognitionManager = this.manager;
        String name = this.name;
        OfflinePackage modelPackage = this.offlinePackage;
        return new TranslatorInitCoroutine(recognitionManager, name, modelPackage, continuation);
    }

    /**
     * The first argument must be a CoroutineScope or the cast throws; the fresh copy then runs
     * straight away with Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TranslatorInitCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.checkResult(obj);
        // The pair key joins the two language codes with an underscore, so codes en and zh give
        // en_zh.
        String str = StringHelper.joinTripleStr(this.offlinePackage.getMSourceLang().getLangCode(), "_", this.offlinePackage.getMTargetLang().getLangCode());
        Translator translator = new Translator(this.name, str);
        // The translator is assigned and Unit is returned in the same call, with no suspension.
        this.manager.positiveTranslator = translator;
        return Unit.INSTANCE;
    }
}

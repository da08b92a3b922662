/*
 * Coroutine body that builds a Recognizer from a name and the offline package's source language
 * code, then stores it in the manager's recognizer field.
 */
package unnamed;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.galtavo.entity.offline.OfflinePackage;
import com.db.dbtranslator.Recognizer;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class RecognizerInitCoroutine extends SuspendLambda implements Function2 {
    public final AudioRecognitionManager manager;
    public final String name;
    public final OfflinePackage offlinePackage;

    public RecognizerInitCoroutine(AudioRecognitionManager manager, String name, OfflinePackage pkg, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.name = name;
        this.offlinePackage = pkg;
    }

    /**
     * Copies the captured manager, name and package into a fresh instance bound to the given
     * continuation; the scope argument is not kept.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AudioRecognitionManager recognitionManager = this.manager;
        String name = this.name;
        OfflinePackage modelPackage = this.offlinePackage;
        return new RecognizerInitCoroutine(recognitionManager, name, modelPackage, continuation);
    }

    /**
     * Casts the first argument to CoroutineScope, so any other type throws ClassCastException,
     * then starts the new instance at once with Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecognizerInitCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result first passes through ResultKt.checkResult. The body then runs in a
        // single step with no suspension point and returns Unit after assigning the recognizer.
        ResultKt.checkResult(obj);
        Recognizer recognizer = new Recognizer(this.name, this.offlinePackage.getMSourceLang().getLangCode());
        this.manager.recognizer = recognizer;
        return Unit.INSTANCE;
    }
}

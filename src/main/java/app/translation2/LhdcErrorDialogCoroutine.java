/*
 * Opens the activity's error dialog through showLhdcErrDialog as a suspend lambda whose body makes
 * that one call and never suspends. create binds a new instance to the same activity; invoke
 * builds one and runs it with Unit. No lifecycle check is made before the call.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class LhdcErrorDialogCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioVideoTranslationActivity activity;

    public LhdcErrorDialogCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LhdcErrorDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The value invokeSuspend returns is dropped; invoke always answers Unit.
        LhdcErrorDialogCoroutine coroutine = (LhdcErrorDialogCoroutine) create(obj, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        this.activity.showLhdcErrDialog();
        return kotlin.Unit.INSTANCE;
    }
}

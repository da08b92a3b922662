/*
 * A coroutine body that opens the activity's content picker restricted to images. Calling invoke
 * builds a fresh copy through create and runs it at once; nothing suspends, so the picker launch
 * happens inside that call.
 */
package app.elnezo.details;

import androidx.activity.result.ActivityResultLauncher;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

public final class SelectPhotoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ElneZoDetailsActivity activity;

    public SelectPhotoCoroutine(ElneZoDetailsActivity elneZoDetailsActivity, Continuation continuation) {
        // The arity 2 matches Function2, whose invoke takes the scope and the continuation.
        super(2, continuation);
        this.activity = elneZoDetailsActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectPhotoCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SelectPhotoCoroutine selectPhotoCoroutine = (SelectPhotoCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded and Unit is reported instead.
        selectPhotoCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The activity must have assigned its launcher before this runs; otherwise the null branch
        // below is taken.
        ActivityResultLauncher launcher = this.activity.getContentLauncher;
        if (launcher != null) {
            launcher.launch("image/*");
            return Unit.INSTANCE;
        }
        // This throws an uninitialized-property error under the name selectPhotoLauncher; the
        // throw null that follows is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("selectPhotoLauncher");
        throw null;
    }
}

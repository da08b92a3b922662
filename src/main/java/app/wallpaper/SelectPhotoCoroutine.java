/*
 * Coroutine body that opens the activity's image picker by launching its selectPhotoLauncher with
 * a MIME filter that accepts any image type. create copies the captured activity into a fresh
 * instance for each start, and invoke runs that instance at once; the body never suspends.
 */
package app.wallpaper;

import androidx.activity.result.ActivityResultLauncher;

import com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SelectPhotoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CustomizableWallpapersActivity paramCallable;

    public SelectPhotoCoroutine(CustomizableWallpapersActivity customizableWallpapersActivity, Continuation continuation) {
        super(2, continuation);
        this.paramCallable = customizableWallpapersActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectPhotoCoroutine(this.paramCallable, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance per call reuses the captured activity but never shares a continuation
        // between runs.
        SelectPhotoCoroutine selectphotocoroutine = (SelectPhotoCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        selectphotocoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in the resume value before the launcher is touched.
        ResultKt.throwOnFailure(obj);
        ActivityResultLauncher launcher = this.paramCallable.selectPhotoLauncher;
        // A null launcher means the property was never assigned; that path throws an
        // UninitializedPropertyAccessException naming selectPhotoLauncher, so the trailing throw
        // null is never reached.
        if (launcher != null) {
            launcher.launch("image/*");
            return Unit.INSTANCE;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectPhotoLauncher");
        throw null;
    }
}

/*
 * Runs a coroutine body that passes a captured Bitmap to AdaptationManager.setCustomBitmap. invoke
 * creates a new instance with create and runs invokeSuspend straight away, so the bitmap is set
 * inside the invoke call, which then returns Unit. There is no suspension point in the body.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.beauty.ResultKt;
import app.device.adaptation.AdaptationManager;
import app.device.adaptation.PagRenderState;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SaveBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set once in the constructor and copied into each instance made by create; it is null-checked
     * only when invokeSuspend runs.
     */
    public final Bitmap bitmap;

    public SaveBitmapCoroutine(Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets its own instance tied to the given continuation; the scope argument
        // plays no part.
        return new SaveBitmapCoroutine(this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SaveBitmapCoroutine saveBitmapCoroutine = (SaveBitmapCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        saveBitmapCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PagRenderState renderState = AdaptationManager.defaultHolder;
        Bitmap bitmap = this.bitmap;
        // A null bitmap fails here with a NullPointerException naming "$bitmap", so
        // setCustomBitmap is never called with null.
        Intrinsics.checkNotNullExpressionValue(bitmap, "$bitmap");
        AdaptationManager.setCustomBitmap(bitmap);
        return Unit.INSTANCE;
    }
}

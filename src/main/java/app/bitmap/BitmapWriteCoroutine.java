/*
 * Hands a captured Bitmap to AdaptationManager.setCustomBitmap from a coroutine body. invoke makes
 * a fresh instance through create and calls invokeSuspend at once, so the bitmap is handed over
 * before invoke returns Unit. Nothing in the body suspends.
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

public final class BitmapWriteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured at construction and shared with every copy made by create; it is checked for null
     * only when the body runs, not here.
     */
    public final Bitmap bitmap;

    public BitmapWriteCoroutine(Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance per start, carrying the same bitmap; the first argument is ignored.
        return new BitmapWriteCoroutine(this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        BitmapWriteCoroutine bitmapWriteCoroutine = (BitmapWriteCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        bitmapWriteCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PagRenderState renderState = AdaptationManager.defaultHolder;
        Bitmap bitmap = this.bitmap;
        // Throws a NullPointerException naming "$bitmap" if the field is null, before anything
        // reaches AdaptationManager.
        Intrinsics.checkNotNullExpressionValue(bitmap, "$bitmap");
        AdaptationManager.setCustomBitmap(bitmap);
        return Unit.INSTANCE;
    }
}

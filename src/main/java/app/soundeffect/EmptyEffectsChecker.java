/*
 * Coroutine body that shows the activity's success state when either effect list has a child view,
 * and its empty state otherwise. invoke builds a fresh copy through create and runs invokeSuspend
 * on it. invokeSuspend throws first if the incoming result holds a failure.
 */
package app.soundeffect;

import android.view.ViewGroup;

import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.viewstate.ViewStateExtKt;

public final class EmptyEffectsChecker extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SoundEffectActivity activity;

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((EmptyEffectsChecker) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public EmptyEffectsChecker(SoundEffectActivity activity, Continuation $completion) {
        super(2, $completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new EmptyEffectsChecker(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        app.beauty.ResultKt.throwOnFailure(result);
        // Skips all UI work once the activity is finishing or destroyed, so views on a closing
        // screen are never touched.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        ViewGroup presetEffects = activity.getBinding().llPresetEffects;
        // Preset children are checked first; custom children only matter when the preset list is
        // empty.
        if (presetEffects.getChildCount() != 0) {
            activity.showSuccess();
        } else {
            ViewGroup customEffects = activity.getBinding().llCustomEffects;
            if (customEffects.getChildCount() != 0) {
                activity.showSuccess();
            } else {
                // Neither preset nor custom effects were added
                ViewStateExtKt.showEmpty(activity);
            }
        }
        return Unit.INSTANCE;
    }
}

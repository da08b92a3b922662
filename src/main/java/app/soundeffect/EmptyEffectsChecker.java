package app.soundeffect;

import android.view.ViewGroup;

import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.viewstate.ViewStateExtKt;

/**
 * Runs after the lists are filled. It picks the success view or the empty state from the child
 * counts of both containers.
 */
public final class EmptyEffectsChecker extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SoundEffectActivity this$0;

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((EmptyEffectsChecker) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public EmptyEffectsChecker(SoundEffectActivity this$0, Continuation $completion) {
        super(2, $completion);
        this.this$0 = this$0;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new EmptyEffectsChecker(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        app.beauty.ResultKt.throwOnFailure(obj);
        SoundEffectActivity this$0 = this.this$0;
        // Skipped when the activity is closing, so a gone screen's state is not switched.
        if (this$0.isFinishing() || this$0.isDestroyed()) {
            return Unit.INSTANCE;
        }
        ViewGroup presetEffects = this$0.getBinding().llPresetEffects;
        // Preset dividers only follow a row, so any preset child means at least one preset row
        // exists.
        if (presetEffects.getChildCount() != 0) {
            this$0.showSuccess();
        } else {
            ViewGroup customEffects = this$0.getBinding().llCustomEffects;
            if (customEffects.getChildCount() != 0) {
                this$0.showSuccess();
            } else {
                // Neither preset nor custom effects were added
                ViewStateExtKt.showEmpty(this$0);
            }
        }
        return Unit.INSTANCE;
    }
}

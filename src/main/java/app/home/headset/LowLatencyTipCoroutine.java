/*
 * Coroutine body that shows a bottom tip on the top activity, saying intelligent low latency was
 * opened or closed depending on the show flag. The tip text joins two string resources, and each
 * state gets its own style lambda bound to the sound-effect binder. invoke returns the body's
 * result: Unit when a tip was shown, null when the top activity cannot present tips.
 */
package app.home.headset;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.galtavo.string.R;

import app.reflect.CompatUtils;
import app.tip.TipPresenter;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StringHelper;

public final class LowLatencyTipCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean show;
    public final SoundEffectBinder presenter;

    public LowLatencyTipCoroutine(boolean show, SoundEffectBinder soundEffectBinder, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.show = show;
        this.presenter = soundEffectBinder;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LowLatencyTipCoroutine(this.show, this.presenter, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LowLatencyTipCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The top activity may be null or may not implement TipPresenter; either way no tip is
        // shown.
        Activity activity = ActivityUtils.getTopActivity();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // true selects the opened text and BottomTipStyleAltLambda; false selects the closed text
        // and BottomTipStyleThirdLambda.
        if (this.show) {
            TipPresenter tipPresenter = null;
            if (activity instanceof TipPresenter) {
                tipPresenter = (TipPresenter) activity;
            }
            if (tipPresenter != null) {
                // activity is already non-null here because the instanceof test passed; this call
                // only asserts it.
                Intrinsics.checkNotNull(activity);
                tipPresenter.showBottomTip(activity,
                        StringHelper.joinPair(CompatUtils.getStringRes(R.string.intelligent_low_latency_ecb9a1), CompatUtils.getStringRes(R.string.opened)),
                        new BottomTipStyleAltLambda(this.presenter));
                return unit;
            }
        } else {
            TipPresenter tipPresenter2 = null;
            if (activity instanceof TipPresenter) {
                tipPresenter2 = (TipPresenter) activity;
            }
            if (tipPresenter2 != null) {
                Intrinsics.checkNotNull(activity);
                tipPresenter2.showBottomTip(activity,
                        StringHelper.joinPair(CompatUtils.getStringRes(R.string.intelligent_low_latency_ecb9a1), CompatUtils.getStringRes(R.string.closed)),
                        new BottomTipStyleThirdLambda(this.presenter));
                return unit;
            }
        }
        // Returning null instead of Unit is how invoke's caller sees that no tip was shown.
        return null;
    }
}

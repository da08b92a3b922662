/*
 * Applies the outcome of a bind request to the guide screen in a coroutine body that never
 * suspends. A success marks the activity bound, sets its two return flags and finishes it. A
 * failure only shows a toast and leaves the activity and its state as they were. create and invoke
 * work as in AgentConfigCoroutine, with a fresh copy per continuation.
 */
package app.selvevio;

import kotlin.Unit;
import kotlin.Result.Failure;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity;
import kotlinx.coroutines.CoroutineScope;
import app.reflect.CompatUtils;
import app.insets.ViewExtensionsKt;
import app.beauty.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BindResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelvevioGuideActivity activity;
    public final Object result;

    public BindResultCoroutine(Object result, SelvevioGuideActivity selvevioGuideActivity, Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.activity = selvevioGuideActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BindResultCoroutine(this.result, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        BindResultCoroutine bindResultCoroutineCreate = (BindResultCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        bindResultCoroutineCreate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean succeeded = !(this.result instanceof Failure);
        SelvevioGuideActivity selvevioGuideActivity = this.activity;
        if (succeeded) {
            // These flags are the reverse of what the unbind callback in GuideClickListener sets,
            // so whichever of bind or unbind completed last decides what the guide reports when it
            // closes.
            selvevioGuideActivity.switchOnReturn = true;
            selvevioGuideActivity.unboundOnReturn = false;
            selvevioGuideActivity.bindState = BindState.BOUND;
            // finish runs after the flags and state are set, so they are in place when the
            // activity closes.
            selvevioGuideActivity.finish();
        } else {
            ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.selvevio_bind_failed));
        }
        return Unit.INSTANCE;
    }
}

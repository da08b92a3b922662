/*
 * Redraws the timbre list and reports success on the activity from inside a coroutine, written as
 * a suspend lambda of scope and continuation. invoke creates a fresh instance through create and
 * runs invokeSuspend. invokeSuspend rethrows a failed result and otherwise calls both activity
 * methods without suspending.
 */
package app.timbre;

import kotlin.Unit;

import com.galtavo.transaient.ui.set.timbre.TimbreActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

/**
 * 在协程中刷新音色列表并显示成功状态
 */
public final class TimbreRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * 类实例化后的注入参数
     */
    public final TimbreActivity activity;

    public TimbreRefreshCoroutine(TimbreActivity activity,Continuation continuation) {
        super(2, continuation);
        this.activity=activity;
    }

    @Override
        public Continuation create(Object value, Continuation continuation) {
        // Only the activity is carried over to the new instance; the scope value is not kept.
        return new TimbreRefreshCoroutine(activity,continuation);
    }

    @Override
    public Object invoke(Object coroutine, Object continuation) {
        return ((TimbreRefreshCoroutine)create(((CoroutineScope) coroutine),(Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons singletons=CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in is rethrown here, so neither the redraw nor showSuccess runs.
        ResultKt.throwOnFailure(result);
        TimbreActivity activity=this.activity;
        // The whole list is redrawn before showSuccess is called, so the success state appears
        // over the refreshed rows.
        activity.adapter.notifyDataSetChanged();
        activity.showSuccess();
        return Unit.INSTANCE;
    }
}

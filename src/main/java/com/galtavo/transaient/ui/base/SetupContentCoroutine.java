/*
 * Implements a two-argument Kotlin suspend lambda that sets up an activity's screen. It sets the
 * binding root as the content view, then calls initUiAdapter, applySystemBarInsets and onCreate on
 * the same BaseDataBindActivity, in that order. create builds a fresh instance holding the same
 * activity for each new continuation. invoke builds one such instance, runs its body at once and
 * returns Unit.
 */
package com.galtavo.transaient.ui.base;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SetupContentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final BaseDataBindActivity activity;

    public SetupContentCoroutine(BaseDataBindActivity activity, Continuation continuation) {
        // Arity 2 matches the Function2 contract; SuspendLambda keeps the continuation passed
        // here.
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SetupContentCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is not stored. A new instance per call keeps each run's continuation
        // separate from the others.
        SetupContentCoroutine setupContentCoroutine = (SetupContentCoroutine) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension points, so the invokeSuspend result is dropped and Unit is
        // returned directly.
        setupContentCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        BaseDataBindActivity baseDataBindActivity = this.activity;
        // The content view is set first, then the adapter and insets, so the subclass's onCreate
        // hook runs last, after the binding root is already the content view.
        baseDataBindActivity.setContentView(baseDataBindActivity.getBinding().getRoot());
        baseDataBindActivity.initUiAdapter();
        baseDataBindActivity.applySystemBarInsets();
        baseDataBindActivity.onCreate();
        return Unit.INSTANCE;
    }
}

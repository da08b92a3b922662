/*
 * A coroutine body that opens the soft keyboard for the OTP view of a VerificationCodeFragment.
 * create builds a new instance bound to the same fragment for each continuation. invoke makes one
 * and runs invokeSuspend at once. The body has no suspension point, so a launch completes it in a
 * single step and invoke always returns Unit.
 */
package app.ui.login;

import kotlin.Unit;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.databinding.FragmentVerificationCodeBinding;
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

public final class VerificationFocusContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final VerificationCodeFragment fragment;

    public VerificationFocusContinuation(VerificationCodeFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new VerificationFocusContinuation(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The result of invokeSuspend is discarded; Unit is returned directly because the body
        // cannot suspend.
        VerificationFocusContinuation coroutine = (VerificationFocusContinuation) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        int flag = VerificationCodeFragment.DEFAULT_VALUE;
        // Unlike the phone field's version, no explicit focus request is made here before the
        // keyboard calls.
        KeyboardUtils.showSoftInput(((FragmentVerificationCodeBinding) this.fragment.getBinding()).otpView);
        // A second keyboard request is made without naming any view, after the request tied to the
        // OTP view.
        KeyboardUtils.showSoftInput();
        return Unit.INSTANCE;
    }
}

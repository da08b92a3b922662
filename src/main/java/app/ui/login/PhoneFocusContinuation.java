/*
 * A coroutine body that focuses the phone number field of a PhoneFragment and opens the soft
 * keyboard for it. create builds a fresh instance bound to the same fragment for each
 * continuation. invoke makes one of these and runs invokeSuspend straight away. invokeSuspend has
 * no suspension point, so a launch runs it to completion in one step.
 */
package app.ui.login;

import kotlin.Unit;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.databinding.FragmentLoginPhoneBinding;
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

public final class PhoneFocusContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final PhoneFragment fragment;

    public PhoneFocusContinuation(PhoneFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PhoneFocusContinuation(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke returns Unit whatever invokeSuspend produces. The body never suspends, so there
        // is no suspended marker to pass on.
        PhoneFocusContinuation coroutine = (PhoneFocusContinuation) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        // Both focus calls are made so that the field gains focus even in touch mode, where plain
        // requestFocus can be refused. The keyboard is shown only after focus is set.
        int flag = PhoneFragment.DEFAULT_VALUE;
        ((FragmentLoginPhoneBinding) this.fragment.getBinding()).etPhoneNumberLogin.requestFocus();
        ((FragmentLoginPhoneBinding) this.fragment.getBinding()).etPhoneNumberLogin.requestFocusFromTouch();
        KeyboardUtils.showSoftInput(((FragmentLoginPhoneBinding) this.fragment.getBinding()).etPhoneNumberLogin);
        return Unit.INSTANCE;
    }
}

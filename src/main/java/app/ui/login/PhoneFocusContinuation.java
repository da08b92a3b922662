package app.ui.login;

import kotlin.Unit;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.databinding.FragmentLoginPhoneBinding;
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that focuses the phone field and opens the keyboard.
 */
public final class PhoneFocusContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final PhoneFragment fragment;

    public PhoneFocusContinuation(PhoneFragment phoneFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = phoneFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PhoneFocusContinuation(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a new instance and runs its body right away; the body has no suspension
        // point, so it finishes in one step.
        PhoneFocusContinuation create = (PhoneFocusContinuation) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        int flag = PhoneFragment.DEFAULT_VALUE;
        ((FragmentLoginPhoneBinding) this.fragment.getBinding()).etPhoneNumberLogin.requestFocus();
        ((FragmentLoginPhoneBinding) this.fragment.getBinding()).etPhoneNumberLogin.requestFocusFromTouch();
        KeyboardUtils.showSoftInput(((FragmentLoginPhoneBinding) this.fragment.getBinding()).etPhoneNumberLogin);
        return Unit.INSTANCE;
    }
}

package app.ui.login;

import kotlin.Unit;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.databinding.FragmentVerificationCodeBinding;
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that opens the keyboard for the code field. Unlike the phone variant, it requests
 * no focus first.
 */
public final class VerificationFocusContinuation extends jg.h_2 implements Function2 {
    public final VerificationCodeFragment fragment;

    public VerificationFocusContinuation(VerificationCodeFragment verificationCodeFragment, hg.f_2 continuation) {
        super(2, continuation);
        this.fragment = verificationCodeFragment;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new VerificationFocusContinuation(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a new instance and runs its body at once; the body has no suspension
        // point.
        VerificationFocusContinuation create = (VerificationFocusContinuation) create((CoroutineScope) obj, (hg.f_2) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        int flag = VerificationCodeFragment.INIT_FLAG;
        KeyboardUtils.showSoftInput(((FragmentVerificationCodeBinding) this.fragment.getBinding()).etCode);
        // A second keyboard request with no argument, not tied to the code field.
        KeyboardUtils.showSoftInput();
        return Unit.INSTANCE;
    }
}

package app.words.personal;

import android.text.TextUtils;

import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;

import com.galtavo.string.R;

/**
 * This coroutine body shows one toast for the edit result it was built with.
 */
public final class EditResultCoroutine extends jg.h_2 implements qg.n_2 {
    public final Object result;

    public EditResultCoroutine(Object result, hg.f_2 continuation) {
        super(2, continuation);
        this.result = result;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new EditResultCoroutine(this.result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EditResultCoroutine) create((fj.a0_2) scope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        mb.e_2.c0(value);
        Object outcome = this.result;
        Throwable exception = cg.n_2.a(outcome);
        String str = null;
        // If the throwable taken from the result is null or its message is empty, the generic
        // edit-failed text is shown. So a result with no throwable also shows that text.
        if (TextUtils.isEmpty(exception != null ? exception.getMessage() : null)) {
            str = CompatUtils.getStringRes(R.string.edit_failed);
        } else {
            Throwable exceptionOrNull = cg.n_2.a(outcome);
            if (exceptionOrNull != null) {
                str = exceptionOrNull.getMessage();
            }
        }
        ViewExtensionsKt.showToast(str);
        return cg.v_2.a;
    }
}

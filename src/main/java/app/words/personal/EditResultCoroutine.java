/*
 * Tells the user about a failed edit with a toast. The exception's own message is shown when it
 * has one. Otherwise, including when no exception is held, a fixed edit-failed string is shown.
 */
package app.words.personal;

import android.text.TextUtils;

import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;

import com.galtavo.string.R;

public final class EditResultCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /** The request's failure (its throwable), or null. */
    public final Object result;

    public EditResultCoroutine(Object result, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.result = result;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new EditResultCoroutine(this.result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EditResultCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        app.beauty.ResultKt.throwOnFailure(value);
        Object outcome = this.result;
        Throwable exception = (Throwable) outcome;
        String str = null;
        // TextUtils.isEmpty treats null and "" alike, so a missing exception and an exception
        // without a message both fall back to the edit-failed text.
        if (TextUtils.isEmpty(exception != null ? exception.getMessage() : null)) {
            str = CompatUtils.getStringRes(R.string.edit_failed);
        } else {
            // Reached only when the message is non-empty, so the exception here is never null.
            Throwable exceptionOrNull = (Throwable) outcome;
            if (exceptionOrNull != null) {
                str = exceptionOrNull.getMessage();
            }
        }
        // For example, a message of "duplicate word" is shown as it is.
        ViewExtensionsKt.showToast(str);
        return kotlin.Unit.INSTANCE;
    }
}

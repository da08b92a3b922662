/*
 * Coroutine body that puts the list page of an EarphoneStorageViewModel into its error state,
 * using whichever of two results failed. The first result's exception wins, and the second is
 * consulted only when the first has none. It never suspends, so the whole job runs in one
 * invokeSuspend call. invoke runs a fresh copy that create makes for the given continuation.
 */
package earphone.storage.state;

import app.beauty.ResultKt;
import app.loadstate.ErrorInfo;
import app.reflect.CompatUtils;
import kotlinx.coroutines.CoroutineScope;

import base.ResultWrapper;
import kotlin.Unit;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;

import continuations.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import text.regex.StringUtils2;

public final class ShowErrorCoroutine extends SuspendLambda implements Function2 {
    public final Object secondResult;
    public final Object firstResult;
    public final EarphoneStorageViewModel viewModel;

    public ShowErrorCoroutine(Object obj, Object obj2, EarphoneStorageViewModel earphoneStorageViewModel, Continuation continuation) {
        super(2, continuation);
        this.firstResult = obj;
        this.secondResult = obj2;
        this.viewModel = earphoneStorageViewModel;
    }

    @Override
    public final Continuation create(java.lang.Object obj, Continuation continuation) {
        Object obj2 = this.secondResult;
        return new ShowErrorCoroutine(this.firstResult, obj2, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        ShowErrorCoroutine coroutine = (ShowErrorCoroutine) create((CoroutineScope) object, (Continuation) object2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Throwable exceptionOrNull = ResultWrapper.exceptionOrNull(firstResult);
        // If neither result failed, the exception stays null and an error is still shown, with the
        // retry text and no exception.
        if (exceptionOrNull == null) {
            exceptionOrNull = ResultWrapper.exceptionOrNull(secondResult);
        }
        String message;
        if (exceptionOrNull != null) {
            message = exceptionOrNull.getMessage();
            // A blank message is turned into null so it falls through to the retry text. For
            // example, a first result failing with timeout shows timeout, while one failing with a
            // message of spaces shows the retry text.
            if (message != null) {
                if (StringUtils2.isBlank(message)) {
                    message = null;
                }
                if (message == null) {
                    message = CompatUtils.getStringRes(R.string.data_exception_please_try_again_fe6612);
                }
            } else {
                message = CompatUtils.getStringRes(R.string.data_exception_please_try_again_fe6612);
            }
        } else {
            message = CompatUtils.getStringRes(R.string.data_exception_please_try_again_fe6612);
        }
        this.viewModel.listPageState.showError(new ErrorInfo(message, null, exceptionOrNull, 2));
        return Unit.INSTANCE;
    }
}

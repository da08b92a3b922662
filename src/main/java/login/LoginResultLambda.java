/*
 * Coroutine body for the change-email result: invoke builds a fresh copy through create and runs
 * invokeSuspend. That method mutates the captured ChangeEmailEvent and posts it to LoginRequest on
 * both the success and the failure path.
 */
package login;

import com.galtavo.transaient.ui.login.login.LoginRequest;

import app.error.ApiException;
import app.error.AppException;
import app.insets.ViewExtensions;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * 修改邮箱请求结果的协程体: 成功直接回传事件, 失败时提示并带上错误码和信息回传.
 */
public final class LoginResultLambda extends SuspendLambda implements Function2 {

    public final boolean success;

    public final LoginRequest request;

    public final ChangeEmailEvent event;

    public final AppException error;

    public LoginResultLambda(boolean success, LoginRequest request, ChangeEmailEvent event,
                             AppException error, Continuation continuation) {
        // Arity 2 matches Function2, whose arguments are scope and completion.
        super(2, continuation);
        this.success = success;
        this.request = request;
        this.event = event;
        this.error = error;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoginResultLambda(success, request, event, error, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invocation works on a new instance, so the captured fields are reused while the
        // coroutine state starts fresh.
        return ((LoginResultLambda) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure; the body has no suspension points, so
        // it only ever sees the initial Unit.
        ResultKt.throwOnFailure(result);

        if (success) {
            event.success = true;
            request.postResult(event);
            return Unit.INSTANCE;
        }

        Throwable error = this.error;
        String message = error != null ? error.getMessage() : null;

        LoginRequest.checkMethodInput(AccountType.EMAIL, message);

        // A null message becomes empty toast text.
        ViewExtensions.showToast(message == null ? "" : message);

        event.success = false;

        // Any other error type leaves code and message at whatever the event already held.
        if (error instanceof ApiException) {
            ApiException apiException = (ApiException) error;
            // A non-numeric code falls back to 0: "1002" gives 1002, while "E12" gives 0.
            Integer parsedCode = StringsKt.toIntOrNull(apiException.code);
            event.code = parsedCode != null ? parsedCode.intValue() : 0;

            String apiMessage = apiException.getMessage();

            LoginRequest.checkMethodInput(AccountType.EMAIL, apiMessage);

            event.message = apiMessage != null ? apiMessage : "";
        }

        // The event is posted on both paths, and receivers tell them apart by event.success.
        request.postResult(event);

        return Unit.INSTANCE;
    }
}

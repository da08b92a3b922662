/*
 * Coroutine body that puts the bottom view's current request, when there is one, into a new
 * ReadyState and finishes with Unit without suspending. create copies the captured bottom view
 * into a fresh instance for each launch, and invoke builds that instance and runs it at once.
 */
package app.chat.translation;

import app.state.ReadyState;

import kotlin.Unit;

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoLanguageBottomView;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.beauty.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SendIdleStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TwoLanguageBottomView bottomView;

    public SendIdleStateCoroutine(TwoLanguageBottomView bottomView, Continuation continuation) {
        super(2, continuation);
        this.bottomView = bottomView;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope value is unused; each launch gets its own instance holding the same bottom
        // view.
        return new SendIdleStateCoroutine(bottomView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SendIdleStateCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PhoneticTranslationRequest request = bottomView.request;
        // When the bottom view has no request, nothing changes.
        if (request != null) {
            request.setState(new ReadyState());
        }
        return Unit.INSTANCE;
    }
}

/*
 * Suspend block that shows a chosen LanguageBean in LanguageActivity's language view. It has no
 * suspension point, so it completes in one pass: invokeSuspend rethrows a failed resume result and
 * then sets the language.
 */
package app.language3;

import kotlin.Unit;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.ui.language.LanguageActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class ApplyLanguageBeanCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public ApplyLanguageBeanCoroutine(LanguageActivity activity, LanguageBean bean, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.bean = bean;
    }

    public final LanguageActivity activity;
    public final LanguageBean bean;
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ApplyLanguageBeanCoroutine(activity, bean, completion);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Each call runs a fresh copy from create right away. value must be an CoroutineScope or null, or
        // the cast throws.
        ApplyLanguageBeanCoroutine coroutine = (ApplyLanguageBeanCoroutine) create((CoroutineScope) value, (Continuation) continuation);
        Unit localUnit = Unit.INSTANCE;
        coroutine.invokeSuspend(localUnit);
        return localUnit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if result holds one; invoke always passes Unit, so the body runs.
        ResultKt.throwOnFailure(result);
        // The activity's binding must already be set, or this line throws.
        activity.binding.languageView.setLanguage(bean);
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that marks an EarphoneStorageViewModel as loaded by calling showSuccess. When
 * notify is set, it then passes the list page state to LifecycleScopes.notifyStateChanged. It
 * never suspends, so one invokeSuspend call finishes it.
 */
package earphone.storage.state;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;

import continuations.SuspendLambda;

import kotlin.coroutines.Continuation;

import ext.LifecycleScopes;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

public final class ShowSuccessCoroutine extends SuspendLambda implements Function2 {
    public final EarphoneStorageViewModel model;
    public final boolean notify;

    public ShowSuccessCoroutine(EarphoneStorageViewModel earphoneStorageViewModel, boolean z, Continuation continuation) {
        super(2, continuation);
        this.model = earphoneStorageViewModel;
        this.notify = z;
    }

    @Override
    public final Continuation create(java.lang.Object obj, Continuation continuation) {
        return new ShowSuccessCoroutine(this.model, this.notify, continuation);
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object object, java.lang.Object object2) {
        // Unlike the other coroutine bodies here, invoke returns what invokeSuspend returns, which
        // is also Unit.
        return ((ShowSuccessCoroutine) create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.model.showSuccess();
        // showSuccess always runs first; notify only adds the second call and never skips the
        // first.
        if (this.notify) {
            LifecycleScopes.notifyStateChanged(this.model.listPageState);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that runs after a membership claim. It refreshes the rights view's device info
 * and then shows a toast confirming the claim, without ever suspending.
 */
package app.space.coroutine;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.main.my.view.UserRightsAndInterestsView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ClaimMembershipCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UserRightsAndInterestsView rightsView;

    public ClaimMembershipCoroutine(UserRightsAndInterestsView rightsView, Continuation continuation) {
        super(2, continuation);
        this.rightsView = rightsView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance carrying the same view.
        return new ClaimMembershipCoroutine(rightsView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((ClaimMembershipCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so neither the refresh nor the
        // toast happens in that case.
        ResultKt.throwOnFailure(result);
        // The device info is refreshed before the toast is shown.
        rightsView.updateDeviceInfo();
        ViewExtensions.showToast(CompatUtils.getStringRes(R.string.membership_successfully_claimed_18a8e7));
        return Unit.INSTANCE;
    }
}

/*
 * Suspend lambda that closes the loading dialog and then asks the host activity to navigate to the
 * "link" page. It runs straight through without suspending. If the fragment is not attached to an
 * activity that implements IDevicesManagerActivity, only the dialog is dismissed.
 */
package app.device.search;

import androidx.fragment.app.FragmentActivity;

import com.galtavo.transaient.ui.device.manager.DevicesManagerActivity;
import com.galtavo.transaient.ui.device.manager.IDevicesManagerActivity;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class SearchNavigateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchFragment fragment;

    public SearchNavigateCoroutine(SearchFragment searchFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchNavigateCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SearchNavigateCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SearchFragment searchFragment = this.fragment;
        // The dialog is dismissed first, so it closes even when navigation is skipped.
        searchFragment.dismissLoadingDialog();
        FragmentActivity activity = searchFragment.getActivity();
        // getActivity may return null once the fragment is detached, and the instanceof test then
        // yields null, so no navigation happens.
        IDevicesManagerActivity devicesHost = activity instanceof IDevicesManagerActivity ? (IDevicesManagerActivity) activity : null;
        if (devicesHost != null) {
            ((DevicesManagerActivity) devicesHost).navigateTo("link");
        }
        return Unit.INSTANCE;
    }
}

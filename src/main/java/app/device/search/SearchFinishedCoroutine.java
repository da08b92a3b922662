/*
 * Suspend lambda run when a device search ends. If the user has not stopped the search, it shows a
 * timeout tip when the host activity implements TipPresenter. It then updates the search views
 * with the search-again label, the not-found title and a hint that names the device image. The
 * image name comes from the adaptation config held in the shared state flow, selected by the
 * current state reported by BleController.
 */
package app.device.search;

import androidx.fragment.app.FragmentActivity;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import app.device.adaptation.AdaptationConfig;
import app.device.adaptation.AdaptationManager;
import app.device.adaptation.AdaptationState;
import app.reflect.CompatUtils;
import app.tip.TipPresenter;
import app.tws.BleController;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import unnamed.StringHelper;

public final class SearchFinishedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SearchFragment fragment;

    public SearchFinishedCoroutine(SearchFragment searchFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchFinishedCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SearchFinishedCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SearchFragment searchFragment = this.fragment;
        // stopped is set when the user stops the search by click, so a finish that follows a
        // manual stop shows neither the tip nor the not-found views.
        if (!searchFragment.stopped) {
            FragmentActivity activity = searchFragment.getActivity();
            // A host activity that does not implement TipPresenter skips the tip, but the views
            // are still updated.
            TipPresenter tipPresenter = activity instanceof TipPresenter ? (TipPresenter) activity : null;
            if (tipPresenter != null) {
                FragmentActivity fragmentActivityRequireActivity = searchFragment.requireActivity();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fragmentActivityRequireActivity, "requireActivity(...)");
                tipPresenter.showBottomTip(fragmentActivityRequireActivity, CompatUtils.getStringRes(R.string.search_timeout_ea295c), new BottomTipLambda(searchFragment, 0));
            }
            // Reads the flow's current value once, so a config change made later does not affect
            // this message.
            AdaptationConfig adaptationConfig = ((AdaptationState) AdaptationManager.sharedStateFlow.getValue()).config;
            String deviceName = adaptationConfig.getImageName(BleController.INSTANCE.getTwsState());
            // The hint is the connection prompt and the device name joined with a single space.
            searchFragment.updateSearchViews("handleSearchFinished", CompatUtils.getStringRes(R.string.search_again_408e99), CompatUtils.getStringRes(R.string.device_not_found_e364af), StringHelper.joinTripleStr(CompatUtils.getStringRes(R.string.please_ensure_connection_7ecfd6), " ", deviceName));
        }
        return Unit.INSTANCE;
    }
}

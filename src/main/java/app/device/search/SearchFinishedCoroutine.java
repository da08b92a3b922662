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
import cg.v_2;
import app.utils.a0_2;
import hg.f_2;
import ig.a_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;
import unnamed.StringHelper;

/**
 * Reports a search that ended without a result by showing a timeout tip and a not-found status.
 */
public final class SearchFinishedCoroutine extends h_2 implements n_2 {

    public final SearchFragment fragment;

    public SearchFinishedCoroutine(SearchFragment searchFragment, f_2 continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new SearchFinishedCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchFinishedCoroutine) create((a0_2) obj, (f_2) obj2)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        SearchFragment searchFragment = this.fragment;
        // A search stopped from the toggle has stopped set, so neither the tip nor the status
        // appears.
        if (!searchFragment.stopped) {
            FragmentActivity activity = searchFragment.getActivity();
            TipPresenter tipPresenter = activity instanceof TipPresenter ? (TipPresenter) activity : null;
            // Without a TipPresenter host the tip is skipped, but the not-found status below is
            // still shown.
            if (tipPresenter != null) {
                FragmentActivity fragmentActivityRequireActivity = searchFragment.requireActivity();
                io.reactivex.disposables.c.i(fragmentActivityRequireActivity, "requireActivity(...)");
                tipPresenter.showBottomTip(fragmentActivityRequireActivity, CompatUtils.getStringRes(R.string.search_timeout_ea295c), new BottomTipLambda(searchFragment, 0));
            }
            AdaptationConfig adaptationConfig = ((AdaptationState) AdaptationManager.sharedStateFlow.h()).config;
            BleController.instance.getClass();
            // The name comes from the current adaptation config, applied to the current TWS state.
            String deviceName = adaptationConfig.getDeviceName(BleController.getTwsState());
            // The detail line joins the connection hint and the device name with a single space.
            SearchFragment.showSearchStatus(searchFragment, "handleSearchFinished", CompatUtils.getStringRes(R.string.device_not_found_e364af), StringHelper.joinTripleStr(CompatUtils.getStringRes(R.string.please_ensure_connection_7ecfd6), " ", deviceName), 2);
        }
        return v_2.a;
    }
}

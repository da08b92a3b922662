/*
 * Click handler for the search fragment. Index 0 opens connection help in a coroutine. Any other
 * index toggles searching according to the search button's selected state.
 */
package app.device.search;

import android.view.View;

import com.galtavo.transaient.databinding.FragmentDevicesManagerSearchBinding;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;
import com.zenderex.atmosphere.headset.IDeviceManager;

import app.error.RequestHelperKt;
import app.lifecycle.LifecycleScopes;

public final class SearchClickListener implements View.OnClickListener {
    public final int index;

    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment searchFragment, int index) {
        this.index = index;
        this.fragment = searchFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                RequestHelperKt.launchDefault(LifecycleScopes.lifecycleScope(this.fragment), (scope, continuation) -> ConnectHelpOpenerKt.openConnectHelp(this.fragment, continuation));
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // When the button is not selected the search is stopped. stopped is set before
                // stopEarphone so that code checking the flag, such as the search-finished step,
                // skips its timeout UI.
                if (!((FragmentDevicesManagerSearchBinding) this.fragment.getBinding()).fragmentDevicesManagerSearchBtn.isSelected()) {
                    this.fragment.stopped = true;
                    IDeviceManager.Companion.get().stopEarphone(1);
                    this.fragment.updateSearchViews("onclick");
                    return;
                } else {
                    this.fragment.showSearchingState();
                    // Shows the searching state first, then runs the scan job. The error handler
                    // with index 1 reports any scan failure through onSearchFailed.
                    RequestHelperKt.launchWithContext(LifecycleScopes.lifecycleScope(this.fragment), new ErrorExceptionHandler(this.fragment, 1), (scope, continuation) -> SearchScanJobKt.scanJob(this.fragment, continuation));
                    return;
                }
        }
    }
}

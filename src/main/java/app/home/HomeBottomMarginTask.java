/*
 * Runnable that adjusts the home fragment's functionView, choosing its work from the mode given at
 * construction. Mode 0 changes the view's bottom margin and re-applies its layout params, while
 * any other mode calls refreshList on the view. Both paths read the view from the fragment's
 * binding when the task runs, not when it is built.
 */
package app.home;

import android.view.ViewGroup;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.databinding.FragmentHomeBinding;
import com.galtavo.transaient.ui.base.BaseDataBindFragment;
import com.galtavo.transaient.ui.main.home.HomeFragment;

public final class HomeBottomMarginTask implements Runnable {
    public final int mode;
    public final HomeFragment fragment;

    public HomeBottomMarginTask(HomeFragment homeFragment, int mode) {
        this.mode = mode;
        this.fragment = homeFragment;
    }

    // Mode 0 sets the content's bottom margin; any other mode refreshes it.
    @Override
    public final void run() {
        int mode = this.mode;
        BaseDataBindFragment homeFragment = this.fragment;
        switch (mode) {
            case 0:
                int defaultIndex = HomeFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                ViewGroup.LayoutParams layoutParams = ((FragmentHomeBinding) homeFragment.getBinding()).functionView.getLayoutParams();
                // Layout params that are not MarginLayoutParams have no margin to set, so the task
                // then returns with nothing changed.
                ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                if (marginLayoutParams != null) {
                    // The value 90 is in pt and is converted to pixels for the current screen by
                    // AdaptScreenUtils before it is stored.
                    marginLayoutParams.bottomMargin = AdaptScreenUtils.pt2Px(90);
                    ((FragmentHomeBinding) homeFragment.getBinding()).functionView.setLayoutParams(marginLayoutParams);
                    return;
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                int homeIndex = HomeFragment.DEFAULT_INDEX;
                ((FragmentHomeBinding) homeFragment.getBinding()).functionView.refreshList();
                return;
        }
    }
}

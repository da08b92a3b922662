/*
 * Reacts to PAGView animation events on the home fragment. Only the end event does anything: it
 * hides the fragment's audioPag view. The cancel, repeat, start and update events are left empty.
 */
package app.home;

import app.insets.ViewExtensionsKt;

import com.galtavo.transaient.databinding.FragmentHomeBinding;
import com.galtavo.transaient.ui.main.home.HomeFragment;

import org.libpag.PAGView;

public final class HomeAnimationListener implements PAGView.PAGViewListener {
    public final HomeFragment fragment;

    public HomeAnimationListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onAnimationCancel(PAGView sender) {
    }

    @Override
    public final void onAnimationEnd(PAGView sender) {
        int defaultIndex = HomeFragment.DEFAULT_INDEX;
        // The binding is read from the fragment when the animation ends, not held by this
        // listener.
        ViewExtensionsKt.hideView(((FragmentHomeBinding) this.fragment.getBinding()).audioPag);
    }

    @Override
    public final void onAnimationRepeat(PAGView sender) {
    }

    @Override
    public final void onAnimationStart(PAGView sender) {
    }

    @Override
    public final void onAnimationUpdate(PAGView sender) {
    }
}

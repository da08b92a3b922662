/*
 * Click handling for a TwoWayFragment whose view binding is a FragmentHomonymousBinding. Each
 * listener holds the fragment and a type code. The auto-broadcast branch inverts the flag kept in
 * ServiceHub's cache and saves it, then reflects the saved value in a toast and in the selected
 * state of layoutLanguageBottomSoundSize.
 */
package app.translation;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.insets.ViewExtensions;
import app.phonetic.ModeSwitchListener;

import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.databinding.FragmentHomonymousBinding;
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoWayFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the two-way fragment. Type 0 opens the language dialog, type 1 leaves two-way mode,
 * and any other type toggles auto broadcast.
 */
public final class TwoWayFragmentClickListener implements View.OnClickListener {
    public final int type;
    public final TwoWayFragment fragment;

    public TwoWayFragmentClickListener(TwoWayFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int initialState;
        int messageRes;
        int type = this.type;
        boolean enabled = true;
        // Stays null when the host activity does not implement ModeSwitchListener, and the type 1
        // click then does nothing.
        ModeSwitchListener modeSwitchListener = null;
        TwoWayFragment twoWayFragment = this.fragment;
        switch (type) {
            case 0:
                initialState = TwoWayFragment.INITIAL_STATE;
                // The fragment's binding must be a FragmentHomonymousBinding for the following
                // cast to succeed.
                Intrinsics.checkNotNullParameter(twoWayFragment, "this$0");
                ((FragmentHomonymousBinding) twoWayFragment.getBinding()).recyclerView.showLanguageDialog(0);
                return;
            case 1:
                initialState = TwoWayFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(twoWayFragment, "this$0");
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity.
                FragmentActivity requireActivity = twoWayFragment.requireActivity();
                if (requireActivity instanceof ModeSwitchListener) {
                    modeSwitchListener = (ModeSwitchListener) requireActivity;
                }
                if (modeSwitchListener != null) {
                    modeSwitchListener.switchOneWay();
                    return;
                }
                return;
            default:
                initialState = TwoWayFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(twoWayFragment, "this$0");
                // Toggle the auto broadcast setting
                if (ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()) {
                    enabled = false;
                }
                // The flag is saved before the UI is updated, so the toast and selected state
                // describe the value now stored. For example, a stored false becomes true and
                // shows the enabled message.
                ServiceHub.getCacheInterface().saveLanguageTranslationAutoBroadcast(enabled);
                FragmentHomonymousBinding fragmentHomonymousBinding = (FragmentHomonymousBinding) twoWayFragment.getBinding();
                Context context = fragmentHomonymousBinding.layoutLanguageBottomSoundSize.getContext();
                // Throws if the view reports no context.
                Intrinsics.checkNotNull(context);
                if (enabled) {
                    messageRes = R.string.autoplay_has_been_enabled;
                } else {
                    messageRes = R.string.autoplay_has_been_turned_off;
                }
                // The selected state set next mirrors enabled, so the button stays highlighted
                // only while auto broadcast is on.
                ViewExtensions.showToast(context.getString(messageRes));
                ((FragmentHomonymousBinding) twoWayFragment.getBinding()).layoutLanguageBottomSoundSize.setSelected(enabled);
                return;
        }
    }
}

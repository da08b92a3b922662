/*
 * Click handling for a TwoSideSingleButtonFragment, one listener per button, each carrying the
 * fragment and a type code. The branches reach the fragment's view binding, its host activity, or
 * the cache obtained from ServiceHub. The auto-broadcast branch reads the cached flag, saves its
 * inverse, and then shows the new value in a toast and in the selected state of
 * layoutLanguageBottomSoundSize.
 */
package app.translation;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.insets.ViewExtensions;
import app.phonetic.ModeSwitchListener;

import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.databinding.FragmentFaceToFaceTwoSideRandomTranslateBinding;
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoSideSingleButtonFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the two-side single-button fragment. Type 0 opens the language dialog, type 1 leaves
 * two-way mode, and any other type toggles auto broadcast.
 */
public final class TwoSideSingleButtonClickListener implements View.OnClickListener {
    public final int type;
    public final TwoSideSingleButtonFragment fragment;

    public TwoSideSingleButtonClickListener(TwoSideSingleButtonFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int initialState;
        int messageRes;
        ModeSwitchListener modeSwitchListener;
        TwoSideSingleButtonFragment twoSideSingleButtonFragment = this.fragment;
        int type = this.type;
        // Starts as true and becomes false only when the cached flag is already on, so it always
        // ends as the inverse of the stored value.
        boolean enabled = true;
        switch (type) {
            case 0:
                initialState = TwoSideSingleButtonFragment.INITIAL_STATE;
                // getBinding() is cast to the two-side layout's binding, so the fragment must be
                // showing that layout or the cast fails.
                Intrinsics.checkNotNullParameter(twoSideSingleButtonFragment, "this$0");
                ((FragmentFaceToFaceTwoSideRandomTranslateBinding) twoSideSingleButtonFragment.getBinding()).recyclerView.showLanguageDialog(0);
                return;
            case 1:
                initialState = TwoSideSingleButtonFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(twoSideSingleButtonFragment, "this$0");
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity.
                FragmentActivity requireActivity = twoSideSingleButtonFragment.requireActivity();
                // If the host activity does not implement ModeSwitchListener, this click does
                // nothing.
                if (requireActivity instanceof ModeSwitchListener) {
                    modeSwitchListener = (ModeSwitchListener) requireActivity;
                } else {
                    modeSwitchListener = null;
                }
                if (modeSwitchListener != null) {
                    modeSwitchListener.switchOneWay();
                    return;
                }
                return;
            default:
                initialState = TwoSideSingleButtonFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(twoSideSingleButtonFragment, "this$0");
                // Toggle the auto broadcast setting
                if (ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()) {
                    enabled = false;
                }
                // Example: a stored true gives enabled false, which is saved and shows the
                // turned-off toast. A stored false gives the reverse.
                ServiceHub.getCacheInterface().saveLanguageTranslationAutoBroadcast(enabled);
                FragmentFaceToFaceTwoSideRandomTranslateBinding fragmentFaceToFaceTwoSideRandomTranslateBinding = (FragmentFaceToFaceTwoSideRandomTranslateBinding) twoSideSingleButtonFragment.getBinding();
                Context context = fragmentFaceToFaceTwoSideRandomTranslateBinding.layoutLanguageBottomSoundSize.getContext();
                // Throws if the view reports no context, before any toast is built.
                Intrinsics.checkNotNull(context);
                if (enabled) {
                    messageRes = R.string.autoplay_has_been_enabled;
                } else {
                    messageRes = R.string.autoplay_has_been_turned_off;
                }
                // The selected state set next keeps the button's look in step with the value just
                // saved.
                ViewExtensions.showToast(context.getString(messageRes));
                ((FragmentFaceToFaceTwoSideRandomTranslateBinding) twoSideSingleButtonFragment.getBinding()).layoutLanguageBottomSoundSize.setSelected(enabled);
                return;
        }
    }
}

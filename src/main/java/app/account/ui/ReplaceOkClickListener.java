/*
 * Click handler for the replacement-done fragment. Its action, fixed at construction, selects
 * between two switch branches that behave identically.
 */
package app.account.ui;

import android.view.View;

import com.galtavo.transaient.ui.login.replace.ReplaceOkFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ReplaceOkClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Used only in the non-null check, since neither branch reads anything else from the fragment.
     */
    public final ReplaceOkFragment fragment;

    public ReplaceOkClickListener(ReplaceOkFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ReplaceOkFragment fragment = this.fragment;
        // Every action value ends the same way: back to the login screen through the static
        // returnToLogin, which reads nothing from this fragment.
        switch (this.action) {
            case 0: {
                int defaultIndex = ReplaceOkFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ReplaceOkFragment.returnToLogin();
                return;
            }
            // Any action other than 0 lands here, so negative or unexpected values also go back to
            // login.
            default: {
                int defaultIndex = ReplaceOkFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ReplaceOkFragment.returnToLogin();
                return;
            }
        }
    }
}

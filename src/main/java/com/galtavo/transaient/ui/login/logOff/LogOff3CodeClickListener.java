/*
 * Handles the two buttons on the code-entry screen, with the constructor's integer choosing the
 * branch. Id 0 tells LogOff3CodeFragment to submit the entered code. Every other id asks the host
 * activity, if it implements FragmentSwitcher, to go back to the "LOGOFF_PHONE" page.
 */
package com.galtavo.transaient.ui.login.logOff;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import login.FragmentSwitcher;

public final class LogOff3CodeClickListener implements View.OnClickListener {
    /**
     * Set once at construction; 0 selects submit, and any other value selects back.
     */
    public final int id;
    public final LogOff3CodeFragment fragment;

    public LogOff3CodeClickListener(LogOff3CodeFragment logOff3CodeFragment, int id) {
        this.id = id;
        this.fragment = logOff3CodeFragment;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        LogOff3CodeFragment logOff3CodeFragment = this.fragment;
        // 0 submits the code, anything else goes back to the phone page
        switch (id) {
            case 0: {
                int initialValue = LogOff3CodeFragment.initialValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logOff3CodeFragment, "this$0");
                logOff3CodeFragment.submitCode2();
                return;
            }
            default: {
                int initialValue = LogOff3CodeFragment.initialValue;
                // Throws straight away if the listener holds a null fragment, rather than failing
                // later inside getActivity.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logOff3CodeFragment, "this$0");
                FragmentActivity activity = logOff3CodeFragment.getActivity();
                // If the fragment is detached or the host is not a FragmentSwitcher, the cast
                // below yields null and the tap is ignored.
                if (!(activity instanceof FragmentSwitcher)) {
                    activity = null;
                }
                FragmentSwitcher fragmentSwitcher = (FragmentSwitcher) activity;
                if (fragmentSwitcher != null) {
                    fragmentSwitcher.switchFragment("LOGOFF_PHONE", false);
                    return;
                }
                return;
            }
        }
    }
}

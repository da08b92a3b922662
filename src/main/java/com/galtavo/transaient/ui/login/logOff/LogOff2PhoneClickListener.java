/*
 * Handles the button taps on the LogOff2PhoneFragment screen. A single listener class serves every
 * button, and the integer passed to the constructor picks the branch. Id 0 reads the signed-in
 * user from ServiceHub and chooses the email or the mobile number by the strict account type. It
 * then hands that value to the fragment's validateAndSend. Any other id asks the hosting activity
 * to show the "LOGOFF_TIP" page.
 */
package com.galtavo.transaient.ui.login.logOff;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galtavo.entity.user.UserInfo;
import com.galtavo.transaient.ServiceHub;

import login.FragmentSwitcher;

public final class LogOff2PhoneClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 is the continue action, and every other value is treated as
     * back.
     */
    public final int id;
    public final LogOff2PhoneFragment fragment;

    public LogOff2PhoneClickListener(LogOff2PhoneFragment logOff2PhoneFragment, int id) {
        this.id = id;
        this.fragment = logOff2PhoneFragment;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        LogOff2PhoneFragment logOff2PhoneFragment = this.fragment;
        // 0 continues with the current account's email or mobile, anything else goes back to the tip page
        switch (id) {
            case 0:
                int defaultCode = LogOff2PhoneFragment.DEFAULT_CODE;
                // Fails fast if the listener was built with a null fragment, before the fragment
                // is used.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logOff2PhoneFragment, "this$0");
                UserInfo currentUser = ServiceHub.getUser().getCurrentUser();
                // TextUtils.equals gives false for a null account type, so a null type falls
                // through to the mobile number.
                boolean isEmail = TextUtils.equals(currentUser.getAccountTypeStrict(), "email");
                String identifier = "";
                String email = isEmail ? currentUser.getEmail() : currentUser.getMobile();
                // A missing email or mobile falls back to an empty string, so validateAndSend never
                // receives null.
                if (email != null) {
                    identifier = email;
                }
                logOff2PhoneFragment.validateAndSend(identifier);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logOff2PhoneFragment, "this$0");
                FragmentActivity activity = logOff2PhoneFragment.getActivity();
                // A detached fragment returns a null activity, and a host that does not implement
                // FragmentSwitcher is nulled here, so in both cases the tap does nothing.
                if (!(activity instanceof FragmentSwitcher)) {
                    activity = null;
                }
                FragmentSwitcher fragmentSwitcher = (FragmentSwitcher) activity;
                if (fragmentSwitcher != null) {
                    fragmentSwitcher.switchFragment("LOGOFF_TIP", false);
                    return;
                }
                return;
        }
    }
}

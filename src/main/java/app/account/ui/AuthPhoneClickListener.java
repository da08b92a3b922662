/*
 * Handles clicks on the phone authentication screen, and the action set at construction picks the
 * branch. The send branch reads the current user from ServiceHub and passes either the email or
 * the mobile to the fragment's validateAndSend. Which one it passes depends on whether the
 * fragment reports an email account. The other branch finishes the activity that hosts the
 * fragment.
 */
package app.account.ui;

import android.app.Activity;
import android.view.View;

import com.galtavo.entity.user.UserInfo;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.login.replace.AuthenticationPhoneFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * The action picks what a click does: 0 sends a code to the current account's address, and any other
 * value closes the host activity.
 */
public final class AuthPhoneClickListener implements View.OnClickListener {
    /**
     * Branch selector, read on every click and never changed after construction.
     */
    public final int action;
    public final AuthenticationPhoneFragment fragment;

    public AuthPhoneClickListener(AuthenticationPhoneFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String mobile;
        AuthenticationPhoneFragment authenticationPhoneFragment = this.fragment;
        switch (this.action) {
            case 0:
                int defaultInt = AuthenticationPhoneFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(authenticationPhoneFragment, "this$0");
                UserInfo userInfo = ServiceHub.getUser().getCurrentUser();
                if (authenticationPhoneFragment.isEmailAccount()) {
                    String email = userInfo.getEmail();
                    // A null email becomes an empty string, so validateAndSend always receives a
                    // non-null argument.
                    authenticationPhoneFragment.validateAndSend(email != null ? email : "");
                    return;
                }
                mobile = userInfo.getMobile();
                // The mobile gets the same null-to-empty rule as the email branch.
                if (mobile == null) {
                    mobile = "";
                }
                authenticationPhoneFragment.validateAndSend(mobile);
                return;
            default:
                Intrinsics.checkNotNullParameter(authenticationPhoneFragment, "this$0");
                Activity activity = authenticationPhoneFragment.getActivity();
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing instead of throwing.
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
        }
    }
}

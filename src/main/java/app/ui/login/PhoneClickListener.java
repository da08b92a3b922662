/*
 * Forwards clicks on the phone sign-in screen to the owning PhoneFragment. Every branch reads the
 * fragment and its view binding at click time, and requireActivity throws if the fragment is no
 * longer attached. Branches that leave the phone field hide the soft keyboard through the
 * fragment's activity first.
 */
package app.ui.login;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.databinding.FragmentLoginPhoneBinding;
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment;

import login.FragmentSwitcher;

/**
 * One listener class serves several views; actionId picks the action. 0 brings up the keyboard, 1 clears the
 * phone field, 2 and 3 both toggle the agreement, 4 requests a code, and any other value switches to the other
 * sign-in method.
 */
public final class PhoneClickListener implements View.OnClickListener {
    public final int actionId;
    public final PhoneFragment fragment;

    public PhoneClickListener(PhoneFragment phoneFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = phoneFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionId = this.actionId;
        PhoneFragment phoneFragment = this.fragment;
        switch (actionId) {
            // Case 0 calls sendCodeIfEnabled, which leaves any enabled check to the fragment.
            case 0: {
                int flag = PhoneFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(phoneFragment, "this$0");
                phoneFragment.sendCodeIfEnabled();
                return;
            }
            // Clearing goes through the EditText's setText, so any text watchers on the field see
            // the change to empty.
            case 1: {
                int flag = PhoneFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(phoneFragment, "this$0");
                ((FragmentLoginPhoneBinding) phoneFragment.getBinding()).etPhoneNumberLogin.setText("");
                return;
            }
            // Cases 2 and 3 run the same toggle, so two different views can share this behaviour.
            case 2: {
                int flag = PhoneFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(phoneFragment, "this$0");
                phoneFragment.toggleAgreement();
                return;
            }
            case 3: {
                int flag = PhoneFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(phoneFragment, "this$0");
                phoneFragment.toggleAgreement();
                return;
            }
            // The keyboard is hidden before validateAndSend receives the current phone text as a
            // String; the fragment does the validation itself.
            case 4: {
                int flag = PhoneFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(phoneFragment, "this$0");
                KeyboardUtils.hideSoftInput(phoneFragment.requireActivity());
                phoneFragment.validateAndSend(((FragmentLoginPhoneBinding) phoneFragment.getBinding()).etPhoneNumberLogin.getText().toString());
                return;
            }
            default: {
                int flag = PhoneFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(phoneFragment, "this$0");
                KeyboardUtils.hideSoftInput(phoneFragment.requireActivity());
                FragmentActivity activity = phoneFragment.requireActivity();
                FragmentSwitcher switcher;
                // Switching requires the activity to implement FragmentSwitcher. Otherwise the
                // click only hides the keyboard. When switching happens, the fragment's other tag
                // is passed with true.
                if (activity instanceof FragmentSwitcher) {
                    switcher = (FragmentSwitcher) activity;
                } else {
                    switcher = null;
                }
                if (switcher != null) {
                    switcher.switchFragment(phoneFragment.getOtherTag(), true);
                }
                return;
            }
        }
    }
}

/*
 * Sends clicks on the verification code screen to one of three actions, chosen by actionId, each
 * working on the captured VerificationCodeFragment. Action 0 clears the OTP field, shows a loading
 * dialog and sends a PostCodeEvent to the fragment's mLoginRequest. Action 1 focuses the OTP field
 * and opens the keyboard. Any other value launches the contact-us route through the
 * RouterInterceptor. All branches read the fragment at click time, so requireContext and
 * requireActivity throw if it is detached.
 */
package app.ui.login;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.databinding.FragmentVerificationCodeBinding;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment;
import com.zenderex.loading.dialog.LoadingDialog;

import loading.LoadingStyle;

import login.PostCodeEvent;

public final class VerificationClickListener implements View.OnClickListener {
    public final int actionId;
    public final VerificationCodeFragment fragment;

    public VerificationClickListener(VerificationCodeFragment verificationCodeFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = verificationCodeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionId = this.actionId;
        VerificationCodeFragment verificationCodeFragment = this.fragment;
        switch (actionId) {
            // The OTP text is cleared first. The code placed in the event comes from
            // mLoginRequest.getInputCode, not from the view, so clearing the view does not change
            // what is sent.
            case 0: {
                int flag = VerificationCodeFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(verificationCodeFragment, "this$0");
                ((FragmentVerificationCodeBinding) verificationCodeFragment.getBinding()).otpView.setText("");
                // The loading dialog is shown here and is not dismissed anywhere in this listener.
                LoadingDialog.create(verificationCodeFragment.requireContext(), LoadingStyle.DEFAULT).show();
                String tag = verificationCodeFragment.getTag();
                // A fragment added without a tag sends an empty string as the event's tag,
                // together with the input code and the fragment's method.
                verificationCodeFragment.mLoginRequest.input(new PostCodeEvent(tag != null ? tag : "", verificationCodeFragment.mLoginRequest.getInputCode(), verificationCodeFragment.getMethod()));
                return;
            }
            case 1: {
                int flag = VerificationCodeFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(verificationCodeFragment, "this$0");
                FragmentVerificationCodeBinding binding = (FragmentVerificationCodeBinding) verificationCodeFragment.getBinding();
                // Focus is requested only when the field lacks it. Both focus calls are used so
                // that focusing also works in touch mode.
                if (!binding.otpView.hasFocus()) {
                    ((FragmentVerificationCodeBinding) verificationCodeFragment.getBinding()).otpView.requestFocus();
                    ((FragmentVerificationCodeBinding) verificationCodeFragment.getBinding()).otpView.requestFocusFromTouch();
                }
                View errorView = ((FragmentVerificationCodeBinding) verificationCodeFragment.getBinding()).tvErrorVerificationCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(errorView, "tvErrorVerificationCode");
                // While the error message is visible, the entered code is wiped so that typing
                // starts again on an empty field. The keyboard is then shown in either case.
                if (errorView.getVisibility() == View.VISIBLE) {
                    ((FragmentVerificationCodeBinding) verificationCodeFragment.getBinding()).otpView.setText("");
                }
                KeyboardUtils.showSoftInput(verificationCodeFragment.requireActivity());
                return;
            }
            default: {
                int flag = VerificationCodeFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(verificationCodeFragment, "this$0");
                RouterInterceptor interceptor = ServiceHub.INSTANCE.getRouterInterceptor();
                Context context = verificationCodeFragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                // Navigation uses the interceptor with a URI string and the fragment's context,
                // not an Intent built here.
                interceptor.startLauncher(context, "transaient://com.dalsaria.earphone/contact_us");
                return;
            }
        }
    }
}

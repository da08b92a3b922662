/*
 * Inflates one of two login layouts and wraps it in its binding class, chosen by kind: 0 gives the
 * phone login screen and any other value the verification code screen. Each branch inflates
 * without attaching, then looks up its required children in a fixed order and keeps the id of the
 * current lookup in a variable. If every child is found, the binding is returned. The first
 * missing child ends the chain, and the method throws with that id's resource name.
 */
package app.ui.login

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentLoginPhoneBinding
import com.galtavo.transaient.databinding.FragmentVerificationCodeBinding
import com.galtavo.transaient.ui.login.view.opt.ContactCustomerServiceTv
import com.galtavo.transaient.ui.login.view.opt.OtpView
import com.galtavo.transaient.ui.view.DbEditText
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbSelectView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView
import com.galtavo.transaient.view.StatusBarToolbar
import com.galtavo.transaient.view.TransaientToolbar

/**
 * Matches the inflater-plus-optional-parent function shape, so an instance can be passed as the
 * binding factory for either screen.
 */
internal class ViewBindingInflater(private val kind: Int) : (LayoutInflater, ViewGroup?) -> ViewBinding {
    /**
     * Every branch ends in a return or a throw, so the when itself never produces a value; the
     * result always comes from one of the early returns.
     */
    override fun invoke(inflater: LayoutInflater, group: ViewGroup?): ViewBinding = when (kind) {
        // Phone login: nineteen lookups must all succeed before the binding is built.
        0 -> {
            // With attachToRoot false, the parent only supplies layout params for the root and the
            // caller decides when to add it; a null parent is accepted.
            val rootView = inflater.inflate(R.layout.fragment_login_phone, group, false)
            // id always holds the id currently being searched for and is reassigned just before
            // each lookup; when a lookup fails, the throw at the end of the branch reads it to
            // name the missing view.
            var id = R.id.bt_get_code_login
            // The search covers only the children under rootView, not the wider activity or
            // fragment hierarchy.
            val btGetCodeLogin = ViewBindings.findChildViewById<DbTextView>(rootView, id)
            // Each null check wraps the next lookup, so one missing child skips every lookup after
            // it and falls through to the throw.
            if (btGetCodeLogin != null) {
                id = R.id.et_phone_number_login
                val etPhoneNumberLogin = ViewBindings.findChildViewById<DbEditText>(rootView, id)
                if (etPhoneNumberLogin != null) {
                    // For example, if the layout lacks this close icon, id stays at
                    // et_phone_number_login_close, the nesting exits, and the message names that
                    // resource rather than any later one.
                    id = R.id.et_phone_number_login_close
                    val etPhoneNumberLoginClose = ViewBindings.findChildViewById<DbImageView>(rootView, id)
                    if (etPhoneNumberLoginClose != null) {
                        id = R.id.fragment_login_phone_line
                        val fragmentLoginPhoneLine = ViewBindings.findChildViewById<DbView>(rootView, id)
                        if (fragmentLoginPhoneLine != null) {
                            // The agreement checkbox is found twice, once as its FrameLayout
                            // container and once as the select view inside, and both must exist.
                            id = R.id.iv_agree_checkbox_content_login
                            val ivAgreeCheckboxContentLogin =
                                ViewBindings.findChildViewById<FrameLayout>(rootView, id)
                            if (ivAgreeCheckboxContentLogin != null) {
                                id = R.id.iv_agree_checkbox_login
                                val ivAgreeCheckboxLogin =
                                    ViewBindings.findChildViewById<DbSelectView>(rootView, id)
                                if (ivAgreeCheckboxLogin != null) {
                                    // The switch icon and its container are separate lookups, so
                                    // both views must carry their ids in this layout.
                                    id = R.id.iv_login_method_switch_icon
                                    val ivLoginMethodSwitchIcon =
                                        ViewBindings.findChildViewById<DbImageView>(rootView, id)
                                    if (ivLoginMethodSwitchIcon != null) {
                                        id = R.id.layout_other_login_method
                                        val layoutOtherLoginMethod =
                                            ViewBindings.findChildViewById<LinearLayout>(rootView, id)
                                        if (layoutOtherLoginMethod != null) {
                                            id = R.id.ll_agreement_checkbox_login
                                            val llAgreementCheckboxLogin =
                                                ViewBindings.findChildViewById<Constraints>(rootView, id)
                                            if (llAgreementCheckboxLogin != null) {
                                                // The lookups follow the alphabetical order of the
                                                // id names, so when several views are missing, the
                                                // one reported is the alphabetically first.
                                                id = R.id.login_method_switch_container
                                                val loginMethodSwitchContainer =
                                                    ViewBindings.findChildViewById<FrameLayout>(rootView, id)
                                                if (loginMethodSwitchContainer != null) {
                                                    // The verification branch reads this same id as a
                                                    // different toolbar class, so changing the view type
                                                    // here leaves that branch unaffected.
                                                    id = R.id.toolbar_status_login
                                                    val toolbarStatusLogin =
                                                        ViewBindings.findChildViewById<StatusBarToolbar>(rootView, id)
                                                    if (toolbarStatusLogin != null) {
                                                        id = R.id.tv_agreement_text_login
                                                        val tvAgreementTextLogin =
                                                            ViewBindings.findChildViewById<TextView>(rootView, id)
                                                        if (tvAgreementTextLogin != null) {
                                                            // Removing one of these views from this layout while
                                                            // its id still exists elsewhere in the resources
                                                            // still builds, but inflation then throws here at
                                                            // runtime.
                                                            id = R.id.tv_other_login_method
                                                            val tvOtherLoginMethod =
                                                                ViewBindings.findChildViewById<DbTextView>(rootView, id)
                                                            if (tvOtherLoginMethod != null) {
                                                                id = R.id.tv_register_error_login
                                                                val tvRegisterErrorLogin =
                                                                    ViewBindings.findChildViewById<TextView>(rootView, id)
                                                                if (tvRegisterErrorLogin != null) {
                                                                    id =
                                                                        R.id.tv_register_info_login
                                                                    val tvRegisterInfoLogin =
                                                                        ViewBindings.findChildViewById<DbTextView>(rootView, id)
                                                                    if (tvRegisterInfoLogin != null) {
                                                                        id =
                                                                            R.id.tv_welcome_contact_customer_service_login
                                                                        val tvWelcomeContactCustomerServiceLogin =
                                                                            ViewBindings.findChildViewById<ContactCustomerServiceTv>(rootView, id)
                                                                        if (tvWelcomeContactCustomerServiceLogin != null) {
                                                                            id =
                                                                                R.id.tv_welcome_title_login
                                                                            val tvWelcomeTitleLogin =
                                                                                ViewBindings.findChildViewById<LinearLayout>(rootView, id)
                                                                            if (tvWelcomeTitleLogin != null) {
                                                                                id =
                                                                                    R.id.tv_welcome_title_login1
                                                                                val tvWelcomeTitleLogin1 =
                                                                                    ViewBindings.findChildViewById<LinearLayout>(rootView, id)
                                                                                if (tvWelcomeTitleLogin1 != null) {
                                                                                    id =
                                                                                        R.id.tv_welcome_title_login2
                                                                                    val tvWelcomeTitleLogin2 =
                                                                                        ViewBindings.findChildViewById<DbTextView>(rootView, id)
                                                                                    if (tvWelcomeTitleLogin2 != null) {
                                                                                        // The root is cast to ConstraintLayout, so a
                                                                                        // different top-level element in the layout throws
                                                                                        // ClassCastException; the other arguments are
                                                                                        // positional and must follow the order of the
                                                                                        // binding constructor's parameters.
                                                                                        return FragmentLoginPhoneBinding(
                                                                                            rootView as ConstraintLayout,
                                                                                            btGetCodeLogin,
                                                                                            etPhoneNumberLogin,
                                                                                            etPhoneNumberLoginClose,
                                                                                            ivAgreeCheckboxContentLogin,
                                                                                            ivAgreeCheckboxLogin,
                                                                                            ivLoginMethodSwitchIcon,
                                                                                            layoutOtherLoginMethod,
                                                                                            llAgreementCheckboxLogin,
                                                                                            loginMethodSwitchContainer,
                                                                                            toolbarStatusLogin,
                                                                                            tvAgreementTextLogin,
                                                                                            tvRegisterErrorLogin,
                                                                                            tvRegisterInfoLogin,
                                                                                            tvWelcomeContactCustomerServiceLogin,
                                                                                            tvWelcomeTitleLogin1,
                                                                                            tvWelcomeTitleLogin2,
                                                                                        )
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; getResourceName turns the numeric id
            // into its package:type/name string for the message, and the exception propagates to
            // whoever called invoke.
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
        }
        else -> {
            // Verification code screen, same pattern: inflate detached, look up nine children in
            // order, then return the binding or throw naming the first missing id.
            val rootView = inflater.inflate(R.layout.fragment_verification_code, group, false)
            var id = R.id.et_phone_number_login
            // In this layout the phone-number id is read as an OtpView rather than a DbEditText,
            // so the two branches read the same id as different widget types.
            val etPhoneNumberLogin = ViewBindings.findChildViewById<OtpView>(rootView, id)
            if (etPhoneNumberLogin != null) {
                id = R.id.et_phone_number_login_additional
                val etPhoneNumberLoginAdditional =
                    ViewBindings.findChildViewById<DbView>(rootView, id)
                if (etPhoneNumberLoginAdditional != null) {
                    // Here the agreement row is read as a LinearLayout, while the phone branch
                    // reads the same id with a different class.
                    id = R.id.ll_agreement_checkbox_login
                    val llAgreementCheckboxLogin =
                        ViewBindings.findChildViewById<LinearLayout>(rootView, id)
                    if (llAgreementCheckboxLogin != null) {
                        // The id matches the phone branch's toolbar but the class differs, so each
                        // branch's type applies only to its own layout.
                        id = R.id.toolbar_status_login
                        val toolbarStatusLogin =
                            ViewBindings.findChildViewById<TransaientToolbar>(rootView, id)
                        if (toolbarStatusLogin != null) {
                            // This agreement text id is looked up only in this branch; the phone
                            // screen uses tv_agreement_text_login instead.
                            id = R.id.tv_agreement_verificationCode_login
                            val tvAgreementVerificationCodeLogin =
                                ViewBindings.findChildViewById<DbTextView>(rootView, id)
                            if (tvAgreementVerificationCodeLogin != null) {
                                id = R.id.tv_register_error_login
                                val tvRegisterErrorLogin =
                                    ViewBindings.findChildViewById<TextView>(rootView, id)
                                if (tvRegisterErrorLogin != null) {
                                    // If both the register info view and the contact view were
                                    // missing, id would be tv_register_info_login when the chain
                                    // stops, and only that name would appear in the message.
                                    id = R.id.tv_register_info_login
                                    val tvRegisterInfoLogin =
                                        ViewBindings.findChildViewById<DbTextView>(rootView, id)
                                    if (tvRegisterInfoLogin != null) {
                                        id =
                                            R.id.tv_welcome_contact_customer_service_login
                                        val tvWelcomeContactCustomerServiceLogin =
                                            ViewBindings.findChildViewById<ContactCustomerServiceTv>(rootView, id)
                                        if (tvWelcomeContactCustomerServiceLogin != null) {
                                            id = R.id.tv_welcome_title_login
                                            val tvWelcomeTitleLogin =
                                                ViewBindings.findChildViewById<DbTextView>(rootView, id)
                                            if (tvWelcomeTitleLogin != null) {
                                                // Reached only after all nine lookups succeed; the
                                                // root cast throws if the layout's top element is
                                                // not a ConstraintLayout, and the nine children are
                                                // passed in the same order as they were looked up.
                                                return FragmentVerificationCodeBinding(
                                                    rootView as ConstraintLayout,
                                                    etPhoneNumberLogin,
                                                    etPhoneNumberLoginAdditional,
                                                    toolbarStatusLogin,
                                                    tvAgreementVerificationCodeLogin,
                                                    tvRegisterErrorLogin,
                                                    tvRegisterInfoLogin,
                                                    tvWelcomeContactCustomerServiceLogin,
                                                    tvWelcomeTitleLogin,
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Same failure path as the phone branch: the last assigned id is the missing one, and
            // the exception surfaces from invoke to whatever inflates the fragment.
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
        }
    }
}

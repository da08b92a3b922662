/*
 * Inflates the replace-ok fragment layout and builds its binding by looking up each required child
 * by id, with one nested null check per view. The lookups run in a fixed order, and the first one
 * that finds nothing ends the chain. At that point id still holds that view's id, so the thrown
 * error names the exact missing resource. One shared stateless instance is exposed for callers
 * that take a binding constructor as a function value.
 */
package app.account.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentReplaceOkBinding
import com.galtavo.transaient.ui.login.view.opt.ContactCustomerServiceTv
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.StatusBarToolbar

class ReplaceOkBindingFactory : (LayoutInflater, ViewGroup?) -> FragmentReplaceOkBinding {

    /**
     * The parent only supplies layout params, because attachToRoot is false, so the caller must
     * add the returned root to a parent itself.
     */
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): FragmentReplaceOkBinding {
        val rootView = layoutInflater.inflate(R.layout.fragment_replace_ok, viewGroup, false)
        // Reassigned just before each lookup so that, on failure, it identifies the view whose
        // lookup returned null.
        var id: Int
        id = R.id.bt_get_code_login
        val btGetCodeLogin = ViewBindings.findChildViewById<DbTextView>(rootView, id)
        if (btGetCodeLogin != null) {
            id = R.id.et_phone_number_login
            val etPhoneNumberLogin = ViewBindings.findChildViewById<DbTextView>(rootView, id)
            if (etPhoneNumberLogin != null) {
                id = R.id.iv_welcome_close
                val ivWelcomeClose = ViewBindings.findChildViewById<DbImageView>(rootView, id)
                if (ivWelcomeClose != null) {
                    id = R.id.toolbar_status_login
                    val toolbarStatusLogin = ViewBindings.findChildViewById<StatusBarToolbar>(rootView, id)
                    if (toolbarStatusLogin != null) {
                        id = R.id.tv_register_error_login
                        val tvRegisterErrorLogin = ViewBindings.findChildViewById<TextView>(rootView, id)
                        if (tvRegisterErrorLogin != null) {
                            id = R.id.tv_register_info_login
                            val tvRegisterInfoLogin = ViewBindings.findChildViewById<DbTextView>(rootView, id)
                            if (tvRegisterInfoLogin != null) {
                                id = R.id.tv_welcome_contact_customer_service_login
                                val tvWelcomeContactCustomerServiceLogin = ViewBindings.findChildViewById<ContactCustomerServiceTv>(rootView, id)
                                if (tvWelcomeContactCustomerServiceLogin != null) {
                                    id = R.id.tv_welcome_title_login
                                    val tvWelcomeTitleLogin = ViewBindings.findChildViewById<DbTextView>(rootView, id)
                                    if (tvWelcomeTitleLogin != null) {
                                        // The root is cast to ConstraintLayout, so this throws
                                        // ClassCastException if the layout's top element is of
                                        // another type.
                                        return FragmentReplaceOkBinding(rootView as ConstraintLayout, btGetCodeLogin, etPhoneNumberLogin, ivWelcomeClose, tvRegisterInfoLogin, tvWelcomeTitleLogin)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its full resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))
    }

    companion object {
        val FACTORY = ReplaceOkBindingFactory()
    }
}

/*
 * Inflates the log-off success layout with no parent and builds FragmentLogooffSuccessBinding from
 * its root and required children. The children are looked up one at a time, and the first absent
 * one throws a NullPointerException naming that ID's resource, so a binding exists only when all
 * four views are found. The companion instance exposes the inflater as a plain (LayoutInflater) ->
 * binding function.
 */
package com.galtavo.transaient.ui.login.logOff

import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentLogooffSuccessBinding
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

/**
 * 注销成功页面view绑定
 */
class LogoffSuccessBindingInflater : (LayoutInflater) -> FragmentLogooffSuccessBinding {
    override fun invoke(inflater: LayoutInflater): FragmentLogooffSuccessBinding {
        // With a null parent, the root's layout_ attributes from XML are not turned into layout
        // params at this point.
        val rootView = inflater.inflate(R.layout.fragment_logooff_success, null, false)
        // id is reused for each lookup, so every error message shows the resource name of the view
        // that was just searched for.
        var id = R.id.bt_get_code_login
        val fragmentLogooffSuccessBtGetCodeLogin: DbTextView? = ViewBindings.findChildViewById(rootView, id)
        if (fragmentLogooffSuccessBtGetCodeLogin == null) {
            val missingId = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        id = R.id.toolbar_status_login
        val toolbarStatusLoginLogooffSuccess: TransaientToolbar? = ViewBindings.findChildViewById(rootView, id)
        if (toolbarStatusLoginLogooffSuccess == null) {
            val missingId = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        id = R.id.tv_register_info_login
        val tvRegisterInfoLoginLogooffSuccess: DbTextView? = ViewBindings.findChildViewById(rootView, id)
        if (tvRegisterInfoLoginLogooffSuccess == null) {
            val missingId = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        id = R.id.tv_welcome_title_login
        val tvWelcomeTitleLoginLogooffSuccess: DbTextView? = ViewBindings.findChildViewById(rootView, id)
        if (tvWelcomeTitleLoginLogooffSuccess == null) {
            val missingId = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The welcome title is required above, but it is not passed to the binding, which takes
        // the root plus three views.
        return FragmentLogooffSuccessBinding(rootView as ConstraintLayout,
            fragmentLogooffSuccessBtGetCodeLogin,
            toolbarStatusLoginLogooffSuccess, tvRegisterInfoLoginLogooffSuccess)
    }


    companion object{
        @JvmField
        val logoffSuccessInflater: (LayoutInflater) -> FragmentLogooffSuccessBinding = LogoffSuccessBindingInflater()
    }

}

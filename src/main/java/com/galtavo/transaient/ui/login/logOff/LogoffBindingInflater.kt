/*
 * Inflates one of two log-off fragment layouts into its binding, chosen by the variant fixed at
 * construction: 0 gives the verification tip and any other value gives the log-off confirm page.
 * Each branch checks its required child views in order and writes the ID being looked for into id
 * before each lookup. When a view is absent, the branch leaves the labelled run block early, and
 * id then names the missing view in the thrown exception. The two companion instances fix the
 * variant, and callers must cast the Any result to the binding type they expect.
 */
package com.galtavo.transaient.ui.login.logOff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentLogoffConfirmBinding
import com.galtavo.transaient.databinding.FragmentVerificationTipBinding
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

/**
 * 注销身份验证页面（验证验证码）view绑定
 */
class LogoffBindingInflater(private val variant: Int) : (LayoutInflater, ViewGroup?) -> Any {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?): Any {
        // Only 0 selects the verification tip, so 1 and every other value, negative ones too,
        // reach the confirm layout.
        when (variant) {
            0 -> {
                // attachToRoot is false, so container only supplies layout params and the returned
                // view is not added to it here.
                val rootView: View = inflater.inflate(R.layout.fragment_verification_tip, container, false)
                var id: Int = R.id.bt_get_code_login
                // Returning from lookup skips the binding and lands on the exception below, with
                // id still holding the ID that failed.
                run lookup@{
                    val fragmentNewEmailVerificationCodeVerificationTip: DbTextView? =
                        ViewBindings.findChildViewById(rootView, id)
                    if (fragmentNewEmailVerificationCodeVerificationTip == null) {
                        return@lookup
                    }
                    id = R.id.toolbar_status_login
                    val toolbarStatusLoginVerificationTip: TransaientToolbar? =
                        ViewBindings.findChildViewById(rootView, id)
                    if (toolbarStatusLoginVerificationTip == null) {
                        return@lookup
                    }
                    // The toolbar, error text and title are required here even though the binding
                    // constructor below never receives them.
                    id = R.id.tv_register_error_login
                    val registerErrorLoginVerificationTip: TextView? = ViewBindings.findChildViewById(rootView, id)
                    if (registerErrorLoginVerificationTip == null) {
                        return@lookup
                    }
                    id = R.id.tv_register_info_login
                    val registerInfoLoginVerificationTip: DbTextView? = ViewBindings.findChildViewById(rootView, id)
                    if (registerInfoLoginVerificationTip == null) {
                        return@lookup
                    }
                    id = R.id.tv_welcome_title_login
                    val welcomeTitleLoginVerificationTip: DbTextView? = ViewBindings.findChildViewById(rootView, id)
                    if (welcomeTitleLoginVerificationTip == null) {
                        return@lookup
                    }
                    // The binding gets only the root, the code button and the info text. The other
                    // checks only make inflation fail when those views are absent from the layout.
                    return FragmentVerificationTipBinding(
                        rootView as ConstraintLayout,
                        fragmentNewEmailVerificationCodeVerificationTip,
                        registerInfoLoginVerificationTip,
                    )
                }
                // getResourceName turns the numeric ID into its package:type/entry name, so the
                // message names the view, for example tv_register_info_login, rather than a raw
                // number.
                val missingId = rootView.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            else -> {
                // This branch checks the same IDs as variant 0 except tv_register_error_login,
                // which is not required in the confirm layout.
                val rootView = inflater.inflate(R.layout.fragment_logoff_confirm, container, false)
                var id: Int = R.id.bt_get_code_login
                run lookup@{
                    val fragmentLogoffConfirmBtGetCodeLogin = ViewBindings.findChildViewById<DbTextView>(rootView, id)
                    if (fragmentLogoffConfirmBtGetCodeLogin == null) {
                        return@lookup
                    }
                    id = R.id.toolbar_status_login
                    val fragmentLogoffConfirmToolbarStatusLogin =
                        ViewBindings.findChildViewById<TransaientToolbar>(rootView, id)
                    if (fragmentLogoffConfirmToolbarStatusLogin == null) {
                        return@lookup
                    }
                    id = R.id.tv_register_info_login
                    val fragmentLogoffConfirmTvRegisterInfoLogin =
                        ViewBindings.findChildViewById<DbTextView>(rootView, id)
                    if (fragmentLogoffConfirmTvRegisterInfoLogin == null) {
                        return@lookup
                    }
                    id = R.id.tv_welcome_title_login
                    val fragmentLogoffConfirmTvWelcomeTitleLogin =
                        ViewBindings.findChildViewById<DbTextView>(rootView, id)
                    if (fragmentLogoffConfirmTvWelcomeTitleLogin == null) {
                        return@lookup
                    }
                    return FragmentLogoffConfirmBinding(rootView as ConstraintLayout,
                        fragmentLogoffConfirmBtGetCodeLogin,
                        fragmentLogoffConfirmTvRegisterInfoLogin)
                }
                val missingId = rootView.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
        }
    }

    companion object {
        /**
         * Variant 1 goes to the else branch and builds FragmentLogoffConfirmBinding.
         */
        @JvmField
        val logoffConfirmInflater = LogoffBindingInflater(1)
        /**
         * Variant 0 builds FragmentVerificationTipBinding.
         */
        @JvmField
        val verificationTipInflater = LogoffBindingInflater(0)
    }
}

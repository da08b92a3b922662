/*
 * Log-off confirmation screen, marked deprecated, that fills its tip text with the current user's
 * masked mobile number in place of "xxxx". Its LoginRequest is taken from the activity scope, and
 * it closes any loading dialog when destroyed.
 */
package com.galtavo.transaient.ui.login.logOff

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentLogoffConfirmBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.login.login.LoginRequest
import com.zenderex.loading.dialog.LoadingDialog
import app.insets.ResourceDisplayKt.maskPhoneNumber
import app.insets.setThrottledClickListener

@Deprecated("废弃")
class LogOffConfirmFragment : BaseDataBindFragment<FragmentLogoffConfirmBinding>(
    FragmentLogoffConfirmBinding::inflate
) {

    lateinit var loginRequest: LoginRequest

    override fun initData() {
    }

    override fun initView() {
        // Activity scope gives the same LoginRequest instance that LogOffActivity configured.
        loginRequest = getScopeViewModel(requireActivity(), LoginRequest::class.java)
        binding.btGetCodeLogin.setThrottledClickListener(200L) {
        }
        // A null mobile becomes an empty string before masking.
        val phoneNumber: String = ServiceHub.getUser().currentUser.getMobile() ?: ""
        val replace: CharSequence = binding.tvTip.text.toString().replace(
            "xxxx",
            maskPhoneNumber(phoneNumber),
            false
        )
        binding.tvTip.text = replace

    }

    override fun setListener() {
        super.setListener()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so a dialog opened during this step does not stay on
        // screen after it is gone.
        LoadingDialog.dismiss()
        super.onDestroy()
    }


}

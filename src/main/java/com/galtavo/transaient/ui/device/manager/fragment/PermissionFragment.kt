/*
 * Screen shown when permissions are missing; both back gestures and finishPage end the hosting
 * activity. setListener registers a back callback bound to this fragment's lifecycle and wires the
 * back and settings views to PermissionClickListener codes 0 and 1. Each fragment instance owns
 * its own PermissionRequester.
 */
package com.galtavo.transaient.ui.device.manager.fragment

import androidx.activity.OnBackPressedCallback
import com.galtavo.transaient.databinding.FragmentDevicesManagerPermissionBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import app.device.search.BindingFactory
import app.device.search.PermissionClickListener
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.insets.WindowInsetsUtils
import app.insets.setThrottledClickListener

class PermissionFragment : BaseDataBindFragment<FragmentDevicesManagerPermissionBinding>(BindingFactory.BINDING_PERMISSION), DialogResultListener {
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * Created together with the fragment, one per instance.
     */
    val permissionHelper: PermissionRequester = PermissionRequester()

    override fun initData() {
    }

    override fun initView() {
        WindowInsetsUtils.applyFragmentBottomMargin(this, binding.fragmentDevicesManagerPermissionLl)
    }

    /**
     * Logs the "from" argument, which is null without arguments, and finishes the activity
     * whatever its value.
     */
    fun finishPage() {
        val from: String? = arguments?.getString("from")
        Log.e("PermissionFragmnet", "string: $from")
        activity?.finish()
    }

    override fun setListener() {
        super.setListener()
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishPage()
            }
        }
        // Owned by this fragment, so back handling stops when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        binding.fragmentDevicesManagerPermissionBack.setThrottledClickListener(200L, PermissionClickListener(this, 0))
        binding.fragmentDevicesManagerPermissionSet.setThrottledClickListener(200L, PermissionClickListener(this, 1))
    }

    companion object {
        const val defaultRequestCode: Int = 0
    }
}

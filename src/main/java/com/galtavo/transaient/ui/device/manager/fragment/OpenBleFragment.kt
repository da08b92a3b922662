/*
 * Asks the user to turn Bluetooth on. setListener wires two buttons to OpenBleClickListener codes
 * 0 and 1, enables the main button only if Bluetooth is already on, and registers a back callback
 * bound to this fragment's lifecycle. Back closes the activity when the screen was opened from
 * search or Bluetooth is off, and otherwise navigates to the search screen.
 */
package com.galtavo.transaient.ui.device.manager.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.activity.OnBackPressedCallback
import com.galtavo.transaient.databinding.FragmentDevicesManagerOpenBleBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.device.manager.IDevicesManagerActivity
import app.device.search.BindingFactory
import app.device.search.OpenBleClickListener
import app.tws.BleController
import app.insets.WindowInsetsUtils
import app.insets.setThrottledClickListener

class OpenBleFragment : BaseDataBindFragment<FragmentDevicesManagerOpenBleBinding>(BindingFactory.BINDING_OPEN_BLE) {
    /**
     * Assigned in setListener; reading it before then throws.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    override fun initData() {
    }

    override fun initView() {
        WindowInsetsUtils.applyFragmentBottomMargin(this, binding.fragmentDevicesManagerOpenBleBtn)
    }

    companion object {
        const val defaultFlag: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun setListener() {
        super.setListener()
        binding.fragmentDevicesManagerOpenBleBtn5.setThrottledClickListener(200L, OpenBleClickListener(this, 0))
        binding.fragmentDevicesManagerOpenBleBtn.setThrottledClickListener(200L, OpenBleClickListener(this, 1))
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // TextUtils.equals treats a missing argument as unequal to "SEARCH", so no bundle
                // takes the else branch.
                if (TextUtils.equals(this@OpenBleFragment.arguments?.getString("from"), "SEARCH")) {
                    this@OpenBleFragment.activity?.finish()
                } else {
                    if (BleController.isBluetoothEnabled()) {
                        (this@OpenBleFragment.activity as IDevicesManagerActivity).navigateTo("search")
                    } else {
                        this@OpenBleFragment.activity?.finish()
                    }
                }
            }
        }
        // Owned by this fragment, so the callback is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Evaluated once, at the moment listeners are set.
        binding.fragmentDevicesManagerOpenBleBtn.isEnabled = BleController.isBluetoothEnabled()
    }
}

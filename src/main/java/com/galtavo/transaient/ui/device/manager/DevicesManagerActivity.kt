/*
 * Hosts the device-connection flow as fragments, each named by a DevicesFragmentTag string.
 * initView reads the "from" extra and starts at the search tag. navigateTo sends a search request
 * to the permission or open-Bluetooth screen when checks fail, then calls switchFragment with this
 * activity as FragmentSwitcher; createFragment maps tags to instances and selectFragment records
 * the one shown. A receiver registered in onCreate and removed in onDestroy reacts to adapter
 * on/off changes using currentFragment.
 */
package com.galtavo.transaient.ui.device.manager

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.beauty.FragmentSwitcher
import app.beauty.switchFragment
import app.ble.notify.BluetoothHelpers
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityDevicesManagerBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.device.manager.DevicesFragmentFormState.Companion.DEVICES_FROM_SEARCH
import com.galtavo.transaient.ui.device.manager.DevicesFragmentTag.Companion.Fragment_instructionsForUse
import com.galtavo.transaient.ui.device.manager.DevicesFragmentTag.Companion.Fragment_link
import com.galtavo.transaient.ui.device.manager.DevicesFragmentTag.Companion.Fragment_open_ble
import com.galtavo.transaient.ui.device.manager.DevicesFragmentTag.Companion.Fragment_permission
import com.galtavo.transaient.ui.device.manager.DevicesFragmentTag.Companion.Fragment_search
import com.galtavo.transaient.ui.device.manager.fragment.LinkFragment
import com.galtavo.transaient.ui.device.manager.fragment.OpenBleFragment
import com.galtavo.transaient.ui.device.manager.fragment.PermissionFragment
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment
import com.galtavo.transaient.ui.device.manager.fragment.StartFragment
import com.galtavo.transaient.ui.device.manager.fragment.UsageIntroductionFragment
import app.devices.ActivityDevicesManagerInflater
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.reflect.getStringRes
import app.tws.BleController

class DevicesManagerActivity :
    BaseDataBindActivity<ActivityDevicesManagerBinding>(ActivityDevicesManagerInflater.inflater),
    FragmentSwitcher, IDevicesManagerActivity, DialogResultListener {

  /**
   * 检查蓝牙权限
   */
  private val blePermissions: PermissionRequester = PermissionRequester()

  /**
   * 蓝牙状态变化监听
   */
  private val bleStateReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      when (intent?.action) {
        BluetoothAdapter.ACTION_STATE_CHANGED -> {
          // The ERROR default matches neither branch, so a missing extra is ignored, and so are
          // the turning-on and turning-off states.
          when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            BluetoothAdapter.STATE_ON -> updateBleState(this@DevicesManagerActivity, true)
            BluetoothAdapter.STATE_OFF -> updateBleState(this@DevicesManagerActivity, false)
          }
        }
      }
    }
  }
  /**
   * Set only after registerReceiver succeeds, so onDestroy unregisters only a receiver that was
   * actually registered.
   */
  private var receiverRegistered = false
  /**
   * Passed in the "from" argument to PermissionFragment and SearchFragment; it stays SEARCH when
   * the intent has no extra.
   */
  private var from: String = DEVICES_FROM_SEARCH
  /**
   * Starts empty so the first navigateTo call is never skipped as a repeat.
   */
  private var currentTag: String = ""
  /**
   * Set only by selectFragment; updateBleState reads it to choose how to react to a Bluetooth
   * change.
   */
  private var currentFragment: Fragment? = null


  override fun initView() {
    from = intent.getStringExtra("from") ?: DEVICES_FROM_SEARCH
    navigateTo(Fragment_search)
  }

  /**
   * 显示目标Fragment
   */
  override fun navigateTo(tag: String) {
    // 与当前Fragment相同，跳过处理
    if (!TextUtils.equals(currentTag, tag)) {
      // Set before the checks, so a redirect overwrites it. For example, navigateTo(search)
      // without permission ends with currentTag as permission, so a later search request is
      // processed again.
      currentTag = tag
      when (tag) {
        Fragment_search -> {
          // 检查蓝牙权限及蓝牙状态
          val hasBlePermission = blePermissions.hasBlePermission()
          val hasBleScanPermission = blePermissions.hasBleScanPermission()
          val hasBleLocationPermission = blePermissions.hasBleLocationPermission()
          // Any single missing permission redirects. For example, hasBleScanPermission false with
          // the other two true still leads to the permission screen.
          if (!hasBlePermission || !hasBleScanPermission || !hasBleLocationPermission) {
            Log.e("xxxxxxxxx", "xxxxxx hasBlePermission=$hasBlePermission hasBleScanPermission=$hasBleScanPermission hasBleLocationPermission=$hasBleLocationPermission")
            // 蓝牙权限还未打开
            navigateTo(Fragment_permission)
            return
          }
          // If the helper throws, Bluetooth is treated as open and the flow falls through to the
          // BleController check.
          val openBluetooth = try {
            BluetoothHelpers.isOpenBluetooth(this@DevicesManagerActivity)
          } catch (e: Exception) {
            true
          }
          // A false helper result goes to the permission screen, while an adapter that is merely
          // disabled goes to the open-Bluetooth screen.
          if (!openBluetooth) {
            navigateTo(Fragment_permission)
            return
          } else if (!BleController.isBluetoothEnabled()) {
            // 蓝牙没打开
            navigateTo(Fragment_open_ble)
            return
          }
        }
      }
      // Reached for every tag other than search, and for search only when all checks pass. The
      // alpha_in/alpha_out pair is passed twice.
      switchFragment(
        supportFragmentManager, this, tag, true,
        com.talrefen.base.R.anim.alpha_in, com.talrefen.base.R.anim.alpha_out,
        com.talrefen.base.R.anim.alpha_in, com.talrefen.base.R.anim.alpha_out
      )
    }
  }

  /**
   * A null or unknown tag falls back to StartFragment. Only the permission and search fragments
   * receive the "from" value in their arguments.
   */
  override fun createFragment(tag: String?): Fragment {
    return when (tag) {
      Fragment_instructionsForUse -> UsageIntroductionFragment()
      Fragment_permission -> {
        val bundle = Bundle()
        bundle.putString("from", from)
        val fragment = PermissionFragment()
        fragment.arguments = bundle
        fragment
      }
      Fragment_search -> {
        val bundle = Bundle()
        bundle.putString("from", from)
        val fragment = SearchFragment()
        fragment.arguments = bundle
        fragment
      }
      Fragment_open_ble -> OpenBleFragment()
      Fragment_link -> LinkFragment()
      else -> {
        StartFragment()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
    // On API 33 and above an explicit not-exported flag is passed. A failure is only printed and
    // leaves receiverRegistered false.
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(bleStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
      } else {
        registerReceiver(bleStateReceiver, filter)
      }
      receiverRegistered = true
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if (receiverRegistered) {
      try {
        unregisterReceiver(bleStateReceiver)
        receiverRegistered = false
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }


  /**
   * Supplies R.id.activity_devices_manager_content to FragmentSwitcher as this activity's
   * container id.
   */
  override fun context(): Int? = R.id.activity_devices_manager_content
  override fun selectFragment(fragment: Fragment) {
    currentFragment = fragment
  }

  companion object {
    /**
     * Takes the activity explicitly because it lives in the companion. Any state change, on or
     * off, while the search screen is current navigates to the open-Bluetooth screen.
     */
    private fun updateBleState(activity: DevicesManagerActivity, isOpen: Boolean) {
      // 状态发生修改
      if (activity.currentFragment is SearchFragment) {
        activity.navigateTo(Fragment_open_ble)
      }
      // Returns unless the open-Bluetooth screen is current, so other screens ignore the change.
      val currentFragment = activity.currentFragment as? OpenBleFragment ?: return
      // When on, the second button is selected and the main button is enabled with the continue
      // text. When off, both are reverted and the main button is disabled with the go-to-settings
      // text.
      if (isOpen) {
        currentFragment.binding.fragmentDevicesManagerOpenBleBtn2.isSelected = true
        currentFragment.binding.fragmentDevicesManagerOpenBleBtn.isEnabled = true
        currentFragment.binding.fragmentDevicesManagerOpenBleBtn.text = getStringRes(com.galtavo.string.R.string.continue_27ca56)
      } else {
        currentFragment.binding.fragmentDevicesManagerOpenBleBtn2.isSelected = false
        currentFragment.binding.fragmentDevicesManagerOpenBleBtn.isEnabled = false
        currentFragment.binding.fragmentDevicesManagerOpenBleBtn.text = getStringRes(com.galtavo.string.R.string.go_to_settings_241141)
      }
    }
  }

}

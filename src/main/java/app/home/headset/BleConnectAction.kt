/*
 * Runs one of several actions for the BLE connect view, chosen by the kind given at construction.
 * The MAC-check kind picks a charging-case MAC and checks it against the earphone MAC and the
 * connection state. It then either shows the flash guide for an already checked device or starts a
 * single activation check on the IO dispatcher. The default kind restarts sound-effect measuring
 * with a fresh counter. Kinds 0 and 2 return the view's lifecycle owner, and every other kind
 * returns Unit.
 */
package app.home.headset

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main.home.view.BleConnectView
import agreement.AgreementUpdater
import app.error.RequestHelper
import app.reflect.CompatUtils
import app.tws.BleController
import kotlinx.coroutines.Dispatchers

/**
 * BleConnectView 内部回调，按 kind 执行不同动作：
 *   - kind 0 / 2: 返回 view 的 LifecycleOwner
 *   - kind 1: BleConnectView.refreshWallpaper(view)
 *   - kind 3: view.observeState()
 *   - kind 4: 校验充电盒与耳机的 MAC，必要时发起激活检查
 *   - 其他: 重新开始测量
 */
class BleConnectAction(
    private val view: BleConnectView,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return view.lifecycleOwner
            2 -> return view.lifecycleOwner
            1 -> BleConnectView.refreshWallpaper(view)
            3 -> view.observeState()
            4 -> {
                val checker = view.wallpaperController
                val state: TwsDeviceState = BleController.getTwsState()
                val caseBleMac = state.caseBleMac
                val fallbackMac = BleController.tempCaseBleMac
                // 充电盒 MAC 无效时退回备用 MAC，都无效则为空
                val caseMac: String = if (CompatUtils.isValidMac(caseBleMac)) {
                    caseBleMac!!
                } else if (CompatUtils.isValidMac(fallbackMac)) {
                    fallbackMac!!
                } else {
                    ""
                }
                val earphonesMac = AgreementUpdater.getInstance().getEarphonesMac(1)
                Log.d("DeviceActivationChecker", "macCheck caseMac=$caseMac earphoneMac=$earphonesMac")
                // The checks run in order, and the first that fails only logs. The chosen MAC is
                // validated again here, which covers the case where neither source was valid.
                if (!CompatUtils.isValidMac(caseMac)) {
                    Log.d("DeviceActivationChecker", "macCheck: skip, case mac not ready")
                } else if (!CompatUtils.isValidMac(earphonesMac)) {
                    Log.d("DeviceActivationChecker", "macCheck: skip, earphone mac not ready")
                } else if (!state.isCaseBleConnected()) {
                    Log.d("DeviceActivationChecker", "macCheck: skip, case BLE not connected")
                } else if (caseMac == checker.deviceAddress) {
                    Log.d("DeviceActivationChecker", "macCheck: skip, already checked mac=$caseMac")
                    checker.showFlashGuideIfNeeded()
                } else {
                    val job = checker.activation
                    // Storing the job in activation below makes repeated calls skip while a check
                    // is still running.
                    if (job != null && job.isActive) {
                        Log.d("DeviceActivationChecker", "macCheck: skip, request in flight")
                    } else {
                        // With no lifecycle owner nothing is launched, and activation stays
                        // unchanged.
                        val owner = checker.onFlashGuide.invoke() as LifecycleOwner?
                        if (owner != null) {
                            val scope = owner.lifecycleScope
                            val request = ActivationCheckJob(checker, caseMac)
                            checker.activation = RequestHelper.launchWithContext(scope, Dispatchers.IO) { request.invoke(this) }
                        }
                    }
                }
            }
            else -> {
                val ctrl = view.effectController
                val owner = ctrl.owner
                // Measuring restarts only when the counter is used up (below 1). The counter is
                // then reset to 3, the value DelayedViewRefresher checks and counts down.
                if (owner != null && ctrl.timeoutSeconds < 1) {
                    ctrl.timeoutSeconds = 3
                    ctrl.startMeasuring(owner)
                }
            }
        }
        return Unit
    }

}

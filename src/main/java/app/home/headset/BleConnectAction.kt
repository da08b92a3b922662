package app.home.headset

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import bridge.AppInterfaceProvider
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main.home.view.BleConnectView
import coroutine.CoroutineLauncher
import device.TwsStateStore
import kotlinx.coroutines.Dispatchers
import mac.BleMacSelector
import util.Extensions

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

    /**
     * Only kinds 0 and 2 return a value. Every other kind returns Unit.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> return view.lifecycleOwner
            2 -> return view.lifecycleOwner
            1 -> BleConnectView.refreshWallpaper(view)
            3 -> view.observeState()
            4 -> {
                val checker = view.activationChecker
                val state: TwsDeviceState = TwsStateStore.currentState()
                val caseBleMac = state.caseBleMac
                // The fallback is resolved even when the case MAC is already valid.
                val fallbackMac = Extensions.resolveMac(state, BleMacSelector.instance)
                // 充电盒 MAC 无效时退回备用 MAC，都无效则为空
                val caseMac: String = if (Extensions.isValidMac(caseBleMac)) {
                    // The !! is reached only after isValidMac accepted the value.
                    caseBleMac!!
                } else if (Extensions.isValidMac(fallbackMac)) {
                    fallbackMac!!
                } else {
                    ""
                }
                val earphonesMac = AppInterfaceProvider.get().getEarphonesMac(1)
                Log.d("DeviceActivationChecker", "macCheck caseMac=$caseMac earphoneMac=$earphonesMac")
                // Checks run in order, and the first that fails logs and stops. Only the
                // already-checked case calls onAlreadyChecked.
                if (!Extensions.isValidMac(caseMac)) {
                    Log.d("DeviceActivationChecker", "macCheck: skip, case mac not ready")
                } else if (!Extensions.isValidMac(earphonesMac)) {
                    Log.d("DeviceActivationChecker", "macCheck: skip, earphone mac not ready")
                } else if (!state.isCaseBleConnected) {
                    Log.d("DeviceActivationChecker", "macCheck: skip, case BLE not connected")
                } else if (caseMac == checker.checkedMac) {
                    Log.d("DeviceActivationChecker", "macCheck: skip, already checked mac=$caseMac")
                    checker.onAlreadyChecked()
                } else {
                    val job = checker.job
                    // At most one request runs at a time. A second call while it is active does
                    // nothing.
                    if (job != null && job.isActive) {
                        Log.d("DeviceActivationChecker", "macCheck: skip, request in flight")
                    } else {
                        // Without an owner nothing is launched and job is left unchanged, so a
                        // later call can try again.
                        val owner = checker.ownerProvider.invoke() as LifecycleOwner?
                        if (owner != null) {
                            val scope = owner.lifecycleScope
                            val request = MacCheckRequestLambda(checker, caseMac)
                            // The job is stored so the in-flight check above can see it.
                            checker.job = CoroutineLauncher.launch(scope, Dispatchers.IO, request)
                        }
                    }
                }
            }
            else -> {
                val ctrl = view.effectController
                val owner = ctrl.owner
                // A restart happens only when an owner exists and the budget is used up (below 1).
                // It then refills the budget to 3.
                if (owner != null && ctrl.timeoutSeconds < 1) {
                    ctrl.timeoutSeconds = 3
                    ctrl.startMeasuring(owner)
                }
            }
        }
        return Unit
    }

}

/*
 * Builds a function that takes a reply callback and sends one of three earphone query commands
 * through IEarphoneService, chosen by kind. Callers such as awaitEarphoneBleCommand can then
 * handle every query as a single function value.
 */
package com.zenderex.atmosphere.headset

import android.app.Application
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.service.IEarphoneService

/**
 * 按 kind 选择耳机查询指令的 `Function1`。
 */
internal fun EarphoneStateQueryLambda(
  service: IEarphoneService,
  app: Application,
  device: BluetoothDeviceCompat,
  kind: Int,
) : (XFunc1<BluetoothOperateResult<Any>?>) -> Unit {
  @Suppress("UNCHECKED_CAST")
  fun queryState(result: XFunc1<BluetoothOperateResult<Any>?>) {
    // The service typed each callback by its reply pack; the caller reads the reply as Any.
    val func = result as XFunc1<Nothing>
    // kind 0 and 2 both query the translation state, and 1 and 3 the WelnoVel playback mode. Any
    // other value, negatives included, falls to the remote output-mode query.
    when (kind) {
      0 -> service.syncGetAudioVideoTranslationState(app, device, func)
      1 -> service.syncGetWelnoVelPlaybackMode(app, device, func)
      2 -> service.syncGetAudioVideoTranslationState(app, device, func)
      3 -> service.syncGetWelnoVelPlaybackMode(app, device, func)
      else -> service.syncGetRemoteWelnoVelOutputMode(app, device, func)
    }
  }
  // Returns a reference to the local function, which captures service, app, device and kind; each
  // call of it sends one query.
  return ::queryState
}

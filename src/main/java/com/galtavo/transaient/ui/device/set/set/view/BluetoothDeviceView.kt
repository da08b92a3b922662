/*
 * Renders one Bluetooth device as a row with a state icon, a background drawable, a title and a
 * warning icon. updateState turns a TwsDeviceState and several device-manager checks into
 * connectionState and cmdPassWarning, then calls refreshView. refreshView reads those two fields
 * to pick drawables from the active adaptation holder's color scheme, set the title color, show or
 * hide the warning, and start a bitmap loader on the IO dispatcher. Subclasses supply the device
 * type, title, state drawable, bitmap and refresh task. Attaching installs throttled click
 * listeners and reloads if the last load was cancelled, and detaching removes the listeners and
 * cancels the load.
 */
package com.galtavo.transaient.ui.device.set.set.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.databinding.ItemBluetoothDeviceBinding
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.skin.R
import app.device.adaptation.AdaptationManager
import app.device.hint.BluetoothDeviceClickListener
import app.device.hint.BluetoothImageLoader
import app.device.hint.ConnectionHintState
import app.device.hint.DeviceType
import app.device.hint.ImageCrossFadeTransition
import app.device.hint.ImageFadeTransition
import app.device.hint.NoOpImageTransition
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.reflect.CompatUtils
import app.tws.BleController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [BluetoothDeviceView] 封装与蓝牙设备界面交互的通用逻辑。
 */
abstract class BluetoothDeviceView(
    context: Context, attrs: AttributeSet?
) : AbsBluetoothDeviceView(context, attrs) {

    /**
     * 保存当前设备连接状态的转换状态。
     */
    @JvmField
    var connectionState: ConnectionHintState = ImageCrossFadeTransition.INSTANCE

    /**
     * 当通道已连接但命令透传暂不可用时显示告警。只有整机“连接成功”且仍未达到可发送命令的就绪态时，才显示这个提示。
     */
    @JvmField
    var cmdPassWarning = false

    /**
     * Holds the latest loader coroutine. Each refreshView cancels it and replaces it, and
     * detaching cancels it, so a newer refresh supersedes an older load.
     */
    private var loadJob: Job? = null

    /**
     * No locking guards the first access because the mode is LazyThreadSafetyMode.NONE. The root
     * is inflated without a parent, so init attaches it by hand.
     */
    private val binding: ItemBluetoothDeviceBinding by lazy(LazyThreadSafetyMode.NONE) {
        ItemBluetoothDeviceBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * refreshView runs here, before any subclass initializer, so subclass overrides it reaches
     * (deviceType, getTitle, getStateDrawable) must not rely on subclass state. The first render
     * uses ImageCrossFadeTransition, so it shows the disconnect drawables, the color_white_25
     * title, and a visible but disabled warning icon.
     */
    init {
        addView(binding.root)
        refreshView()
    }

    /**
     * 返回与当前设备匹配的主状态图标资源。
     */
    val stateIcon: Drawable?
        get() {
            AdaptationManager.activeHolder.run {
                refreshConfig()
                colorScheme.run {
                    // Only NoOpImageTransition counts as connected. ImageFadeTransition and the
                    // initial ImageCrossFadeTransition both get the disconnect drawable, and
                    // device types other than CabBle and EarphoneBle get null.
                    return when (deviceType) {
                        DeviceType.CabBle -> if (connectionState is NoOpImageTransition) this.cabMainConnectDrawableResId.getDrawable(
                            context,
                        ) else this.cabMainDisconnectDrawableResId.getDrawable(
                            context,
                        )
                        DeviceType.EarphoneBle -> if (connectionState is NoOpImageTransition)
                            this.earphoneMainConnectDrawableResId.getDrawable(context)
                        else this.earphoneMainDisconnectDrawableResId.getDrawable(
                            context,
                        )
                        else -> null
                    }
                }
            }
        }

    /**
     * 返回与当前设备匹配的背景图标资源。
     */
    val backgroundIcon: Drawable?
        get() {
            AdaptationManager.activeHolder.run {
                refreshConfig()
                colorScheme.run {
                    // The connect and disconnect rule matches stateIcon but uses the
                    // state-background resources. Both subclasses return this value from
                    // getStateDrawable.
                    return when (deviceType) {
                        DeviceType.CabBle -> if (connectionState is NoOpImageTransition) this.cabStateConnectDrawableResId.getDrawable(
                            context,
                        ) else this.cabStateDisconnectDrawableResId.getDrawable(
                            context,
                        )
                        DeviceType.EarphoneBle -> if (connectionState is NoOpImageTransition)
                            this.earphoneStateConnectDrawableResId.getDrawable(context)
                        else this.earphoneStateDisconnectDrawableResId.getDrawable(
                            context,
                        )
                        else -> null
                    }
                }
            }
        }

    /**
     * 加载与当前状态匹配的位图。
     */
    abstract fun loadBitmap(state: ConnectionHintState): Bitmap?

    /**
     * 返回当前主视图应使用的状态图标。
     */
    abstract fun getStateDrawable(state: ConnectionHintState): Drawable?

    /**
     * 返回当前设备类型对应的显示标题。
     */
    abstract fun getTitle(): String

    /**
     * 启动与当前设备对应的刷新任务。
     */
    abstract fun launchRefresh()

    /**
     * 根据最新设备状态更新连接显示和命令透传告警。
     */
    fun updateState(state: TwsDeviceState) {
        // Prefers the live state from BleController. If that call throws or yields null, the
        // passed-in state is used instead.
        val twsState = runCatching { BleController.getTwsState() }.getOrNull() ?: state

        when (deviceType) {
            DeviceType.EarphoneBle -> {
                // Each probe is wrapped in runCatching, so a failing probe counts as false instead
                // of aborting the update.
                val cmdPass = runCatching { IDeviceManager.get().isEarphoneConnectedAndCmdPass() }
                    .getOrDefault(false)
                val caseSnapshot = CompatUtils.buildEarphoneLinkState(twsState, null, 6)
                val gattReady = runCatching { IDeviceManager.get().isEarphoneConnected() }
                    .getOrDefault(false)
                val stackBleReady = caseSnapshot.notifyReady
                val statsNotifyReady = caseSnapshot.notifyReady
                // The earphone is shown as connected if any one signal holds: the transport link,
                // command pass-through, the GATT connection, or notify readiness.
                val showConnected =
                    caseSnapshot.transportConnected || cmdPass || gattReady || stackBleReady || statsNotifyReady
                // The warning means the device is connected by some signal while pass-through is
                // not ready. For example, gattReady=true with cmdPass=false gives true. A true
                // cmdPass makes showConnected true, which always clears the warning.
                cmdPassWarning = showConnected && !cmdPass
                Log.i(
                    "BluetoothDeviceView",
                    "updateState EarphoneBle cmdPass=" + cmdPass + " gattOk=" + gattReady +
                        " stackBle=" + stackBleReady + " notifyOk=" + statsNotifyReady +
                        " showConnect=" + showConnected + " showCmdPassWarning=" + cmdPassWarning
                )
                // Connected maps to NoOpImageTransition and anything else maps to
                // ImageFadeTransition. refreshView and the icon getters branch on these types.
                connectionState = if (showConnected) NoOpImageTransition.INSTANCE else ImageFadeTransition.INSTANCE
                refreshView()
            }

            // Uses the same rule as the earphone branch, but stack and notify readiness come from
            // separate checks on the TWS state and the case BLE MAC, and no transport flag is
            // included.
            DeviceType.CabBle -> {
                val cmdPass = runCatching { IDeviceManager.get().isCabConnectedAndCmdPass() }
                    .getOrDefault(false)
                val gattReady = runCatching { IDeviceManager.get().isCabConnected() }
                    .getOrDefault(false)
                val stackBleReady = runCatching {
                    CompatUtils.isCaseNotifyReady(twsState)
                }.getOrDefault(false)
                val statsNotifyReady = runCatching {
                    BleTraceLogger.isCaseNotifyReady(twsState.caseBleMac)
                }.getOrDefault(false)
                val showConnected = cmdPass || gattReady || stackBleReady || statsNotifyReady
                cmdPassWarning = showConnected && !cmdPass
                Log.i(
                    "BluetoothDeviceView",
                    "updateState CabBle cmdPass=" + cmdPass + " gattOk=" + gattReady +
                        " stackBle=" + stackBleReady + " notifyOk=" + statsNotifyReady +
                        " showConnect=" + showConnected + " showCmdPassWarning=" + cmdPassWarning
                )
                connectionState = if (showConnected) NoOpImageTransition.INSTANCE else ImageFadeTransition.INSTANCE
                refreshView()
            }

            else -> {
                cmdPassWarning = false
                // Other device types never get the pass-through warning and follow isBtConnected
                // alone.
                connectionState = if (twsState.isBtConnected) NoOpImageTransition.INSTANCE else ImageFadeTransition.INSTANCE
                refreshView()
            }
        }
    }

    /**
     * 刷新主图标、标题和警告按钮。
     */
    fun refreshView() {
        // Any exception while binding or starting the loader is printed and swallowed rather than
        // rethrown.
        try {
            binding.stateIconView.setImageDrawable(stateIcon)
            binding.stateImageView.setImageDrawable(getStateDrawable(connectionState))
            binding.titleView.setTextColor(colorForState(connectionState))
            binding.titleView.text = getTitle()

            // The warning icon is hidden only when the device is connected with no pass-through
            // warning. Disconnected and initial states show it.
            if (connectionState is NoOpImageTransition && !cmdPassWarning) {
                binding.iconWarning.hideView()
            } else {
                binding.iconWarning.showView()
            }

            // This is true for ImageFadeTransition or when cmdPassWarning is set. In the initial
            // ImageCrossFadeTransition state with no warning, the icon is visible but neither
            // enabled nor clickable.
            val isConnectedState = connectionState is ImageFadeTransition || cmdPassWarning
            binding.iconWarning.isEnabled = isConnectedState
            binding.iconWarning.isClickable = isConnectedState

            // The bitmap is loaded off the main thread (Glide's get() blocks); the loader shows it
            // on Main.
            loadJob?.cancel()
            // A fresh CoroutineScope is created on each refresh, so loadJob is the only handle for
            // cancelling this load.
            loadJob = CoroutineScope(Dispatchers.IO).launch {
                BluetoothImageLoader(this@BluetoothDeviceView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The row gets listener argument 0 and the warning icon gets 1, both throttled to 200 ms.
     * Being final, these lifecycle hooks cannot be overridden to skip this setup.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setThrottledClickListener(200L, BluetoothDeviceClickListener(this, 0))
        binding.iconWarning.setThrottledClickListener(200L, BluetoothDeviceClickListener(this, 1))
        // A load cancelled by a detach is restarted here. A job that completed normally is not
        // cancelled, so it is not reloaded.
        if (loadJob?.isCancelled == true) {
            refreshView()
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setOnClickListener(null)
        binding.iconWarning.setOnClickListener(null)
        // Leaves the job in the cancelled state that onAttachedToWindow checks before reloading.
        loadJob?.cancel()
    }

    companion object {
        const val INITIAL_ORDINAL = 0

        @JvmStatic
        fun bindingOf(view: BluetoothDeviceView): ItemBluetoothDeviceBinding = view.binding

        /**
         * 根据连接状态返回对应颜色。
         */
        @JvmStatic
        fun colorForState(transition: ConnectionHintState): Int {
            // Connected gets colorgraywhite. ImageFadeTransition and every other state, including
            // the initial crossfade, get color_white_25. Colors are resolved with a null theme.
            return when (transition) {
                is NoOpImageTransition -> R.color.colorgraywhite.getColor(null)
                is ImageFadeTransition -> R.color.color_white_25.getColor(null)
                else -> R.color.color_white_25.getColor(null)
            }
        }
    }
}

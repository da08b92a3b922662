/*
 * Drives the home screen's headset card. It inflates its layout into itself, wires throttled
 * clicks for navigation, latency and spatial-audio toggles and the connect icon, title and arrow,
 * and seeds the effect controls from cached settings. refreshConnectView cross-fades between the
 * PAG animation and the static case and wallpaper images, using the animator's cachedFlag to
 * remember which look was last drawn. Wallpaper loading, state observation and focus handling all
 * need lifecycleOwner to be set first, and they read the connection from BleController.
 * onDetachedFromWindow removes posted runnables, cancels jobs and drops the collector's callbacks.
 */
package com.galtavo.transaient.ui.main.home.view

import app.device.adaptation.AdaptationManager
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.LifecycleOwner
import com.galtavo.transaient.utils.BitmapUtil
import app.bitmap.WallpaperSync
import app.settings.click.NavigationClickListener
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.DispatchingLambda
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.LayoutBleConnectViewBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main.home.bean.EarphoneState
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.headset.IDeviceManager
import app.error.RequestHelper
import app.home.headset.BleConnectAction
import app.home.headset.BleConnectClickListener
import app.home.headset.BleConnectRunnable
import app.home.headset.ConnectionStateHandler
import app.home.headset.DeviceActivationChecker
import app.home.headset.EarphonePagAnimator
import app.home.headset.HeadsetStateCollector
import app.home.headset.LauncherClickListener
import app.home.headset.ResetAlphaTask
import app.home.headset.SaveWallpaperCoroutine
import app.home.headset.SoundEffectBinder
import app.home.headset.SpatialAudioModeUpdater
import org.libpag.PAGFile
import org.libpag.PAGImage
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.reflect.CompatUtils
import app.lifecycle.LifecycleScopes
import app.tws.BleController
import app.ble.notify.CoroutineErrorHandler
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView

class BleConnectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : DbLinerLayout(context, attrs), DialogResultListener {

    /**
     * Inflates the layout straight into this view, so the binding's children become children of
     * this layout.
     */
    @JvmField val binding: LayoutBleConnectViewBinding =
        LayoutBleConnectViewBinding.inflate(LayoutInflater.from(context), this)

    @JvmField val stateHolder = PermissionRequester()
    @JvmField var btMac: String? = null
    @JvmField val connectAnimator: EarphonePagAnimator =
        EarphonePagAnimator(binding.deviceIconPag, binding.deviceDefaultCabIv, binding.deviceDefaultWallIv)
    @JvmField val effectController: SoundEffectBinder =
        SoundEffectBinder(binding.soundEffectTv, binding.latencyIv, binding.spatialAudioIv, context)
    @JvmField val wallpaperController: DeviceActivationChecker = DeviceActivationChecker(context, BleConnectAction(this, 0))
    @JvmField val spatialAudioHolder: HeadsetStateCollector = HeadsetStateCollector(BleConnectAction(this, 2))
    @JvmField var lifecycleOwner: LifecycleOwner? = null
    /**
     * Reset to 3 by onConnectedDeviceChanged each time the connected MAC changes.
     */
    @JvmField var refreshCount = 3

    @JvmField val refreshRunnable = BleConnectRunnable(this, 0)
    @JvmField var pendingValue: Int? = null
    @JvmField var pendingMac: String? = null

    /**
     * The setter hands the same callback to effectController, so setting null here clears it there
     * too.
     */
    var spatialAudioCallBack: ((String) -> Unit)? = null
        set(value) {
            field = value
            effectController.callback = value
        }

    init {
        orientation = VERTICAL
        spatialAudioHolder.onStateChanged = ConnectionStateHandler(this, 0)
        spatialAudioHolder.onConnected = BleConnectAction(this, 3)
        spatialAudioHolder.onDisconnected = BleConnectAction(this, 4)
        spatialAudioHolder.onError = ConnectionStateHandler(this, 1)
        // Retry progress is not shown on the home view.
        spatialAudioHolder.onRefresh = DispatchingLambda(this, 6)
        spatialAudioHolder.onComplete = BleConnectAction(this, 5)
        // Each click target ignores repeat taps within 200 ms.
        binding.deviceContainer.setThrottledClickListener(200L, NavigationClickListener(context, 1))

        binding.soundEffectContainer.setThrottledClickListener(200L, NavigationClickListener(context, 2))
        binding.setContainer.setThrottledClickListener(200L, NavigationClickListener(context, 3))
        binding.latencyContainer.setThrottledClickListener(
            200L, BleConnectClickListener(this, 0)
        )
        binding.spatialAudioContainer.setThrottledClickListener(200L, BleConnectClickListener(this, 1))
        val listener = LauncherClickListener(this, context, 0)
        binding.layoutBleConnectIv.setThrottledClickListener(200L, listener)
        binding.layoutBleConnectTv.setThrottledClickListener(200L, LauncherClickListener(this, context, 1))
        binding.layoutBleConnectArrowIv.setThrottledClickListener(200L, LauncherClickListener(this, context, 2))
        // Tints the chevron with the nw50 colour before it is shown.
        var hostDrawable = getDrawable(R.drawable.icon_chevron_right_drop, null)
        hostDrawable?.setTint(getColor(com.zenderex.atmosphere.skin.R.color.nw50, null))
        binding.layoutBleConnectArrowIv.setImageDrawable(hostDrawable)
        binding.layoutBleConnectIv.setRotation(-90f)
        // Until a device reports, the effect, low-latency and spatial-audio controls show the
        // values cached in ServiceHub.
        effectController.applyEffect(ServiceHub.cacheInterface.soundEffect())
        val lowOpen = ServiceHub.cacheInterface.isLowLatencyOpen()
        effectController.latencyView.setLatencyStatus(lowOpen)
        val spatialOpen = ServiceHub.cacheInterface.isSpatialAudioOpen()
        ThreadUtils.runOnUiThread(SpatialAudioModeUpdater(spatialOpen, effectController, false))
        var title = AdaptationManager.getDisplayTitle()
        binding.layoutBleConnectTv.text = title
        binding.layoutBleConnectTv.contentDescription = title

    }

    /**
     * Posted runnables are removed so none runs on a detached view. Nulling lifecycleOwner turns
     * observeState, loadDeviceInfo and the focus handler into no-ops. The collector's callbacks
     * set in init are cleared here and are not set again by anything shown, so a reattached view
     * gets no state callbacks.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(delayedTask)
        removeCallbacks(refreshRunnable)
        removeCallbacks(focusRefreshRunnable)
        lifecycleOwner = null
        wallpaperController.deviceAddress = null
        wallpaperController.activation?.cancel(null)
        wallpaperController.activation = null
        wallpaperController.flashState?.cancel(null)
        wallpaperController.flashState = null
        spatialAudioHolder.apply {
            job?.cancel(null)
            job = null
            onStateChanged = null
            onConnected = null
            onDisconnected = null
            onError = null
            onRefresh = null
            onComplete = null
            deviceState = null
        }
        effectController.owner = null
        super.onDetachedFromWindow()
    }

    /**
     * Clears the wallpaper controller's device and jobs and puts both animator states back to
     * IDLE, then redraws from the live connection state.
     */
    fun resetState() {
        wallpaperController.deviceAddress = null
        wallpaperController.activation?.cancel(null)
        wallpaperController.activation = null
        wallpaperController.flashState?.cancel(null)
        wallpaperController.flashState = null
        connectAnimator.currentState = EarphoneState.IDLE
        connectAnimator.targetState = EarphoneState.IDLE
        refreshConnectView()
    }

    /**
     * When connected, it shows the PAG animation and returns early. Otherwise it shows the static
     * case and wallpaper images and then reloads device info. In both cases it fades only when
     * cachedFlag says the other look was drawn last, and otherwise snaps into place.
     */
    fun refreshConnectView() {
        val connectedOrReady = isConnectedOrReady()
        val binding = binding
        val animator = connectAnimator
        if (connectedOrReady) {
            binding.layoutBleConnectTv.setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colortextprimary, null))
            binding.layoutBleConnectTv.text = AdaptationManager.getDisplayTitle()
            // The fade runs when cachedFlag is null or false. On the first connected call it is
            // null, so the view fades in. A second connected call sees true and snaps: the PAG
            // view is shown, and the case and earphone images are hidden.
            val animating = animator.cachedFlag != true
            val pagView = animator.pagView
            // A cancelled ViewPropertyAnimator skips its end action, so a half-finished earlier
            // fade cannot reset alpha after this state is applied.
            pagView.animate().cancel()
            val caseView = animator.caseImage
            caseView.animate().cancel()
            val earphoneView = animator.earphoneImage
            earphoneView.animate().cancel()
            if (!animating) {
                pagView.alpha = 1f
                pagView.showView()
                caseView.hideView()
                earphoneView.hideView()
                caseView.alpha = 1f
                earphoneView.alpha = 1f
            } else {
                caseView.showView()
                earphoneView.showView()
                pagView.showView()
                caseView.alpha = 1f
                earphoneView.alpha = 1f
                pagView.alpha = 0f
                val interpolator = DecelerateInterpolator()
                // Case and earphone fade from 1 to 0 while the PAG view fades from 0 to 1, all
                // over durationMs. Each image fade has its own ResetAlphaTask end action.
                caseView.animate().alpha(0f).setDuration(animator.durationMs).setInterpolator(interpolator)
                    .withEndAction(ResetAlphaTask(animator, 1))
                earphoneView.animate().alpha(0f).setDuration(animator.durationMs).setInterpolator(interpolator)
                    .withEndAction(ResetAlphaTask(animator, 2))
                pagView.animate().alpha(1f).setDuration(animator.durationMs).setInterpolator(interpolator)
            }
            animator.cachedFlag = true
            binding.layoutBleConnectIv.setImageResource(R.drawable.icon_touch_dot)
            return
        }
        // Pending animator states are replaced by a single CLOSE_ALL_IN. An empty queue is left as
        // it is.
        if (!animator.queue.isEmpty()) {
            animator.queue.clear()
            animator.enqueue(EarphoneState.CLOSE_ALL_IN)
        }
        binding.layoutBleConnectIv.setImageResource(R.drawable.icon_touch_dot_gray)
        binding.layoutBleConnectTv.setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colorquaternary, null))
        binding.layoutBleConnectTv.text = AdaptationManager.getDisplayTitle()
        // Unlike the connected branch, a null cachedFlag here snaps instead of fading. Only a
        // previously drawn connected look triggers the reverse fade.
        val animating = animator.cachedFlag == true
        val pagView = animator.pagView
        pagView.animate().cancel()
        val caseView = animator.caseImage
        caseView.animate().cancel()
        val earphoneView = animator.earphoneImage
        earphoneView.animate().cancel()
        if (!animating) {
            // The animation is paused before it is hidden, and its alpha is restored to 1 so a
            // later fade-in starts from a known value.
            pagView.pause()
            pagView.hideView()
            pagView.alpha = 1f
            caseView.showView()
            earphoneView.showView()
            caseView.alpha = 1f
            earphoneView.alpha = 1f
        } else {
            caseView.showView()
            earphoneView.showView()
            pagView.showView()
            pagView.alpha = 1f
            caseView.alpha = 0f
            earphoneView.alpha = 0f
            val interpolator = DecelerateInterpolator()
            pagView.animate().alpha(0f).setDuration(animator.durationMs).setInterpolator(interpolator)
                .withEndAction(ResetAlphaTask(animator, 0))
            caseView.animate().alpha(1f).setDuration(animator.durationMs).setInterpolator(interpolator)
            earphoneView.animate().alpha(1f).setDuration(animator.durationMs).setInterpolator(interpolator)
        }
        animator.cachedFlag = false
        // Only the disconnected path reloads device info, so the static images get a fresh
        // wallpaper.
        loadDeviceInfo()
    }

    /**
     * Does nothing until lifecycleOwner is set. Otherwise it runs SaveWallpaperCoroutine for this
     * view in the owner's lifecycle scope, and failures go to CoroutineErrorHandler(4).
     */
    fun observeState() {
        val owner = lifecycleOwner ?: return
        RequestHelper.launchWithContext(
            LifecycleScopes.lifecycleScope(owner),
            CoroutineErrorHandler(4),
        ) { SaveWallpaperCoroutine(this@BleConnectView)() }
    }

    /**
     * Blank addresses are ignored and leave btMac unchanged. The first non-blank address is only
     * stored, because previousAddress is null. Example: btMac null, then "A" stores "A" with no
     * load; then "B" resets refreshCount and reloads; then "B" again does nothing.
     */
    fun onConnectedDeviceChanged(address: String?) {
        val normalized = WallpaperSync.normalizeMac(address.orEmpty())
        if (normalized.isEmpty()) {
            return
        }

        val previousAddress = btMac
        btMac = normalized
        if (previousAddress != null && previousAddress != normalized) {
            Log.d(TAG, "onConnectedDeviceChanged btMac=$btMac")
            refreshCount = 3
            // If the case is connected and its command passed, the wallpaper is observed through
            // the coroutine. Otherwise it falls back to a direct load.
            if (IDeviceManager.get().isCabConnectedAndCmdPass()) {
                observeState()
            } else {
                loadDeviceInfo()
            }
        }
    }

    /**
     * Reads the MAC from the current TWS state, not from btMac. With no owner it does nothing.
     * With a blank MAC it shows the default images. Otherwise it starts a wallpaper sync whose
     * completion runs BleConnectAction(this, 1).
     */
    fun loadDeviceInfo() {
        val owner = lifecycleOwner ?: return
        val normalized =
            WallpaperSync.normalizeMac(BleController.getTwsState().btMac)
        if (normalized.isEmpty()) {
            setDefaultImages()
            return
        }

        WallpaperSync.startSync(
            owner,
            context,
            normalized,
            false,
        ) { BleConnectAction(this, 1)() }
    }

    /**
     * Stores the bitmap as the custom wallpaper and redraws the static images. Only when the PAG
     * composition is one of the two open-case files is its case_background.png layer swapped too.
     * Any other file, or a composition that is not a PAGFile, gives an empty or non-matching path
     * and leaves the animation untouched.
     */
    private fun setWallpaper(bitmap: Bitmap) {
        val binding = binding
        AdaptationManager.setCustomBitmap(bitmap)
        setDefaultImages()
        val src = (connectAnimator.pagView.composition as? PAGFile)?.path() ?: ""
        if (
            src.endsWith(
                "open_case_bmp.pag"
            ) || src.endsWith(
                "open_case_reverse_bmp.pag"
            )
        ) {
            try {
                val pagFile = binding.deviceIconPag.composition as PAGFile
                val holder = AdaptationManager.activeHolder
                pagFile.replaceImageByName(
                    "case_background.png",
                    PAGImage.FromBitmap(holder.customBitmap ?: holder.loadBitmap())
                )
                binding.deviceIconPag.flush()
            } catch (e: Exception) {
                // replacing the case image is best effort
            }
        }
    }

    /**
     * Refreshes the holder's config and then draws the case icon from the colour scheme's
     * resource. The wallpaper image uses the custom bitmap, or else a loaded one. If both are
     * null, the wallpaper view keeps whatever bitmap it had before.
     */
    fun setDefaultImages() {
        val binding = binding
        val holder = AdaptationManager.activeHolder
        holder.refreshConfig()
        binding.deviceDefaultCabIv.setImageBitmap(
            BitmapUtil.resetColorMatrix(
                ImageUtils.drawable2Bitmap(
                    ResourceUtils.getDrawable(
                        holder.colorScheme.deviceDefaultIconResId
                    )
                )
            )
        )
        val customBitmap = holder.customBitmap
            ?: holder.loadBitmap()
        if (customBitmap != null) {
            binding.deviceDefaultWallIv.setImageBitmap(BitmapUtil.resetColorMatrix(customBitmap))
        } else {
            val fallbackBitmap = holder.loadBitmap()
            if (fallbackBitmap != null) {
                binding.deviceDefaultWallIv.setImageBitmap(BitmapUtil.resetColorMatrix(fallbackBitmap))
            }
        }
    }

    /**
     * Acts only when focus is gained and an owner is set. It observes the wallpaper if the case
     * command passed, refreshes headset state if connected, and schedules an info refresh and
     * flash guide when earphone commands are ready. It always re-arms the one-second focus
     * refresh.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!hasWindowFocus || lifecycleOwner == null) {
            return
        }
        if (IDeviceManager.get().isCabConnectedAndCmdPass()) {
            observeState()
        }
        if (isConnectedOrReady()) {
            HeadsetStateCollector.launchStateRefreshDefault(spatialAudioHolder, null, 1)
        }
        if (CompatUtils.isEarphoneCommandReady(BleController.getTwsState())) {
            scheduleEarPhoneInfoRefresh(this, "windowFocus")
            wallpaperController.showFlashGuideIfNeeded()
        }
        // Removing before posting keeps only one focus refresh pending, even when focus changes
        // several times within a second.
        removeCallbacks(focusRefreshRunnable)
        postDelayed(focusRefreshRunnable, 1000L)
    }

    /**
     * These runnables are declared after init, so property initialisation order leaves them null
     * while init runs. init must not use them.
     */
    @JvmField val delayedTask = BleConnectRunnable(this, 1)

    private val focusRefreshRunnable = BleConnectRunnable(this, 2)

    companion object {
        private const val TAG = "BleConnectView"
        const val DEFAULT_DELAY_MS = 0

        // Prefers the custom bitmap, then a loaded one. With either, setWallpaper also updates the
        // open-case animation layer. With neither, only the default images are redrawn.
        fun refreshWallpaper(view: BleConnectView) {
            var holder = AdaptationManager.activeHolder
            var bitmap = holder.customBitmap
            if (bitmap == null) {
                bitmap = holder.loadBitmap()
            }
            if (bitmap != null) {
                view.setWallpaper(bitmap)
            } else {
                view.setDefaultImages()
            }
        }

        // Debounces refreshes: each call cancels the pending run and posts it again 120 ms later.
        // Example: calls at 0 ms and 50 ms give one run, at about 170 ms.
        fun scheduleEarPhoneInfoRefresh(view: BleConnectView, reason: String) {
            Log.d(TAG, "scheduleEarPhoneInfoRefresh reason=$reason delayMs=" + 120L)
            view.removeCallbacks(view.refreshRunnable)
            view.postDelayed(view.refreshRunnable, 120L)
        }

        // Checked in two stages. With Bluetooth off, a connected case, a ready case notify or a
        // case BLE transport returns true. The TWS state is then read again. If Bluetooth is still
        // off the result is false; otherwise any connection, a connected case, or an earphone
        // whose command passed counts. Example: Bluetooth on with nothing connected returns false.
        @JvmStatic
        fun isConnectedOrReady(): Boolean {
            val twsState = BleController.getTwsState()
            // Without Bluetooth, a reachable charging case still counts as connected.
            if (!twsState.isBtConnected && (IDeviceManager.get().isCabConnected()
                        || CompatUtils.isCaseNotifyReady(twsState) || twsState.isCaseBleTransportConnected())
            ) {
                return true
            }
            val latestState = BleController.getTwsState()
            if (!latestState.isBtConnected) {
                return false
            }
            return latestState.isAnyConnected() || IDeviceManager.get().isCabConnected()
                    || IDeviceManager.get().isEarphoneConnectedAndCmdPass()
        }
    }

}

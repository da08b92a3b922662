/*
 * Shows the connected earbuds' title and up to two colour cards, and records which colour the
 * device is. loadData reads the shared AdaptationState and the current TWS state, fills the cards
 * from the first two supported colours, and restores a saved colour only when the cached device
 * MAC equals the one now connected, either at once or from WallpaperSync's callback. Each
 * BleController update with a connected earbud reruns loadData, which also restarts a view-scoped
 * IO job, cancelled before every reload and in onDestroyView. saveSelectedColor caches the choice,
 * publishes a new AdaptationState and redraws the selection.
 */
package com.galtavo.transaient.ui.device.manager.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import app.bitmap.WallpaperSync
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ScreenUtils
import com.galtavo.entity.devices.ConnectDeviceInfoBean
import com.galtavo.string.R.string
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentDevicesManagerLinkBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom
import app.utils.AppUtils2
import device.color.DeviceColor
import app.device.search.BindingFactory
import app.device.search.BtMacLookup
import app.device.search.LinkBatteryUpdateCoroutine
import app.device.search.LinkClickListener
import app.device.search.LinkFragmentAction
import app.device.search.loadLinkState
import app.error.RequestHelper
import app.reflect.CompatUtils
import app.lifecycle.LifecycleScopes
import app.tws.BleController
import app.insets.WindowInsetsUtils
import app.insets.setThrottledClickListener

class LinkFragment : BaseDataBindFragment<FragmentDevicesManagerLinkBinding>(BindingFactory.BINDING_LINK) {

    /**
     * At most two entries: index 0 backs the dcscCardBlack card and index 1 the dcscCardWhite
     * card, whatever their keys are; updateColorSelection maps a colour back to a card through
     * this index.
     */
    var colorOptions: List<DeviceColor> = emptyList()
    /**
     * Handle to the IO job started by loadData, kept so that a reload or view destruction can
     * cancel the previous run.
     */
    var loadJob: Job? = null

    override fun initData() {
        // Queued on the title view, so the action runs on the main thread after the current pass
        // instead of during initData.
        binding.fragmentDevicesManagerLinkTitle.post(LinkFragmentAction(this, 0))
        // Only screens whose height is under twice the width get a 34pt top margin on the icon;
        // for example, 1080x2000 qualifies since 2000 < 2160, while 1080x2400 keeps the layout's
        // margin.
        if (ScreenUtils.getScreenHeight() < ScreenUtils.getScreenWidth() * 2) {
            (binding.fragmentDevicesManagerLinIcon.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                0,
                AdaptScreenUtils.pt2Px(34f),
                0,
                0
            )
        }
    }

    override fun initView() {
        WindowInsetsUtils.applyFragmentBottomMargin(this, binding.fragmentDevicesManagerLinkBottomLl)
        ServiceHub.cacheInterface.saveFistLauncherDevicesManager(false)
    }

    /**
     * Classic MAC seen by the last loadData; saveSelectedColor prefers it over a fresh read, so
     * the colour is saved against the device that was shown.
     */
    var lastBtMac: String? = null

    override fun loadData() {
        super.loadData()
        val twsState = BleController.getTwsState()
        val holder = AdaptationManager.sharedStateFlow
        // The cast throws if the flow holds anything other than an AdaptationState; entries that
        // are not DeviceColor are dropped before the first two are taken.
        colorOptions = (holder.value as AdaptationState).config.supportedColors.filterIsInstance<DeviceColor>().take(2)
        val color1 = colorOptions.getOrNull(0)
        val color2 = colorOptions.getOrNull(1)
        // A card is hidden when its slot has no colour, so with one supported colour only the
        // black card shows.
        binding.dcscCardBlack.visibility = if (color1 == null) View.GONE else View.VISIBLE
        if (color1 != null) {
            binding.dcscCardBlack.setColorImage(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (color1.key == "white") drawable.icon_device_color_white else drawable.icon_device_color_black
                )
            )
            binding.dcscCardBlack.setColorName(getString(color1.nameResId))
        }
        binding.dcscCardWhite.visibility = if (color2 == null) View.GONE else View.VISIBLE
        if (color2 != null) {
            binding.dcscCardWhite.setColorImage(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (color2.key == "white") drawable.icon_device_color_white else drawable.icon_device_color_black
                )
            )
            binding.dcscCardWhite.setColorName(getString(color2.nameResId))
        }

        binding.fragmentDevicesManagerLinkTitle.text =
            String.format(
                CompatUtils.getStringRes(string.connected_form),
                (holder.value as AdaptationState).config.getImageName(twsState)
            )
        val cachedInfo = ServiceHub.cacheInterface.getDeviceInfo()
        val btMac = twsState.btMac
        this.lastBtMac = btMac
        // Stays null unless cached info exists, both MACs normalise to non-null equal values and
        // the cached colour key is among colorOptions.
        var initialColor: DeviceColor? = null
        if (cachedInfo != null) {
            val bleMac = BtMacLookup.instance
            val bleMac2 = twsState.earphoneBleMac
            // First non-blank of the classic MAC, the earbud BLE MAC, then the looked-up instance,
            // in that order.
            val resolvedBleMac = AppUtils2.firstNonBlank(btMac, bleMac2, bleMac)
            val cachedMacBytes = cachedInfo.btMac?.let { WallpaperSync.normalizeMac(it) }
            if (cachedMacBytes != null) {
                val resolvedMacBytes = resolvedBleMac?.let { WallpaperSync.normalizeMac(it) }
                if (resolvedMacBytes != null) {
                    if (cachedMacBytes == resolvedMacBytes) {
                        // Linear search: stops at the first option whose key equals the cached
                        // colour, or gives -1 when none matches; options [black, white] with a
                        // cached "white" give 1.
                        var iteratorIndex = 0
                        val iterator = colorOptions.iterator()
                        while (true) {
                            if (!iterator.hasNext()) {
                                iteratorIndex = -1
                                break
                            } else if (iterator.next().key == cachedInfo.deviceColor) {
                                break
                            } else {
                                iteratorIndex++
                            }
                        }
                        // The range check rejects the -1 result.
                        if (iteratorIndex in colorOptions.indices) {
                            initialColor = colorOptions[iteratorIndex]
                        }
                    }
                }
            }
        }
        val normalizedMac = WallpaperSync.normalizeMac(btMac)
        // With an empty normalised MAC the selection is applied immediately; otherwise
        // WallpaperSync runs first and applies initialColor from its callback, so the cards may
        // update later.
        if (normalizedMac.length == 0) {
            if (initialColor != null) {
                updateColorSelection(initialColor)
            } else {
                clearColorSelection()
            }
        } else {
            WallpaperSync.startSync(
                this,
                requireContext(),
                normalizedMac,
                true
            ) { updateColorSelection(initialColor) }
        }
        // Cancels the previous run so that loads triggered by repeated connection events do not
        // overlap.
        loadJob?.cancel(null)
        // Taken from the view's lifecycle, so the job is bound to the view rather than to the
        // fragment.
        val owner = viewLifecycleOwner
        loadJob = RequestHelper.launchWithContext(
            LifecycleScopes.lifecycleScope(owner),
            Dispatchers.IO
        ) { loadLinkState(owner, this@LinkFragment) }
    }

    override fun onDestroyView() {
        loadJob?.cancel(null)
        // Dropping the reference means the next view starts without a stale job to cancel.
        loadJob = null
        super.onDestroyView()
    }

    override fun setListener() {
        super.setListener()
        // Each update with any earbud connected reruns the whole of loadData, refilling the cards
        // and restarting the load job.
        BleController.observeTwsState(this) { if (it.isAnyConnected()) loadData() }
        // Codes 0–3 tell the shared listener which control was tapped, each with a 200 ms
        // throttle.
        binding.dcscCardBlack.setThrottledClickListener(200L, LinkClickListener(this, 0))
        binding.dcscCardWhite.setThrottledClickListener(200L, LinkClickListener(this, 1))
        binding.fragmentDevicesManagerLinkBottomTv1.setThrottledClickListener(200L, LinkClickListener(this, 2))
        binding.fragmentDevicesManagerLinkBottomTv2.setThrottledClickListener(200L, LinkClickListener(this, 3))
    }

    /**
     * Selects the card whose slot holds a colour with the same key. A key missing from
     * colorOptions leaves both cards as they were, yet still enables the second bottom button and
     * reloads the icon; null goes to clearColorSelection.
     */
    fun updateColorSelection(color: DeviceColor?) {
        if (color == null) {
            clearColorSelection()
            return
        }
        when (colorOptions.indexOfFirst { it.key == color.key }) {
            1 -> {
                binding.dcscCardBlack.setSelected(false)
                binding.dcscCardWhite.setSelected(true)
            }

            0 -> {
                binding.dcscCardBlack.setSelected(true)
                binding.dcscCardWhite.setSelected(false)
            }

            else -> {}
        }
        // This button is enabled only once a colour is selected; clearColorSelection disables it
        // again.
        binding.fragmentDevicesManagerLinkBottomTv2.setEnabled(true)
        binding.fragmentDevicesManagerLinIcon.setImageDrawable(AdaptationManager.activeHolder.getDrawable2())
    }

    /**
     * Deselects both cards and disables the second bottom button until a colour is chosen,
     * reloading the icon as a selection does.
     */
    fun clearColorSelection() {
        binding.dcscCardWhite.setSelected(false)
        binding.dcscCardBlack.setSelected(false)
        binding.fragmentDevicesManagerLinkBottomTv2.setEnabled(false)
        binding.fragmentDevicesManagerLinIcon.setImageDrawable(AdaptationManager.activeHolder.getDrawable2())
    }

    /**
     * Sets the colour on the default holder, refreshes the active holder, caches its MAC and
     * scheme key, republishes the state with that scheme, then redraws the cards. The cached and
     * published scheme is read back from the active holder, not taken from selectedColor.
     */
    fun saveSelectedColor(selectedColor: DeviceColor?) {
        val twsState = BleController.getTwsState()
        val btMac = this.lastBtMac
        // A null or empty MAC from the last load falls back to the current state's MAC.
        val connectedMac: String? = if (btMac != null && btMac.length != 0) {
            btMac
        } else {
            twsState.btMac
        }
        val bleMac = twsState.earphoneBleMac
        AdaptationManager.defaultHolder.setColorScheme(selectedColor)
        val chip = AdaptationManager.activeHolder
        chip.refreshConfig()
        val colorScheme = chip.colorScheme
        val mac = AppUtils2.firstNonBlank(connectedMac, bleMac, BtMacLookup.instance)
        // With no MAC nothing is cached, but the new state is still published.
        if (mac != null) {
            ServiceHub.cacheInterface.saveDeviceInfo(ConnectDeviceInfoBean(mac, colorScheme.key))
        }
        // Every field of the current state is copied and only the colour scheme changes; the cast
        // throws if the flow holds another type.
        val currentState = AdaptationManager.stateFlow.value as AdaptationState
        AdaptationManager.publish(
            currentState,
            AdaptationState(
                currentState.config, currentState.earphoneTransport, currentState.transportSource,
                currentState.firmwareVersionCode, currentState.twsState, colorScheme
            )
        )
        updateColorSelection(selectedColor)
    }

    companion object {
        const val defaultIndex = 0

        @JvmStatic
        fun dispatchDeviceState(linkFragment: LinkFragment, deviceState: DeviceStateInfoCom?) {
            val lifecycleOwner = linkFragment.viewLifecycleOwner
            if ((lifecycleOwner.lifecycle as LifecycleRegistry).currentState
                    .compareTo(Lifecycle.State.CREATED) >= 0
            ) {
                val r = LifecycleScopes.lifecycleScope(lifecycleOwner)
                RequestHelper.launchWithContext(
                    r,
                    Dispatchers.Main,
                    LinkBatteryUpdateCoroutine(lifecycleOwner, linkFragment, deviceState, null) as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }
}

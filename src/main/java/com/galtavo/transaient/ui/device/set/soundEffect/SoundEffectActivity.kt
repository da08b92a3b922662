/*
 * Sound-effect preset screen that loads the supported effects, renders preset and custom lists,
 * and applies a tapped effect. loadJob, refreshJob, pendingRefresh, refreshDelay and forceLoad are
 * shared state that keep reloads from overlapping. Overlapping loadData calls are folded into a
 * single follow-up refresh that onLoadFinished schedules. GET_EQ_STATE pushes reload only while
 * forceLoad is false. fetchSupportedEffects reads the snapshot store and passes the list to
 * showSoundEffects, which renders on the main thread.
 */
package com.galtavo.transaient.ui.device.set.soundEffect

import android.content.Intent
import android.view.View

import androidx.lifecycle.lifecycleScope

import app.error.launchDefault
import app.error.launchWithContext
import app.lifecycle.LifecycleScopes
import app.insets.showToast
import app.reflect.getStringRes
import app.soundeffect.delayedLoadSoundEffect
import app.soundeffect.EmptyEffectsChecker
import app.soundeffect.LoadSupportedSoundEffectsCoroutine
import app.soundeffect.PresetListRenderer
import app.soundeffect.setSoundEffectCoroutine
import app.soundeffect.SoundEffectBindingInflater
import app.soundeffect.SoundEffectListCoroutine
import app.soundeffect.SoundEffectLoadCoroutine
import app.soundeffect.SoundEffectLoadCoroutineAlt
import app.loadstate.LoadingDefault
import loading.LoadingStyle

import com.galtavo.string.R
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.galtavo.transaient.databinding.ActivitySoundeffectBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore
import com.zenderex.loading.dialog.LoadingDialog
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

import kotlin.coroutines.coroutineContext

    class SoundEffectActivity : BaseDataBindActivity<ActivitySoundeffectBinding>(SoundEffectBindingInflater) {
        /**
         * Set only by the last branch of loadData and cleared by onLoadFinished and onDestroy;
         * while it is active, further loadData calls only set pendingRefresh.
         */
        var loadJob: Job? = null
        /**
         * At most one delayed reload, because scheduleRefresh cancels the previous one.
         */
        var refreshJob: Job? = null
        var pendingRefresh = false
        var selectedPosition = 0
        /**
         * onLoadFinished uses this delay once and then resets it to 200, so any other value
         * applies to one refresh only.
         */
        var refreshDelay = 200L
        /**
         * Starts true, so EQ-state pushes trigger no reload until a failed effect setting sets it
         * false; each tap on an unselected effect sets it true again.
         */
        var forceLoad = true

        override fun initView() {
            registerLoadSirByView(binding.scrollViewSoundEffect, null) {
                loadData()
            }
            showLoading(LoadingDefault.INSTANCE)
            // The first load bypasses loadData, so it sets no loadJob and is not coalesced.
            lifecycleScope.launchDefault { SoundEffectLoadCoroutine(this@SoundEffectActivity) }
        }

        override fun setListener() {
            super.setListener()
            IDeviceManager.get()
                .onSubscribeInstructionInfos(EarphoneID.GET_EQ_STATE, this) {
                    // Exceptions from loadData inside this callback are caught and dropped.
                    try {
                        if (it is EarphoneEqPackInfo && forceLoad.not()) {
                            loadData()
                        }
                    } catch (ignored: Exception) {
                    }
                }
        }

        override fun loadData() {
            super.loadData()
            // A load is in progress: refresh again once it finishes
            if (loadJob?.isActive == true) {
                pendingRefresh = true
                return
            }
            val snapshot = IDeviceManager.get().getTwsInfo()
            if (snapshot.isBtConnected && !snapshot.hasEarphoneCommandLink()) {
                // Load now and refresh again after a delay
                lifecycleScope.launchDefault { SoundEffectLoadCoroutineAlt(this@SoundEffectActivity) }
                // Example: Bluetooth is connected without a command link, so the alternate
                // coroutine loads now and another load follows 1200 ms later; loadJob stays null
                // here.
                scheduleRefresh(1200L)
                return
            }
            // A failed load shows the network error page, whose retry loads again.
            loadJob = lifecycleScope.launchWithContext(CoroutineExceptionHandler { _, e ->
                if (e !is CancellationException) runOnUiThread { showNetError() }
            }) { LoadSupportedSoundEffectsCoroutine(this, this@SoundEffectActivity) }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Only result code 100 clears the cached state through
            // forceRefreshOnceSupportedSoundEffects and reloads; other results change nothing.
            if (resultCode == 100) {
                EarphoneEqSnapshotStore.forceRefreshOnceSupportedSoundEffects()
                loadData()
            }
        }

        override fun onDestroy() {
            // Clearing the flag and cancelling both jobs before super.onDestroy keeps a finishing
            // load or the delayed reload from starting another load.
            pendingRefresh = false
            loadJob?.cancel()
            loadJob = null
            refreshJob?.cancel()
            refreshJob = null
            super.onDestroy()
        }

        companion object {
            const val DEFAULT_INDEX = 0

            fun onEffectItemClick(act: SoundEffectActivity, view: View) {
                if (!LifecycleScopes.isConnected(IDeviceManager.get())) {
                    act.showBottomTip(act, getStringRes(R.string.disconnect_earphone), null)
                    return
                }
                // A view whose tag is not an EarphoneEQEntityInfoVm skips the toast, sets
                // forceLoad true and starts nothing.
                if ((view.tag as? EarphoneEQEntityInfoVm)?.model?.isSelect == true) {
                    showToast(getStringRes(R.string.this_sound_effect_is_selected_fa6261))
                } else {
                    // Set before the request starts, so EQ-state pushes during the setting do not
                    // reload the list.
                    act.forceLoad = true
                    (view.tag as? EarphoneEQEntityInfoVm)?.let { effect ->
                        val screenDialog = LoadingDialog.create(act, LoadingStyle.DEFAULT); (screenDialog.dialog as BaseLoadingDialog).setMessage(getStringRes(R.string.setting_dccea2))
                        screenDialog.show()
                        // A failed setting closes the loading dialog and lets EQ updates reload again.
                        act.lifecycleScope.launchWithContext(CoroutineExceptionHandler { _, e ->
                            if (e !is CancellationException) act.runOnUiThread {
                                LoadingDialog.dismiss()
                                act.forceLoad = false
                            }
                        }) { setSoundEffectCoroutine(effect, act, view) }
                    }
                }
            }

            /**
             * Example: two loadData calls during a load leave pendingRefresh true once; when the
             * load ends, one refresh is scheduled after refreshDelay, 200 ms by default, and a
             * finishing activity gets none.
             */
            fun onLoadFinished(activity: SoundEffectActivity) {
                activity.loadJob = null
                if (activity.pendingRefresh && !activity.isFinishing && !activity.isDestroyed) {
                    activity.pendingRefresh = false
                    val delay = activity.refreshDelay
                    activity.refreshDelay = 200L
                    activity.scheduleRefresh(delay)
                } else {
                    activity.pendingRefresh = false
                }
            }

            /**
             * With fromCache a recent snapshot is preferred and a stale one is the fallback;
             * without it only a recent one counts. Returns false for a missing or empty snapshot
             * or a finishing activity, and true once the list is handed to showSoundEffects.
             */
            suspend fun fetchSupportedEffects(activity: SoundEffectActivity, fromCache: Boolean): Boolean {
                val snapshot = (if (fromCache) {
                    EarphoneEqSnapshotStore.getRecentSupportedSoundEffects() ?: EarphoneEqSnapshotStore.getStaleSupportedSoundEffects()
                } else {
                    EarphoneEqSnapshotStore.getRecentSupportedSoundEffects()
                }) ?: return false
                if (snapshot.isEmpty()) return false
                if (activity.isFinishing || activity.isDestroyed) return false
                activity.showSoundEffects(snapshot)
                return true
            }
        }

        fun scheduleRefresh(delayMs: Long) {
            // A finishing activity gets no new refresh, and cancelling refreshJob means repeated
            // calls keep only the latest delay.
            if (isFinishing || isDestroyed) return
            refreshJob?.cancel()
            refreshJob = lifecycleScope.launchWithContext(Dispatchers.IO) { delayedLoadSoundEffect(delayMs, this@SoundEffectActivity) }
        }

        suspend fun showSoundEffects(list: List<EarphoneEQEntityInfoVm>) {
            coroutineContext.ensureActive()
            if (isFinishing || isDestroyed) return
            withContext(Dispatchers.Main) { PresetListRenderer(this@SoundEffectActivity, list, null).invokeSuspend(Unit) }
            // The checks are repeated after the main-thread render, because the job may be
            // cancelled or the activity may finish during that switch.
            coroutineContext.ensureActive()
            if (isFinishing || isDestroyed) return
            // Example: five entries of which two return true from isCustomizeEq give a custom list
            // of two and a size of 2.
            val customEffects = ArrayList<EarphoneEQEntityInfoVm>()
            list.forEach {
                if (it.isCustomizeEq()) {
                    customEffects.add(it)
                }
            }
            val size = customEffects.size
            withContext(Dispatchers.Main) { SoundEffectListCoroutine(this@SoundEffectActivity, size, customEffects) }
            // The empty check runs last, after both the preset list and the custom list have been
            // rendered.
            withContext(Dispatchers.Main) { EmptyEffectsChecker(this@SoundEffectActivity, null).invokeSuspend(Unit) }
        }

}

/*
 * Lists offline language packages as rows, lets the user pick one, and hands the chosen language
 * pair to stateListener. setListener registers the fragment for download status from
 * OfflinePackageManager and subscribes to network events. It then launches LoadOfflineListTask in
 * the lifecycle scope; a failure switches to the error page. Each finished download updates its
 * row, and when no row is ready yet, one finished row is marked ready, saved and the confirm
 * button is enabled. updateLanguageSelection records the picked row and direction that
 * confirmSelection later reads, and onDestroyView unregisters the download callback and drops the
 * listener.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog

import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import app.insets.ViewExtensions.hideView
import app.insets.ViewExtensions.setThrottledClickListener

import com.blankj.utilcode.util.NetworkUtils
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.event.NetEvent
import com.galtavo.entity.offline.OfflineLanguage
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentOfflineContentBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import com.galtavo.transaient.ui.language.LanguageDialog
import com.blankj.utilcode.util.ThreadUtils
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore

import kotlinx.coroutines.Dispatchers

import app.download.CompleteEvent
import app.download.TaskEvent

import app.offline.OfflinePackageManager
import app.offline.DownloadStatusListener


import app.lifecycle.LifecycleScopes

import app.error.RequestHelper

import app.offline3.OfflineBindingInflater
import app.offline3.OfflineContentEventHandler
import app.offline3.OfflinePackageAdapter2
import app.offline3.LoadOfflineListTask
import app.offline3.UpdateOfflineListContinuation

import app.viewmodel.OfflineViewModel2


import app.loadstate.LoadingDefault

import app.language3.ContentLanguageSwitchListener
import app.language3.EarphoneSearchController

open class OfflineContentFragment :
    BaseDataBindFragment<FragmentOfflineContentBinding>({ inflater, container -> OfflineBindingInflater.offlineContentInflater(inflater, container) as FragmentOfflineContentBinding }),
    DownloadStatusListener, EarphoneSearchController {
    // The RecyclerView's adapter; rows of type OfflineViewModel2 are bound by the
    // OfflinePackageAdapter2 registered in setListener.
    @JvmField
    val adapter = MultiStateAdapter()
    // Positions in this list are passed straight to adapter.notifyItemChanged, so its order must
    // match the adapter's rows.
    @JvmField
    val items = ArrayList<OfflineViewModel2>()

    /**
     *  标记当前是否有网络
     * */
    @JvmField
    var networkConnected = true

    // The search flag from EarphoneSearchController is kept in the fragment-level field ready, not
    // in any row's ready flag.
    override fun setSearching(searching: Boolean) {
        ready = searching
    }

    override fun isSearching(): Boolean {
        return ready
    }


    var ready = false

    @JvmField
    var firstLoad = true
    // Set by updateLanguageSelection; true means the package's source language comes first, both
    // on the bar and in the pair given to stateListener.
    var reverseDirection = false
    @JvmField
    var selectedItem: OfflineViewModel2? = null
    // Receives the confirmed pair as (first, second) in the order chosen by reverseDirection;
    // cleared in onDestroyView.
    var stateListener: ((LanguageBean, LanguageBean?) -> Unit)? = null

    override fun onStatusChanged(effect: TaskEvent) {
        // Only completed downloads matter; the row is found by matching its package id to the
        // finished task's parent downId().
        if (effect !is CompleteEvent) return
        val fistIndex = items.indexOfFirst {
            TextUtils.equals((it.model as OfflinePackage).id, effect.task.parent.downId())
        }
        if (fistIndex != -1) {
            items[fistIndex].session = effect
            adapter.notifyItemChanged(fistIndex)
        }
        // Runs only when no row is ready: the row just completed is preferred, otherwise the first
        // row whose session is already a CompleteEvent. Example: three rows, none ready, the
        // second finishes, so row 1 becomes ready, is saved and confirm turns on.
        if (items.none {
                it.ready
            }) {
            //如果全部都不可用
            if (fistIndex != -1) {
                val dbListModel2 = items[fistIndex]
                dbListModel2.ready = true
                adapter.notifyItemChanged(fistIndex)
                ServiceHub.cacheInterface.saveofflineSelectModel(dbListModel2.model as OfflinePackage)
                binding.btnConfirm.setEnabled(true)
            } else {
                val index2 = items.indexOfFirst {
                    it.session is CompleteEvent
                }
                if (index2 != -1) {
                    val dbListModel2 = items[index2]
                    dbListModel2.ready = true
                    adapter.notifyItemChanged(index2)
                    ServiceHub.cacheInterface.saveofflineSelectModel(dbListModel2.model as OfflinePackage)
                    binding.btnConfirm.setEnabled(true)
                }
            }
            return
        }
    }

    override fun initData() {

    }

    override fun initView() {
        // Load-state pages are attached to the root view; the loading page shown below stays until
        // the list task reports success, empty or failure.
        registerLoadSirByView(
            binding.fragmentOfflineContentRoot,
            null,
            OfflineContentEventHandler(this@OfflineContentFragment, 0)
        )

        binding.fragmentOfflineContentRecyclerView.setAdapter(adapter)
        binding.fragmentOfflineContentRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        showLoading(LoadingDefault.INSTANCE)
        binding.languageSelectView.setCurrentMode(3)
        hideView(binding.languageSelectView.binding.b)
        hideView(binding.languageSelectView.binding.g)
    }

    // Removing the callback stops download events from touching the binding after the view is
    // gone, and nulling stateListener drops the host's callback.
    override fun onDestroyView() {
        Log.i("OfflineContentFragment", "onDestroyView")
        OfflinePackageManager.callbacks.remove(this)
        stateListener = null
        super.onDestroyView()
    }

    override fun setListener() {
        super.setListener()
        networkConnected = NetworkUtils.isConnected()
        // NetEvent is delivered on the main dispatcher only while the fragment is at least
        // STARTED.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                NetEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                OfflineContentEventHandler(this, 1)
            )
        setThrottledClickListener(
            binding.btnConfirm, 200L
        ) { confirmSelection() }
        binding.languageSelectView.setOnLanguageSwitchListener(ContentLanguageSwitchListener(this, 1))
        OfflinePackageManager.addCallback(this)
        // The row type is registered before the list load is launched below.
        adapter.register(OfflineViewModel2::class.java, OfflinePackageAdapter2(this))
        RequestHelper.launchWithContext(
            LifecycleScopes.scopeOf(this),
            ErrorCoroutineExceptionHandler { _, _ -> ThreadUtils.runOnUiThread { loadOfflineListFailedAction() } },
            LoadOfflineListTask(this, null)
        )
    }

    /**
     * The confirm button: saves the chosen package and hands its pair to stateListener (source
     * first when reverseDirection is set, else target first), then closes the parent dialog.
     * Without a selection it does nothing.
     */
    private fun confirmSelection() {
        val item = selectedItem ?: return
        val content = item.model as OfflinePackage
        ServiceHub.cacheInterface.saveofflineSelectModel(content)
        val source = content.mSourceLang.toLanguageBean()
        val target = content.mTargetLang.toLanguageBean()
        // Example: package source EN, target FR; with reverseDirection false the listener gets
        // (FR, EN), with true (EN, FR).
        stateListener?.invoke(if (reverseDirection) source else target, if (reverseDirection) target else source)
        item.ready = true
        (parentFragment as LanguageDialog).dismiss()
    }

    // Copies the package language's fields into a LanguageBean; pressTip becomes tip2.
    private fun OfflineLanguage.toLanguageBean() = LanguageBean(
        langCn = langCn, langCode = langCode, voiceLangCode = voiceLangCode, langLocal = langLocal,
        emoji = emoji, tip = tip, shortTip = shortTip
    ).also {
        it.tip2 = pressTip
        it.earphoneCaseCode = earphoneCaseCode
    }

    /** The package list could not be loaded: the error page, whose retry loads again. */
    fun loadOfflineListFailedAction() = showError(null)

    /** The back end offers no usable package. */
    fun loadOfflineListEmptyAction() = showEmptyPage(null)

    /** Shows the loaded rows, the chosen package (if any) marked ready. */
    fun updateOfflineListSuccessAction(list: List<OfflineViewModel2>, selected: OfflinePackage?) {
        // The continuation is run once, directly, with Unit as its resume value.
        UpdateOfflineListContinuation(selected, this, list, null).invokeSuspend(Unit)
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         *
         * 选中离线语言包后更新语言选择栏
         * */
        @JvmStatic
        fun OfflineContentFragment.updateLanguageSelection(
            item: OfflineViewModel2,
            reverse: Boolean
        ) {
            binding.languageSelectView.setCurrentMode(3)
            selectedItem = item
            reverseDirection = reverse
            val data: OfflinePackage = item.model as OfflinePackage
            // 更新UI标签
            val c =
                if (reverse) data.mSourceLang.langCn else data.mTargetLang.langCn
            val f =
                if (reverse) data.mTargetLang.langCn else data.mSourceLang.langCn

            binding.languageSelectView.setSourceLanguage(c ?: "")
            binding.languageSelectView.setTargetLanguage(f ?: "")
            // 更新双向通话图标
            binding.languageSelectView.updateSwitchIcon(data.bidirectional == 0)
            // Confirm depends on any row being ready, not on the row just selected.
            binding.btnConfirm.setEnabled(items.firstOrNull { it.ready } != null)
        }
    }
}

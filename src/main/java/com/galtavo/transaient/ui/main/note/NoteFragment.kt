/*
 * Hosts the notes screen, switching child pages through FragmentSwitcher: createFragment builds
 * the page, selectFragment records it, and context supplies note_content. Loading is gated on
 * login: dataLoaded makes the initial tab selection happen once per logged-in stretch, and logging
 * out clears it and shows a fallback page. Login and home-switch events from the
 * application-scoped bus are delivered on Main.immediate while the fragment is at least STARTED.
 * The filter icon's selected state is derived from the cached filter JSON and the current page.
 */
package com.galtavo.transaient.ui.main.note

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.insets.WindowInsetsUtils
import app.insets.ViewExtensions.setThrottledClickListener
import app.beauty.FragmentSwitcher
import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import app.errors.NoteBindingInflater
import app.errors.NoteEventHandler
import app.errors.NoteLifecycleCollector
import app.errors.NoteMenuClickListener
import app.errors.NoteTabSelectHandler
import app.errors.NoteTabTypeGetter
import app.loadstate.ReadyCallback
import app.permission.DialogResultListener
import com.galtavo.entity.event.HomeSwitchPageEvent
import com.galtavo.entity.event.LoginEvent
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentNoteBinding
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.flash_record.home.ElneZoHomeFragment
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import filter.FilterBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.lifecycle.LifecycleScopes

class NoteFragment : BaseDataBindFragment<FragmentNoteBinding>
    (NoteBindingInflater.NOTE_BINDING_INFLATER), FragmentSwitcher, DialogResultListener {

    /**
     * 当前选中的 Fragment
     */
    var currentFragment: Fragment? = null

    /**
     * 数据是否已经加载
     */
    var dataLoaded = false

    /**
     * Registered as a property initialiser, which satisfies the rule that
     * registerForActivityResult is called before the fragment is created.
     */
    private val startActivityLauncher = registerForActivityResult(

        ActivityResultContracts.StartActivityForResult()
    ) {
        // Nothing in this fragment launches it, so no result arrives.
    }

    /**
     * The collector runs in the view lifecycle scope, so it is cancelled when the view is
     * destroyed.
     */
    override fun initView() {

        val navBar = binding.fragmentNoteLl

        WindowInsetsUtils.applySystemBarInsets(navBar, true, false)


        // 设置观察者
        LifecycleScopes.scopeOf(viewLifecycleOwner).launch(

            block = NoteLifecycleCollector(this)

        )

    }

    override fun initData() {

    }

    override fun setListener() {

        binding.noteTabView.setOnSelectTabCallback(
            NoteTabSelectHandler(this)
        )

        // 搜索
        setThrottledClickListener(binding.noteSearchIcon, 200L,
            NoteMenuClickListener(this, 0))

        // 过滤
        setThrottledClickListener(binding.noteFilterIcon, 200L,
            NoteMenuClickListener(this, 1))

        // Index 2 routes the download entry through the same listener as search (0) and filter
        // (1).
        setThrottledClickListener(binding.noteDownloadEntry, 200L,
            NoteMenuClickListener(this, 2))

        // 登录事件
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            LoginEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            NoteEventHandler(this, 1)
        )

        // Same bus and delivery rules as the login observer, handled by NoteEventHandler with
        // index 2.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            HomeSwitchPageEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            NoteEventHandler(this, 2)
        )

    }

    /**
     * When logged in, only the first call selects a tab. An index argument of 1 selects the second
     * tab. Any other value, a missing key (getInt gives 0) or no arguments selects the first tab.
     */
    override fun loadData() {

        if (ServiceHub.user.isLogin) {

            // 如果已经加载过，就返回
            if (dataLoaded) return

            // 标记数据已加载
            dataLoaded = true

            arguments?.run {

                if (getInt("index") == 1) {

                    binding.noteTabView.selectSecondTab()

                } else {

                    binding.noteTabView.selectFirstTab()

                }

            } ?: run {

                binding.noteTabView.selectFirstTab()

            }
        } else {

            // Clearing the flag makes the next logged-in load select a tab again.
            dataLoaded = false

            showExPage(

                ReadyCallback.INSTANCE

            )


        }

    }

    /**
     * 更新过滤的选中状态
     */
    fun updateFilterSelected() {

        // The icon is selected only when the stored JSON is not empty, parses, has an emojiTag,
        // and the current page is ElneZoHomeFragment.
        val json = ServiceHub.cacheInterface.getNoteListFilter()

        binding.noteFilterIcon.setSelected(
            if (json.isNotEmpty()) {

                try {

                    val filterBean = GsonHelper.gson.fromJson(

                        json, FilterBean::class.java

                    )

                    filterBean.emojiTag != null && currentFragment is ElneZoHomeFragment

                } catch (e: Exception) {

                    // Any exception from parsing or field access leaves the icon unselected
                    // instead of propagating.
                    false

                }

            } else false
        )
    }

    /**
     * 创建 Fragment
     */
    override fun createFragment(type: String): Fragment {

        // Only "flash_record" creates ElneZoHomeFragment. Any other type gets a
        // NoteListFragment.
        return if (type == "flash_record") {

            ElneZoHomeFragment()
                .apply {
                    // The home page gets a NoteTabTypeGetter with index 0 and the list page gets
                    // one with index 1; the index is the only difference between them.
                    resultHolder = NoteTabTypeGetter(this@NoteFragment, 0)
                }

        } else {

            NoteListFragment()

                .apply {

                    tabTypeProvider = NoteTabTypeGetter(this@NoteFragment, 1)

                }

        }

    }

    /**
     * Each time the fragment is shown again, the download entry is shown only if the adaptation
     * config has ANC capability, and a visible list page scrolls back to the top.
     */
    override fun onHiddenChanged(hidden: Boolean) {

        super.onHiddenChanged(hidden)

        if (!hidden) {

            // This cast throws ClassCastException if the shared value is not an AdaptationState.
            val adaptationState = AdaptationManager.sharedStateFlow.value as AdaptationState

            binding.noteDownloadEntry.isVisible = adaptationState.config.hasAncCapability()

            (currentFragment as? NoteListFragment)?.run {

                binding.recyclerview.scrollToPosition(0)

            }
        }
    }

    /**
     * currentFragment must be assigned before updateFilterSelected runs, because that method
     * checks it. Any page other than the home page clears the filter icon.
     */
    override fun selectFragment(fragment: Fragment) {
        this.currentFragment = fragment

        if (currentFragment is ElneZoHomeFragment) {

            updateFilterSelected()

        } else {

            binding.noteFilterIcon.setSelected(false)

        }

    }


    override fun context(): Int {

        return R.id.note_content

    }

}

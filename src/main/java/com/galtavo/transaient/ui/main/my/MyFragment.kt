package com.galtavo.transaient.ui.main.my

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import app.flags.BleFeatureFlags
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.hideView
import app.insets.ResourceDisplayKt.maskAccount
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView
import app.tws.BleController
import com.blankj.utilcode.util.BarUtils
import com.galtavo.entity.event.LoginEvent
import com.galtavo.entity.event.PayEvent
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.StateChangeObserver
import com.galtavo.transaient.databinding.FragmentMyBinding
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.router.Call
import com.galtavo.transaient.router.Routers
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers

class MyFragment : BaseDataBindFragment<FragmentMyBinding>(FragmentMyBinding::inflate) {

    /**
     * Set to false on the first onHiddenChanged(false), so the user refresh below is skipped the
     * very first time the tab is shown.
     */
    @JvmField
    var isFirstShow = true
    override fun initData() {
    }

    override fun initView() {
        // A top padding equal to the status bar height keeps the title bar content below the
        // status bar.
        binding.layoutTitleBar.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        // The language entry and its divider start hidden, and refreshWithConfig only fills the
        // language label in debug builds.
        setViewVisible(binding.itemViewAppLanguage, false)
        setViewVisible(binding.fragmentMyLanguageAboutDivider, false)
    }
    fun resetUserDataUI(){
        val user = ServiceHub.user.getCurrentUser()
        // Every account type except "email" shows the mobile number.
        val isEmail = user.accountTypeStrict=="email"
        val account = if (isEmail)user.email else user.mobile
        // An empty account counts as missing, so the name falls back to the nickname instead of a
        // blank or masked empty string.
        val accountNWN =account?.ifEmpty { null }?.maskAccount(isEmail)
        val name = accountNWN?:user.nickName
        binding.textViewUsername.text = name
        // Without an avatar the default account icon is set explicitly, so an earlier image is not
        // left in place after logout.
        if (user.avatar.isNotEmpty()) {
            loadImageFromSource(binding.imageViewUserAvatar) { user.avatar }
        } else {
            binding.imageViewUserAvatar.setImageResource(R.drawable.ion_account_circle_fill)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This refreshes when the tab is shown again. onResume covers coming back from another
        // screen while this tab is already visible.
        if (!hidden) {
            if(!isFirstShow&&BleFeatureFlags.needUserRefresh){
                ServiceHub.user.refreshUserInfo()
                BleFeatureFlags.needUserRefresh = true
            }
            isFirstShow = false

            binding.viewUserRights.refresh()
            refreshWithConfig()
            resetUpdateBadge()
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment still gets onResume, so the refresh only runs while this tab is
        // visible.
        if (!isHidden) {
            refreshWithConfig()
            resetUpdateBadge()
        }
    }

    fun refreshWithConfig() {
        // Release builds return here and leave the language label untouched.
        if(!ProviderApplicationInfo.isDebug())
            return
        val language = ServiceHub.localConfig.getLanguage()
        binding.itemViewAppLanguage.optionTv = language.name
    }
    fun resetUpdateBadge(){
        val updateBean = ServiceHub.http.update().hasUpdate()
        // A non-null result from hasUpdate() shows the dot, and null hides it.
        if(updateBean!=null){
            binding.viewUpdateDot.showView()
        }else{
            binding.viewUpdateDot.hideView()
        }
    }

    override fun setListener() {
        binding.imageViewTodo.setThrottledClickListener(interval = 200L){
            privilegeOperation(operationCallback = {
                it.handleShutDown()
            })
        }
        // LoginSuccess redraws the user area through privilegeOperation, while Logout redraws it
        // directly. Other login events are ignored.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            LoginEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate
        ) { event: Any ->
            when (event) {
                is LoginEvent.LoginSuccess -> privilegeOperation(operationCallback = {
                    resetUserDataUI()
                })

                is LoginEvent.Logout -> {
                    resetUserDataUI()
                }
            }
        }
        // The payment event's content is not read. Any PayEvent redraws the user area.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            PayEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate
        ) { _: Any ->
            resetUserDataUI()
        }
        BleController.observeState(this,StateChangeObserver(this))

        binding.itemViewCloudControl.setThrottledClickListener(interval = 200L){
            jumpToPaySettings()
        }

        binding.itemViewHelpCenter.setThrottledClickListener(interval = 200L){
            Routers.build(Call.helperCenter)
                .navigate()
        }
        binding.itemViewVoiceActor.setThrottledClickListener(interval = 200L){
            Routers.build(Call.voiceSelect)
                .navigate()
        }
        //消息通知
        binding.imageViewNotification.setThrottledClickListener(interval = 200L){
            Routers.build(Call.notice)
                .navigate()
        }
        binding.imageViewUserAvatar.setThrottledClickListener(interval = 200L){
            privilegeOperation(operationCallback = {
                Routers.build(Call.Mine)
                    .navigate()
            })
        }
        binding.textViewUsername.setThrottledClickListener(interval = 200L){
            privilegeOperation(operationCallback = {
                Routers.build(Call.Mine)
                    .navigate()
            })
        }

        binding.itemViewFeedback.setThrottledClickListener(interval = 200L){
            privilegeOperation(operationCallback = {
                Routers.build(Call.feedback)
                    .navigate()
            })
        }
        binding.linearLayoutOffline.setThrottledClickListener(interval = 200L){
            Routers.build(Call.OfflinePage)
                .navigate()
        }

        binding.itemViewAppLanguage.setThrottledClickListener(interval = 200L){
            Routers.build(Call.chooseLanguage)
                .navigate()
        }
        binding.itemViewContactUs.setThrottledClickListener(interval = 200L){
            Routers.build(Call.contactUs)
                .navigate()
        }
        // Initial fill of the user data, language label and update dot once all listeners are set.
        resetUserDataUI()
        refreshWithConfig()
        resetUpdateBadge()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        com.bumptech.glide.c.E(view, this)
        super.onViewCreated(view, savedInstanceState)
    }
}

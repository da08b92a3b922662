/*
 * Drives the account tab. It draws the signed-in user's masked account or nickname and avatar, the
 * device-rights card, a debug-only language label and an update dot, and it routes menu taps. The
 * same refreshes run once at the end of setListener, again each time the tab is unhidden, and on
 * resume while visible. Login and pay events from the application-scoped EventBusCore, and TWS
 * state changes from BleController, redraw the user section. Taps on user-specific entries go
 * through privilegeOperation, which sends visitors to the login route instead.
 */
package com.galtavo.transaient.ui.main.my

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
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
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.AtmosphereConstant
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentMyBinding
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import app.ui.my.MyMenuClickListener
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers

class MyFragment : BaseDataBindFragment<FragmentMyBinding>(FragmentMyBinding::inflate) {

    /**
     * Cleared on the first onHiddenChanged(false), so the user-info refresh there only happens on
     * the second and later shows.
     */
    @JvmField
    var isFirstShow = true
    override fun initData() {
    }

    override fun initView() {
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        binding.layoutTitleBar.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        // The language entry and its divider start hidden, and nothing in this class shows them
        // again.
        binding.itemViewAppLanguage.setViewVisible(false)
        binding.fragmentMyLanguageAboutDivider.setViewVisible(false)
    }
    /**
     * Prefers the masked account over the nickname. An accountTypeStrict of "email" picks email
     * and anything else picks mobile; a null or empty value falls back to nickName. Example: a
     * mobile-type user with an empty mobile shows the nickname, unmasked.
     */
    fun resetUserDataUI(){
        val user = ServiceHub.user.currentUser
        val isEmail = user.accountTypeStrict=="email"
        val account = if (isEmail)user.email else user.mobile
        val accountNWN =account?.ifEmpty { null }?.let { maskAccount(it, isEmail) }
        val name = accountNWN?:user.nickName
        binding.textViewUsername.text = name
        // A non-empty avatar value is handed to loadImageFromSource through its builder; an empty
        // one shows the bundled account icon.
        if (user.avatar.isNotEmpty()) {
            loadImageFromSource(binding.imageViewUserAvatar) { it.apply { placeholder = user.avatar } }
        } else {
            binding.imageViewUserAvatar.setImageResource(R.drawable.ion_account_circle_fill)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // On later shows, the user info is re-fetched only while
            // AtmosphereConstant.Variable.refreshUserInfo is set.
            if(!isFirstShow&&AtmosphereConstant.Variable.refreshUserInfo){
                ServiceHub.user.refreshUserInfo()
                AtmosphereConstant.Variable.refreshUserInfo = true
            }
            isFirstShow = false

            // Only the hidden-to-shown transition does work; on every show the device card,
            // language label and update dot are redrawn.
            binding.viewUserRights.updateDeviceInfo()
            refreshWithConfig()
            resetUpdateBadge()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped while hidden; the next onHiddenChanged(false) does the same refresh when the tab
        // becomes visible.
        if (!isHidden) {
            refreshWithConfig()
            resetUpdateBadge()
        }
    }

    fun refreshWithConfig() {
        // Release builds return here, so the label is only filled in debug builds; a null optionTv
        // means nothing is set.
        if(!ProviderApplicationInfo.isDebug())
            return
        val language = ServiceHub.cacheInterface.getLanguage()
        binding.itemViewAppLanguage.optionTv?.text = language.name
    }
    fun resetUpdateBadge(){
        // The dot shows when hasUpdate() returns any non-null bean and hides otherwise.
        val updateBean = ServiceHub.http.update().hasUpdate()
        if(updateBean!=null){
            binding.viewUpdateDot.showView()
        }else{
            binding.viewUpdateDot.hideView()
        }
    }

    override fun setListener() {
        // Every tap handler here uses a 200 ms throttle. The second argument to
        // MyMenuClickListener picks the action for the view passed to onClick.
        binding.imageViewTodo.setThrottledClickListener(interval = 200L){
            privilegeOperation(operationCallback = {
                MyMenuClickListener(this, 0).onClick(binding.imageViewTodo)
            })
        }
        // Login events arrive on Main.immediate and only while the fragment is at least STARTED.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            LoginEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, { event: Any ->
            when {
                // A successful login redraws the user only if isLogin is already true; otherwise
                // privilegeOperation opens the login route. Any other LoginEvent redraws directly.
                event is LoginEvent && event.isOk() -> privilegeOperation(operationCallback = {
                    resetUserDataUI()
                })

                event is LoginEvent -> {
                    resetUserDataUI()
                }
            }
        })
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            PayEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, { _: Any ->
            resetUserDataUI()
        })
        // A connection change refreshes the user and the device card.
        BleController.observeTwsState(this) { _: TwsDeviceState ->
            ServiceHub.getUser().refreshUserInfo()
            binding.viewUserRights.updateDeviceInfo()
        }

        binding.itemViewCloudControl.setThrottledClickListener(interval = 200L){
            MyMenuClickListener(this, 3).onClick(binding.itemViewCloudControl)
        }

        binding.itemViewHelpCenter.setThrottledClickListener(interval = 200L){
            MyMenuClickListener(this, 4).onClick(binding.itemViewHelpCenter)
        }
        binding.itemViewVoiceActor.setThrottledClickListener(interval = 200L){
            MyMenuClickListener(this, 5).onClick(binding.itemViewVoiceActor)
        }
        //消息通知
        binding.imageViewNotification.setThrottledClickListener(interval = 200L){
            MyMenuClickListener(this, 6).onClick(binding.imageViewNotification)
        }
        binding.imageViewUserAvatar.setThrottledClickListener(interval = 200L){
            privilegeOperation(operationCallback = {
                MyMenuClickListener(this, 7).onClick(binding.imageViewUserAvatar)
            })
        }
        binding.textViewUsername.setThrottledClickListener(interval = 200L){
            privilegeOperation(operationCallback = {
                MyMenuClickListener(this, 8).onClick(binding.textViewUsername)
            })
        }

        binding.itemViewFeedback.setThrottledClickListener(interval = 200L){
            privilegeOperation(operationCallback = {
                MyMenuClickListener(this, 9).onClick(binding.itemViewFeedback)
            })
        }
        // The offline entry bypasses MyMenuClickListener and opens a fixed deep-link string
        // through the router.
        binding.linearLayoutOffline.setThrottledClickListener(interval = 200L){
            ServiceHub.router.startLauncher(requireContext(), "transaient://com.dalsaria.earphone/offline_manager")
        }

        binding.itemViewAppLanguage.setThrottledClickListener(interval = 200L){
            MyMenuClickListener(this, 1).onClick(binding.itemViewAppLanguage)
        }
        binding.itemViewContactUs.setThrottledClickListener(interval = 200L){
            ServiceHub.router.startLauncher(requireContext(), AtmosphereConstant.Router.ROUTER_CONTACT_US)
        }
        // The initial draw comes after all listeners are in place; later redraws come from the
        // events above and from the show and resume hooks.
        resetUserDataUI()
        refreshWithConfig()
        resetUpdateBadge()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment itself, not its view lifecycle owner, becomes the view tree's
        // LifecycleOwner. It is set before the base class continues, so views that look up the
        // owner find this fragment.
        view.setViewTreeLifecycleOwner(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Runs [operationCallback] for a signed-in user; a visitor is sent to the login page instead.
     */
    private fun privilegeOperation(operationCallback: () -> Unit) {
        if (ServiceHub.user.isLogin) {
            operationCallback()
        } else {
            ServiceHub.router.startLauncher(requireContext(), AtmosphereConstant.Router.ROUTER_LOGIN)
        }
    }
}

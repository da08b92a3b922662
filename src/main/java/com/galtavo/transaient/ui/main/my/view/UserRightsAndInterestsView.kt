/*
 * Inflates the user-rights layout into itself and fills the device panel from the TWS connection
 * state and the user's VIP status. It also wires throttled clicks and keeps the equity map's
 * scroll bar in step with its scroll view. updateDeviceInfo chooses the device image state, the
 * labels and the button text. It then starts ConferenceInviteService and calls startLifecycleJob,
 * so every refresh launches another RightsIconLoader run. Construction calls updateDeviceInfo once
 * directly and also posts a second launch of the loader for after the view is attached.
 */
package com.galtavo.transaient.ui.main.my.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import app.welnovel.DialogClickListener
import app.welnovel.ViewClickListener
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.reflect.getStringRes
import app.space.coroutine.RightsIconLoader
import app.error.launchDefault
import app.tws.BleController
import app.ui.layout2.ScrollSyncListener
import com.bumptech.glide.c
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R as AppR
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ViewUserRightsInterestsBinding
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.trtc.ConferenceInviteService
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.zenderex.atmosphere.skin.R
import kotlin.jvm.JvmOverloads
import kotlin.jvm.internal.Ref.IntRef
import app.lifecycle.LifecycleScopes
import app.drawable.DrawableBuilder

/**
 * 用户权益图普布局
 */
class UserRightsAndInterestsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : DbConstraintLayout(context, attrs) {

    /**
     * Assigned exactly once in init. View.inflate with this as root returns this, so the binding
     * is bound to the view itself.
     */
    val binding: ViewUserRightsInterestsBinding

    init {

        View.inflate(context, AppR.layout.view_user_rights_interests, this).run {

            binding = ViewUserRightsInterestsBinding.bind(this)

        }

        updateDeviceInfo()

        // Once attached, the rights job starts in the view's lifecycle scope.
        post { c.k(this)?.let { LifecycleScopes.scopeOf(it).launchDefault { startLifecycleJob() } } }

        // Both buttons ignore repeat taps within 200 ms.
        binding.equityMap.setThrottledClickListener(200L,

            DialogClickListener(28))


        binding.deviceBuyBt.setThrottledClickListener(200L,

            ViewClickListener(0x0000000c, context, this))

        // Mutable int holders that are shared with ScrollSyncListener, so it keeps scroll values
        // across callbacks.
        val scrollX = IntRef()

        val scrollY: IntRef = IntRef()

        binding.equityMapScrollView.setOnScrollChangeListener(

            ScrollSyncListener(

                scrollX, binding.equityMap, binding.equityMapScrollView, scrollY, binding.equityMapScrollBar


            )
        )

    }

    /**
     * Launches a new RightsIconLoader coroutine in the owner's lifecycle scope on every call. If
     * c.k returns null, nothing is launched.
     */
    fun startLifecycleJob() {
        c.k(this)?.let { lifecycleOwner ->

            val scope = LifecycleScopes.scopeOf(lifecycleOwner) // 作用域：绑定到当前生命周期所有者

            scope.launchDefault {

                RightsIconLoader(this@UserRightsAndInterestsView)()

            }
        }
    }

    /**
     * 更新设备信息
     */
    fun updateDeviceInfo() {

        // Debug builds are always enabled. Otherwise the view is enabled only while the TWS state
        // has a Bluetooth device.
        isEnabled = if (ProviderApplicationInfo.isDebug) true else {

            BleController.getTwsState().btDevice != null

        }
        // Stateful drawable: the selected state shows the adaptation holder's image and the normal
        // state shows icon_devices_no. The setSelected calls below pick between them.
        val deviceDrawable = DrawableBuilder().apply {
            stateful = true
            selectedDrawable = AdaptationManager.activeHolder.getDrawable2()
            stateful = true
            normalDrawable = context.getDrawable(AppR.drawable.icon_devices_no)
        }.build()
        binding.imageDevice.setBackground(null)

        binding.imageDevice.setImageDrawable(deviceDrawable)

        // The cast throws ClassCastException if the shared state value is not an AdaptationState.
        val nameResId = (AdaptationManager.sharedStateFlow.value as AdaptationState).config.getImageName(BleController.getTwsState())
        binding.deviceNameTv.setText(nameResId)

        val device = BleController.getTwsState().btDevice

        // With no device, the VIP badge and buy button are hidden, the text shows not connected,
        // and the name is dimmed to the tertiary colour.
        if (device == null) {

            binding.imageDevice.setSelected(false)

            binding.viewUserRightVipBt.hideView()

            binding.deviceBuyBt.hideView()

            binding.deviceValidTimeTv.text = getStringRes(StringR.string.device_not_connect)

            binding.deviceNameTv.setTextColor(getColor(R.color.colortexttertiary, null))
        } else {

            binding.deviceNameTv.setTextColor(getColor(R.color.colortextprimary, null))

            binding.viewUserRightVipBt.showView()

            if (ServiceHub.user.isVipUser) {

                binding.viewUserRightVipBt.setImageDrawable(getDrawable(AppR.drawable.icon_vip_pro, null))

            } else {

                binding.viewUserRightVipBt.setImageDrawable(getDrawable(AppR.drawable.icon_vip_free, null))

            }

            binding.deviceBuyBt.showView()

            binding.imageDevice.setSelected(true)

            if (ServiceHub.user.isVipUser) {

                //已成功激活
                ServiceHub.cacheInterface.saveDeviceActivationPending(false)

                // An empty or null vipTime blanks the text. Otherwise it is inserted into the
                // validity-term format string.
                val vipTime = ServiceHub.user.vipTime()

                if (TextUtils.isEmpty(vipTime)) {

                    binding.deviceValidTimeTv.setText("")

                } else {

                    val string = String.format(
                        getStringRes(StringR.string.term_of_validity_vipTime_s),
                        vipTime
                    )

                    binding.deviceValidTimeTv.text = string

                }

                val string = getStringRes(StringR.string.renew_membership_f8c2d1)

                binding.deviceBuyBt.setText(string)

                binding.deviceBuyBt.setBackgroundResource(AppR.drawable.bg_device_buy_bt)

            } else {

                // For non-VIP users, the pending-activation flag selects the invitation label over
                // open now. All three button states share the same background.
                if (ServiceHub.cacheInterface.isDeviceActivationPending()) {

                    val str = getStringRes(StringR.string.invitation)

                    binding.deviceBuyBt.setText(str)

                    binding.deviceBuyBt.setBackgroundResource(AppR.drawable.bg_device_buy_bt)

                } else {

                    val str = getStringRes(StringR.string.open_now_0fca8c)

                    binding.deviceBuyBt.setText(str)

                    binding.deviceBuyBt.setBackgroundResource(AppR.drawable.bg_device_buy_bt)

                }

                val desc = getStringRes(StringR.string.open_a_membership_and_enjoy_all_the_following_benefits_2c2f72)

                binding.deviceValidTimeTv.text = desc

            }

        }

        // The service is started on every refresh, whether or not a device is connected, with
        // reconnect_after_user_switch set to true.
        val intent = Intent(context, ConferenceInviteService::class.java)
        intent.putExtra("reconnect_after_user_switch", true)
        context.startService(intent)

        startLifecycleJob()
    }

}

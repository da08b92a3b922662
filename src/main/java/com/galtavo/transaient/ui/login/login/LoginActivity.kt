/*
 * Hosts the login fragments and decides what leaving this screen means. initView must run first:
 * it creates the LoginRequest, subscribes to its results and sends the system back button into
 * handleBackPressed. finish() is overridden to take that same path. Pages are swapped by tag
 * through app.beauty.switchFragment, with createFragment building the page for a tag and
 * selectFragment storing the current BaseFragment that the back logic and applyLoginMethodByIp
 * read. loadData starts the IP check coroutine, and a finished LoginEvent2 sets result 11 and
 * closes.
 */
package com.galtavo.transaient.ui.login.login

import android.text.TextUtils

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityLoginBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.base.BaseFragment
import com.galtavo.transaient.ui.login.EmptyFragment
import com.galtavo.transaient.ui.login.login.fragment.EmailFragment
import com.galtavo.transaient.ui.login.login.fragment.EmailVerificationCodeFragment
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment
import com.gyf.immersionbar.ImmersionBar
import com.zenderex.atmosphere.protocol.ILoginAgreement
import com.zenderex.atmosphere.protocol.ann.ISetSystemWindow
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder

import login.AccountType
import login.LoginBindingInflater
import login.LoginEvent2
import login.FragmentSwitcher as LoginHost
import com.galtavo.transaient.ui.login.login.LoginIntent
import login.loginIpCheckCoroutine

import app.beauty.FragmentSwitcher

import kotlinx.coroutines.launch

class LoginActivity : BaseDataBindActivity<ActivityLoginBinding>(LoginBindingInflater.INFLATER),
        FragmentSwitcher,
        LoginHost,
        ILoginAgreement,
        ISetSystemWindow {

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Null when no page is recorded or the current page is not a BaseFragment.
     */
    var baseFragment: BaseFragment? = null

    /**
     * lateinit and assigned in initView, so any method that reads it before initView throws.
     */
    lateinit var mLoginRequest: LoginRequest

    /**
     * Picks email or phone from emailLogin and stores it as loginMethod. It then switches page
     * only from the phone page, the email page, or no page. Example: current tag phone with
     * emailLogin true switches to email, passing false as isAddFragment.
     */
    fun applyLoginMethodByIp() {
        val newIPMethod = if (mLoginRequest.emailLogin) {
            AccountType.EMAIL
        } else {
            AccountType.PHONE
        }

        // 更新当前认证方式
        mLoginRequest.loginMethod = newIPMethod

        // 只有在手机、邮箱登录页面（或还没有页面）时，才切换到当前认证方式对应的页面
        val currentFragmentTag = baseFragment?.tag
        // A null tag means no page is recorded yet, so it falls through to the switch. Code-entry
        // and other pages are left in place.
        if (currentFragmentTag != null && currentFragmentTag != "phone" && currentFragmentTag != "email") {
            return
        }
        val shouldSwitchToFragmentTag = if (newIPMethod.isEmail) "email" else "phone"
        if (currentFragmentTag != shouldSwitchToFragmentTag) {
            switchFragment(shouldSwitchToFragmentTag, false)
        }
    }

    private fun handleBackPressed() {
        // On a VerificationCodeFragment before login has finished, back returns to the entry page
        // for the current loginMethod instead of closing.
        if ((baseFragment is VerificationCodeFragment) && !isOK) {
            switchFragment(if (mLoginRequest.loginMethod.isEmail) "email" else "phone", false)
            return
        }
        // 只剩当前页面且已登录时，先跳转到设备管理或主页，跳转后再关闭
        if (ActivityUtils.getActivityList().size <= 1 && ServiceHub.getUser().isLogin) {
            // When isFistLauncherDevicesManager() is true, the route goes to the devices manager
            // with from=TUTORIAL. Otherwise it goes to the main page.
            if (ServiceHub.getCacheInterface().isFistLauncherDevicesManager()) {
                val interceptor = ServiceHub.getRouter()
                val builder = LinkBuilder.builder(this)
                    .setRouterGoAfterCallback { super.finish() }
                val config = JumpConfig("transaient://com.dalsaria.earphone/devices_manager")
                config.addParameter("from", "TUTORIAL")
                interceptor.startLauncher(builder.setJumpConfig(config))
            } else {
                ServiceHub.getRouter().startLauncher(
                    LinkBuilder.builder(this)
                        .setRouterGoAfterCallback { super.finish() }
                        .setJumpConfig(JumpConfig(
                            "transaient://com.dalsaria.earphone/main")))
            }
            // The keyboard is hidden at once, while the activity itself closes only in the
            // router's after-callback.
            KeyboardUtils.hideSoftInput(this)
            return
        }
        // Every other case closes the activity directly, bypassing the overridden finish.
        super.finish()
    }

    private fun initViewResultCallback(event: LoginIntent) {
        // Only a finished LoginEvent2 is handled; failures leave the activity open.
        if (event is LoginEvent2) {
            // sending stays true once the sign-in has finished.
            if (event.sending) {
                // isOK stops a later back press from sending a code page back to the entry page.
                // The finish() call then runs handleBackPressed, which may redirect before
                // closing.
                isOK = true
                // Result code 11 is set only on this success path.
                setResult(11)
                finish()
            }
        }
    }

    override fun context(): Int {
        return R.id.cl_root_login
    }

    /**
     * TextUtils.equals accepts null, so a null or unknown tag, including the new-phone and log-off
     * tags below, yields an EmptyFragment.
     */
    override fun createFragment(tag: String?): Fragment {
        return when {
            TextUtils.equals(tag, "phone") -> {
                PhoneFragment()
            }

            TextUtils.equals(tag, "email") -> {
                EmailFragment()
            }

            TextUtils.equals(tag, "verification_code") -> {
                // 手机验证码登录
                VerificationCodeFragment()
            }

            TextUtils.equals(tag, "email_verification_code") -> {
                // 邮箱验证码登录
                EmailVerificationCodeFragment()
            }

            else -> {
                EmptyFragment()
            }
        }
    }

    /**
     * Every call to finish(), from this class or elsewhere, goes through the back logic, so
     * closing may turn into a redirect.
     */
    override fun finish() {
        handleBackPressed()
    }

    override fun initUiAdapter() {
        super.initUiAdapter()
        val immersionBar = ImmersionBar.with(this)
        // 恢复以 "activity" 标记保存的状态栏参数
        immersionBar.getTag("activity").init()
    }


    /**
     * Becomes true only when a LoginEvent2 arrives with sending true, and nothing in this class
     * resets it.
     */
    private var isOK = false

    override fun initView() {
        mLoginRequest = getScopeViewModel(this, LoginRequest::class.java)
        // Each LoginIntent posted by the request is delivered here, tied to this activity as
        // owner.
        mLoginRequest.output(this) { initViewResultCallback(it) }

        // The callback is enabled from creation, and addCallback binds it to this activity's
        // lifecycle.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@LoginActivity.handleBackPressed()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }


    override fun loadData() {
        super.loadData()
        // The IP check runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { loginIpCheckCoroutine() }
    }

    /**
     * Any page that is not a BaseFragment clears baseFragment, so applyLoginMethodByIp treats it
     * like having no page.
     */
    override fun selectFragment(baseFragment: Fragment?) {
        if (baseFragment is BaseFragment) {
            this.baseFragment = baseFragment
        } else {
            this.baseFragment = null
        }
    }

    override fun switchFragment(tagFragmentVerificationCode: String, isAddFragment: Boolean) {
        // 切换页面使用登录方式切换（上下滑）的动画
        val animIn: Int = com.talrefen.base.R.anim.login_method_switch_in
        val animOut: Int = com.talrefen.base.R.anim.login_method_switch_out

        // The in and out animations are passed twice, filling both trailing pairs of animation
        // arguments.
        app.beauty.switchFragment(supportFragmentManager, this, tagFragmentVerificationCode, isAddFragment,
            animIn, animOut, animIn, animOut)
    }

    companion object {
        /**
         * The phone entry page's tag is the literal phone, and these literals must match the
         * strings used in createFragment and the switch logic above.
         */
        const val TAG_FRAGMENT_LOGIN = "phone"

        const val TAG_FRAGMENT_EMAIL_LOGIN = "email"

        const val TAG_FRAGMENT_VERIFICATION_CODE = "verification_code"

        const val TAG_FRAGMENT_EMAIL_VERIFICATION_CODE = "email_verification_code"

        const val TAG_FRAGMENT_NEW_PHONE_OK = "new_phone_ok"

        const val TAG_FRAGMENT_NEW_PHONE = "new_phone"

        const val TAG_FRAGMENT_NEW_PHONE_VERIFICATION_CODE = "new_phone_verification_code"

        const val TAG_FRAGMENT_NEW_EMAIL = "new_email"

        const val TAG_FRAGMENT_NEW_EMAIL_VERIFICATION_CODE = "new_email_verification_code"

        // 注销页面的Fragment
        const val TAG_FRAGMENT_LOGOFF_PHONE = "LOGOFF_PHONE"
        const val TAG_FRAGMENT_LOGOFF_TIP = "LOGOFF_TIP"
        const val TAG_FRAGMENT_LOGOFF_CONFIRM = "LOGOFF_CONFIRM"
    }
}

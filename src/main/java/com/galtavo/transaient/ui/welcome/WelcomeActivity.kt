/*
 * Splash screen: after the agreement check returns, it schedules a router jump to the main page
 * and closes itself once the jump is done.
 */
package com.galtavo.transaient.ui.welcome

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityWelcomeBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import app.binding.WelcomeBindingInflater
import app.permission.AppStarter
import app.permission.DialogResultListener
import kotlinx.coroutines.launch

/**
 * 启动页，延迟后通过路由跳转首页。
 */
class WelcomeActivity : BaseDataBindActivity<ActivityWelcomeBinding>(WelcomeBindingInflater), DialogResultListener {

    private val routerHelper = AppStarter

    private fun jumpToMain() {
        // The after-jump callback finishes this activity, so it does not stay in the back stack
        // beneath the main page.
        ServiceHub.getRouter().startLauncher(
            LinkBuilder.builder(this)
                .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/main"))
                .setRouterGoAfterCallback { finish() }
        )
    }

    override fun initView() {
        // The agreement is checked first (shown on first start); the jump is then posted 100 ms later.
        lifecycleScope.launch {
            routerHelper.checkAgreement(this@WelcomeActivity)
            // This line is reached only after checkAgreement returns inside this coroutine, and
            // the jump is posted to the UI thread.
            ThreadUtils.runOnUiThreadDelayed({ jumpToMain() }, 100L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only delegates to super.
        super.onCreate(savedInstanceState)
    }
}

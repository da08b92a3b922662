package com.galtavo.transaient.ui.welcome

import android.os.Bundle
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityWelcomeBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import app.permission.AppStarter
import app.permission.DialogResultListener

/**
 * 启动页，延迟后通过路由跳转首页。
 */
class WelcomeActivity : BaseDataBindActivity<ActivityWelcomeBinding>(ActivityWelcomeBinding::inflate), DialogResultListener {

    private val routerHelper = AppStarter()

    private fun jumpToMain() {
        ServiceHub.getRouter().startLauncher(
            LinkBuilder.builder(this)
                .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/main"))
                .setRouterGoAfterCallback { finish() }
        )
    }

    override fun initView() {
        // The jump is posted 100 ms later instead of running inside initView.
        ThreadUtils.runOnUiThreadDelayed({ jumpToMain() }, 100L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}

package com.galtavo.transaient.ui.test.page

import android.content.Context
import android.content.Intent
import app.ui.click.ErrorLayoutState
import com.galtavo.transaient.databinding.ActivityTestPageBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.gamma.callback.SuccessCallback
import com.zenderex.gamma.core.LoadService
import com.zenderex.gamma.core.LoadSir

/**
 * The page-state test screen of the test page: its content stands in a page-state service that can
 * show the error page.
 */
class TestPageActivity : BaseDataBindActivity<ActivityTestPageBinding>(ActivityTestPageBinding::inflate) {

    lateinit var mLoadService: LoadService<*>

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, TestPageActivity::class.java))
        }
    }

    override fun initView() {
        mLoadService = LoadSir.beginBuilder()
            .addCallback(ErrorLayoutState())
            .setDefaultCallback(SuccessCallback::class.java)
            .build()
            .register(binding.testPageContent) { mLoadService.showSuccess() }
    }
}

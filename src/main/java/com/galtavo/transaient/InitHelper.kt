/*
 * Sets up app-wide crash recovery, the LoadSir page-state callbacks and the global dialog factory,
 * and acts as Recovery's RecoveryCallback itself. init runs its steps in a fixed order: recovery
 * first, then the state layouts with the caller's callbacks, then initFF, then the dialog factory.
 * Of the recovery callbacks only throwable does anything, printing the stack trace in debug
 * builds.
 */
package com.galtavo.transaient

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.dalsaria.recovery.callback.RecoveryCallback
import com.dalsaria.recovery.core.Recovery
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import com.galtavo.transaient.ui.page.callback.DialogErrorCallback
import com.galtavo.transaient.ui.page.callback.EmptyCallback
import com.galtavo.transaient.ui.page.callback.ErrorCallback
import com.galtavo.transaient.ui.page.callback.LoadingCallback
import com.galtavo.transaient.ui.page.callback.LoginCallback
import com.galtavo.transaient.ui.page.callback.NetErrorCallback
import com.galtavo.transaient.ui.page.callback.NoPermissionCallback
import com.galtavo.transaient.ui.page.callback.PaySuccessCallBack
import com.galtavo.transaient.ui.page.callback.SearchEmptyCallback
import com.galtavo.transaient.ui.page.callback.SubmitCallBack
import com.zenderex.gamma.callback.StateCallback
import dialog.DialogManager
import com.zenderex.gamma.core.LoadSir

object InitHelper : RecoveryCallback {
    fun init(app: Application, debug: Boolean, c: List<StateCallback>) {
        initRecovery(debug)
        initStateLayout(c)
        initFF()
        initDialog()
    }

    /**
     * In a debug build, recovery is enabled and not silent. In a release build, recovery is
     * disabled and silent is set with 1.
     */
    private fun initRecovery(debug: Boolean) {
        Recovery.getInstance()
            .debug(debug)
            .recoverInBackground(false) //若发生崩溃，程序是否继续在后台运行
            .recoverEnabled(debug)      //自定义捕获异常的开关
            .silent(!debug, 1)  //若发生崩溃，是否显示错误信息
            .callback(this)               //添加为接口监听
            .init(Utils.getApp())
    }

    private fun initStateLayout(loadingStateCallbacks: List<StateCallback>) {
        // Callbacks register in this order: the five built-in states, then the caller's extra
        // callbacks, then error, dialog error, network error, no permission and login.
        // LoadingCallback is set as the default before commit.
        val beginBuilder = LoadSir.beginBuilder()
            .addCallback(LoadingCallback()).addCallback(EmptyCallback()).addCallback(SearchEmptyCallback())
            .addCallback(SubmitCallBack()).addCallback(PaySuccessCallBack())
        loadingStateCallbacks.forEach { beginBuilder.addCallback(it) }
        beginBuilder.addCallback(ErrorCallback())
            .addCallback(DialogErrorCallback()).addCallback(NetErrorCallback()).addCallback(NoPermissionCallback())
            .addCallback(LoginCallback()).setDefaultCallback(LoadingCallback::class.java).commit()
    }

    private fun initFF() {
    }

    /**
     * 初始化全局dialog
     */
    private fun initDialog() {
        DialogManager.setFactory(null, BaseLoadingDialogFactory())
    }

    override fun stackTrace(trace: String?) {
    }

    override fun cause(message: String?) {
    }

    override fun exception(tag: String?, message: String?, detail: String?, level: Int) {
    }

    /**
     * Prints only when ProviderApplicationInfo.isDebug is set and e is non-null; the other
     * RecoveryCallback methods ignore their input.
     */
    override fun throwable(e: Throwable?) {
        if (ProviderApplicationInfo.isDebug && e != null) {
            e.printStackTrace()
        }
    }
}

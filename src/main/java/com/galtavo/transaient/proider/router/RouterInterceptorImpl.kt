/*
 * Sends the app's login, membership-payment, external-app and agreement-page navigation through
 * RouterController, and sets up the router's interceptor chain. startLogin and startVip move to
 * the UI thread. The companion helpers then build a LinkBuilder for a fixed deep link, let the
 * caller's configure block adjust it, and turn either an interceptor error or the returned
 * activity result into a (success, message) callback. init starts TheRouter, registers the
 * built-in interceptors ahead of any the caller supplies, and installs the path replacer. The
 * agreement methods suspend while fetching the global config and open an HTML page only when a URL
 * is available.
 */
package com.galtavo.transaient.proider.router

import app.reflect.getStringRes
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.login.UserRightCosState
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ChannelPackReader
import com.zenderex.atmosphere.router.RouterController
import com.zenderex.atmosphere.router.error.AlreadyLoggedException
import com.zenderex.atmosphere.router.interceptor.InterceptrorManger
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.atmosphere.router.link.RouterReturnCallback
import com.zenderex.therouter.TheRouter
import com.zenderex.therouter.router.addPathReplaceInterceptor
import com.zenderex.therouter.router.interceptor.PathReplaceInterceptor

class RouterInterceptorImpl : RouterInterceptor {
    companion object {
        private const val LOGIN_URL = "transaient://router.example/login"
        private const val PAY_URL = "transaient://router.example/pay"


        /**
         * Without a callback, this only navigates, using the activity or else the application
         * context. With a callback, the context falls back from the given activity to the top
         * activity and then to the application, and every outcome is reported through the
         * callback.
         */
        private fun invokeStartLogin(
            callback: ((Boolean, String) -> Unit)?,
            activity: Activity?,
            configure: ((LinkBuilder) -> Unit)?
        ) {
            if (callback == null) {
                //无回调时直接进入登录
                RouterController.gotoRouter(
                    LinkBuilder.builder(activity ?: Utils.getApp())
                        .setJumpConfig(JumpConfig(LOGIN_URL))
                )
                // Returning here reports neither result nor error, since nobody is listening.
                return
            }
            //有回调的登录
            var activityNew: Context? = activity
            if(activityNew == null){
                activityNew = ActivityUtils.getTopActivity()
            }
            if(activityNew == null){
                activityNew = Utils.getApp()
            }
            // The !! relies on the application context filling the last fallback.
            val builder = LinkBuilder.builder(activityNew!!)
                .setJumpConfig(JumpConfig(LOGIN_URL))
            // configure runs before the error and result handlers are attached, so it can change
            // the target or add parameters.
            configure?.invoke(builder)
            RouterController.gotoRouter(
                builder.setRouterGoInterceptorCallback { e ->
                    notifyLoginError(callback, e)
                }.setActivityResultRequest(object : RouterReturnCallback {
                        override fun onActivityResult(
                            requestCode: Int,
                            resultCode: Int,
                            data: Intent?
                        ) {
                            // Both checks must pass. For example, result code 11 with isLogin
                            // false still reports failure with the localized cancellation message.
                            if (resultCode == 11 && ServiceHub.user.isLogin) {  //用户登录成功
                                callback(true, "")
                            } else {
                                //返回了其他值，用户取消了登录
                                callback(false, getStringRes(R.string.login_failure_or_cancellation_ee7cbc))
                            }
                        }
                    })
            )
        }

        /**
         * Follows the same context fallback and callback flow as invokeStartLogin, but targets the
         * payment page.
         */
        private fun invokeStartVip(
            callback: ((Boolean, String) -> Unit)?,
            activity: Activity?,
            configure: ((LinkBuilder) -> Unit)?
        ) {
            if (callback == null) {
                //无回调时直接进入支付页
                RouterController.gotoRouter(
                    LinkBuilder.builder(activity ?: Utils.getApp())
                        .setJumpConfig(JumpConfig(PAY_URL))
                )
                return
            }
            //有回调的支付
            var activityNew: Context? = activity
            if(activityNew == null){
                activityNew = ActivityUtils.getTopActivity()
            }
            if(activityNew == null){
                activityNew = Utils.getApp()
            }
            val builder = LinkBuilder.builder(activityNew!!)
                .setJumpConfig(JumpConfig(PAY_URL).addParameter("finishAfterOption",true))
            configure?.invoke(builder)
            RouterController.gotoRouter(
                builder.setRouterGoInterceptorCallback { e ->
                    notifyVipError(callback, e)
                }.setActivityResultRequest(object : RouterReturnCallback {
                        override fun onActivityResult(
                            requestCode: Int,
                            resultCode: Int,
                            data: Intent?
                        ) {
                            Log.e("TAG", "onActivityResult: $resultCode  $callback")
                            // Unlike login, success here depends only on result code 11, with no
                            // check of the user's state.
                            if (resultCode == 11) {
                                callback(true, "")
                            } else {
                                callback(false, getStringRes(R.string.payment_failure_or_cancellation_f3b5bc))
                                //返回了其他值，用户取消了支付
                            }
                        }
                    })
            )
        }


        /**
         * An AlreadyLoggedException is not treated as a failure: the callback gets the current
         * login state and an empty message. Any other error reports false with the exception
         * message, or an empty string if there is none.
         */
        private fun notifyLoginError(callback: (Boolean, String) -> Unit, e: Throwable) {
            if (e is AlreadyLoggedException) {
                callback(ServiceHub.user.isLogin, "")
            } else {
                callback(false, e.message ?: "")
            }
        }

        /**
         * Every interceptor error on the pay jump is a failure, carrying the message or an empty
         * string.
         */
        private fun notifyVipError(callback: (Boolean, String) -> Unit, e: Throwable) {
            callback(false, e.message ?: "")
        }
    }

    override fun startLogin(
        activity: Activity?,
        configure: ((LinkBuilder) -> Unit)?,
        callback: ((Boolean, String) -> Unit)?
    ) {
        // Navigation always starts on the UI thread, whatever thread the caller is on.
        ThreadUtils.runOnUiThread {
            invokeStartLogin(callback, activity, configure)
        }
    }

    override fun startVip(
        activity: Activity?,
        @UserRightCosState vipType: String,
        configure: ((LinkBuilder) -> Unit)?,
        callback: ((Boolean, String) -> Unit)?
    ) {
        ThreadUtils.runOnUiThread {
            invokeStartVip(callback, activity, configure)
        }
    }

    override fun init(
        context: Context,
        path: PathReplaceInterceptor,
        vararg customInterceptors: com.zenderex.atmosphere.router.interceptor.MRouterInterceptor
    ) {
        TheRouter.init(context)
        // The array order fixes the chain order: error, login, membership, jump, then
        // customInterceptors in the order given. Path replacement is registered separately
        // afterwards.
        val interceptors: Array<com.zenderex.atmosphere.router.interceptor.MRouterInterceptor> = arrayOf(
            MErrorRouterinterceptor(),
            MLoginRouterInterceptor(),//登录
            MVipRouterInterceptor(),//会员
            MRouterInterceptor(),//跳转
            //自定义插入
            *customInterceptors
        )
        InterceptrorManger.init(*interceptors)
        addPathReplaceInterceptor(path)
    }

    override fun startActivityForResult(
        context: Context,
        builder: (LinkBuilder) -> Unit,
        callback: RouterReturnCallback?
    ) {
        // On the main thread the jump runs before this returns. Otherwise the same builder steps
        // are posted to the UI thread, and the call returns before navigation starts.
        if (ThreadUtils.isMainThread()) {
            RouterController.gotoRouter(
                LinkBuilder.builder(context).apply {
                    // The caller's builder runs first, and the result callback is attached after
                    // it.
                    builder(this)
                }.setActivityResultRequest(callback)
            )
        } else {
            ThreadUtils.runOnUiThread {
                RouterController.gotoRouter(
                    LinkBuilder.builder(context).apply {
                        builder(this)
                    }.setActivityResultRequest(callback)
                )
            }
        }
    }

    /**
     * Uses a JumpConfig of type 3 whose link is the package name and always starts from the
     * application context. configure runs after the jump config is assigned, so it can replace it.
     */
    override fun startApp(packageName: String, configure: ((LinkBuilder) -> Unit)?) {
        val jumpConfig = JumpConfig().apply {
            type = 3
            link = packageName
        }
        startLauncher(LinkBuilder.builder(Utils.getApp()).apply {
            this.jumpConfig = jumpConfig
            configure?.invoke(this)
        })
    }

    override suspend fun startUserAgreementRouter(context: Context) {
        // Only a successful fetch with a non-null agreement opens the page; a failed fetch or a
        // missing agreement opens nothing.
        ServiceHub.getHttp().general().global(true).onSuccess {
            it.agreement?.let { bean ->
                val config = JumpConfig("transaient://router.example/html").apply {
                    addParameter("url", bean.userUrl)
                    addParameter("title", getStringRes(R.string.user_agreement_c96e43))
                }
                ServiceHub.getRouter().startLauncher(context, config)
            }
        }
    }

    override suspend fun startPrivacyAgreementRouter(context: Context) {
        // Channels flagged by ChannelPackReader use a bundled asset page and make no network call.
        // Others read the privacy URL from the global config, which yields null if the fetch
        // fails.
        val privacyUrl = if (ChannelPackReader.shouldUseLocalBaiduPrivacy()) {
            "file:///android_asset/legal/privacy_baidu.html"
        } else {
            ServiceHub.getHttp().general().global(true).getOrNull()?.agreement?.privacyUrl
        }
        // A null or empty URL opens nothing.
        privacyUrl?.takeIf { it.isNotEmpty() }?.let { url ->
            val config = JumpConfig("transaient://router.example/html").apply {
                addParameter("url", url)
                addParameter("title", getStringRes(R.string.privacy_agreement_b0d560))
            }
            ServiceHub.getRouter().startLauncher(context, config)
        }
    }

    override suspend fun startMemberAgreementRouter(context: Context) {
        // Same flow as the user agreement, with memberUrl and the membership agreement title.
        ServiceHub.getHttp().general().global(true).onSuccess {
            it.agreement?.let { bean ->
                val config = JumpConfig("transaient://router.example/html").apply {
                    addParameter("url", bean.memberUrl)
                    addParameter("title", getStringRes(R.string.membership_agreement_e71f56))
                }
                ServiceHub.getRouter().startLauncher(context, config)
            }
        }
    }

}

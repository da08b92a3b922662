/*
 * Checks a server endpoint for a newer app version and, when one exists, opens an update screen
 * through the router. Calling updateApp registers a lifecycle callback. The first created activity
 * that implements IUpdateActivity then starts a silent check, and the callback unregisters itself.
 * checkForUpdates runs the same check in forced mode, which shows toasts when there is no network
 * or no newer version, and shows the dialog whenever an update exists.
 */
package com.galtavo.transaient.proider.net.update

import app.reflect.getStringRes
import android.app.Activity
import app.error.launchDefault
import com.galtavo.transaient.proider.net.requestWithTimeout
import app.insets.showToast
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.general.UpdateBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.HomeService
import com.zenderex.atmosphere.protocol.ann.IUpdateActivity
import com.zenderex.atmosphere.router.link.JumpConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IUpdate(private val generalService: HomeService) {
    /**
     * Holds the fetched bean only while it is newer than the installed version. It is cleared when
     * the server's version is not newer and left unchanged when the request fails.
     */
    private var hasUpdate: UpdateBean? = null
    private val lifecycleCallbacks = object : Utils.ActivityLifecycleCallbacks() {
        override fun onActivityCreated(activity: Activity) {
            super.onActivityCreated(activity)
            Log.e("updateApp", "updateApp isUpdate=$isUpdate")
            // isUpdate makes sure only the first matching activity starts a check, even if another
            // is created before the callback is removed.
            if (activity is IUpdateActivity && !isUpdate) {
                isUpdate = true
                updateApp2(activity)
                ActivityUtils.removeActivityLifecycleCallbacks(this)
            }
        }
    }
    private var isUpdate: Boolean = false

    private fun showUpdateDialog(bean: UpdateBean) {
        ServiceHub.getRouter().startLauncher(
            Utils.getApp(),
            JumpConfig("transaient://com.dalsaria.earphone/update").apply {
                // The bean travels as JSON in the "data" parameter, so the update screen receives
                // the whole record.
                addParameter(
                    "data",
                    GsonHelper.gson.toJson(bean)
                )
            }
        );
    }

    private fun updateApp2(activity: IUpdateActivity, isForce: Boolean = false) {
        // Without a connection the check is skipped, and only a forced check tells the user.
        if (!NetworkUtils.isConnected()) {
            if (isForce) {
                getStringRes(R.string.net_error).showToast()
            }
            return
        }
        ServiceHub.getCoroutineScope().launchDefault {
            val bean = updateNetApp().getOrNull()
            if (bean == null) {
                if (isForce) {
                    getStringRes(R.string.current_version_is_already_new_version)
                        .showToast()
                }
                return@launchDefault
            }
            // Unparseable version codes count as 0. For example, server "105" against installed
            // "104" is an update, while a non-numeric server code never is.
            if ((bean.vcode.toIntOrNull() ?: 0) <= (ProviderApplicationInfo.vcode.toIntOrNull()
                    ?: 0)
            ) {
                hasUpdate = null
                if (isForce) {
                    getStringRes(R.string.current_version_is_already_new_version)
                        .showToast()
                }
                // hasUpdate is assigned before activity.updateApp runs in both branches, so the
                // activity is notified after the stored result is current.
                withContext(Dispatchers.Main) {
                    activity.updateApp()
                }
                return@launchDefault
            }

            hasUpdate = bean
            withContext(Dispatchers.Main) {
                activity.updateApp()
            }

            if (!isForce) {
                when (bean.popupInterval) {
                    0 -> {//每天
                        val updateEveryDay = ServiceHub.getCacheInterface().getUpdateEveryDay()
                        // The day index is epoch milliseconds divided by 86,400,000, so the dialog
                        // shows at most once per UTC day.
                        val nowDay = System.currentTimeMillis() / (24 * 60 * 60 * 1000)
                        if (updateEveryDay != nowDay) {
                            showUpdateDialog(bean)
                            ServiceHub.getCacheInterface().saveUpdateEveryDay(nowDay)
                        }
                    }
                    1 -> showUpdateDialog(bean)//每次
                    2 -> {
                        val updateWeek = ServiceHub.getCacheInterface().getUpdateWeek()
                        // The week index counts 604,800,000 ms blocks from the epoch, so week
                        // boundaries do not follow calendar weeks.
                        val nowDay = System.currentTimeMillis() / (7 * 24 * 60 * 60 * 1000)
                        if (updateWeek != nowDay) {
                            showUpdateDialog(bean)
                            ServiceHub.getCacheInterface().saveUpdateWeek(nowDay)
                        }
                    }
                    3 -> {
                        // Interval 3 shows the dialog once per update id, remembered in the cache.
                        if (!ServiceHub.getCacheInterface().getUpdateId(bean.id)) {
                            showUpdateDialog(bean)
                            ServiceHub.getCacheInterface().saveUpdateId(bean.id, true)
                        }
                    }
                    else -> {
                        // Any other interval shows the dialog on every check.
                        showUpdateDialog(bean)
                    }
                }
            } else {
                showUpdateDialog(bean)
            }
        }

    }

    private suspend fun updateNetApp(): Result<UpdateBean> {
        // A failed or timed-out request becomes null through getOrNull in updateApp2.
        return requestWithTimeout("updateApp") { generalService.updateApp() }
    }

    fun checkForUpdates(activity: IUpdateActivity) {
        updateApp2(activity, true)
    }

    fun hasUpdate(): UpdateBean? {
        return hasUpdate
    }

    fun updateApp() {
        // This only registers the callback; the check runs when a qualifying activity is next
        // created.
        ActivityUtils.addActivityLifecycleCallbacks(lifecycleCallbacks)
    }
}

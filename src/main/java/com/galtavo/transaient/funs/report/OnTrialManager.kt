/*
 * Decides whether trial guidance should show for one scene by comparing today's local date,
 * formatted as yyyy-MM-dd, with the date stored in the cache under the scene code plus a suffix.
 * isShowTrialTips reads and records in one call, so it is true at most once a day per key. The
 * chat check only reads, and saveTrialChat records separately.
 */
package com.galtavo.transaient.funs.report

import android.text.TextUtils
import android.util.Log
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// 试用引导
class OnTrialManager(val mSceneType: SceneType) {
    /**
     * Set by the first saveTrialChat call, so one instance writes the chat date at most once.
     */
    private var isUser = false
    fun isShowTrialChat(): Boolean {
        val cache = ServiceHub.getCacheInterface()
        val sign = cache.isShowTrialTips(mSceneType.code + "_chat")
        val nowTime = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
            Date()
        )
        return !TextUtils.equals(sign, nowTime)
    }

    /**
     * 启动App tab tab页访问就引导 一天一次
     */
    fun isShowTrialTips(tag: String="_xxxx"): Boolean {
        val cache = ServiceHub.getCacheInterface()
        val sign = cache.isShowTrialTips(mSceneType.code + tag)
        val nowTime = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
            Date()
        )
        Log.e("OnTrialManager", "isShowTrialTips: $sign  $nowTime  ${mSceneType.code}")
        // A missing stored value also differs from today, so the first call returns true; writing
        // today's date before returning makes later calls that day return false.
        return if (!TextUtils.equals(sign, nowTime)) {
            ServiceHub.getCacheInterface().saveShowTrialTips(mSceneType.code + tag, nowTime)
            true
        } else false
    }

    fun saveTrialChat() {
        if (isUser) {
            return
        }
        isUser = true
        val nowTime = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
            Date()
        )
        ServiceHub.getCacheInterface().saveShowTrialTips(mSceneType.code + "_chat", nowTime)
    }
}

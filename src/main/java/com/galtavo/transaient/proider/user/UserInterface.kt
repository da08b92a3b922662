/*
 * Defines the user provider contract, with default logic for login and VIP checks, trial length,
 * formatting of VIP expiry and right-reset dates, and lookup and classification of user rights by
 * id. Rights are read from currentUser.userRightCos and sorted into not-exist, normal or exhausted
 * results, which hasPermission reduces to a Boolean. refreshUserInfo throttles refreshes to one
 * per five seconds through companion state shared by every implementation. Each refresh fetches
 * user info from ServiceHub's configuration and hands it to the package-level switchUser.
 */
package com.galtavo.transaient.proider.user

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.TimeUtils
import com.galtavo.entity.login.UserRightCosBean
import com.galtavo.entity.login.UserRightCosState
import com.galtavo.entity.user.UserInfo
import com.galtavo.entity.user.UserRightCosType
import com.galtavo.entity.user.UserVm
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.zenderex.atmosphere.protocol.user.UserSwitchListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0

interface UserInterface {

    val currentUser: UserInfo

    val userId: String

    val isLogin: Boolean
        get() = currentUser.isLogin

    val isVipUser: Boolean
        get() = isLogin && currentUser.isHasVip

    /**
     * Debug builds give 5 and release builds give 10 when right "3" is missing, otherwise
     * Int.MAX_VALUE; the lookup goes through ServiceHub.getUser(), not this instance.
     */
    val tryTime: Long
        get() = if (ProviderApplicationInfo.isDebug) {
            5L
        } else {
            if (ServiceHub.getUser().getUserRightCos("3") == null) {
                10L
            } else {
                Integer.MAX_VALUE.toLong()
            }
        }


    fun vipTime(): String {
        var vipTime = ""
        try {
            // A missing, empty or "0" expiry yields an empty string.
            if (TextUtils.isEmpty(currentUser.vipExpireTime) || TextUtils.equals(currentUser.vipExpireTime, "0")) {
                return vipTime
            }

            val timeLong: Long
            val vipExpireTime = currentUser.vipExpireTime
            // The value is taken as seconds; non-numeric text becomes 0 and is then formatted as
            // epoch zero.
            timeLong = vipExpireTime?.let { it.toLongOrNull() } ?: 0

            // Any exception from parsing or formatting is swallowed, so the result stays empty.
            vipTime = TimeUtils.millis2String(timeLong * 1000, VIP_DATE_FORMAT)
        } catch (e: Exception) {
        }

        return vipTime
    }

    /**
     * 判断资源是否可用的统一方法
     */
    fun checkQuotaAvailable(userRightCos: UserRightCosBean?): UserRightCosType {
        // A null right means it is not present at all, which differs from a present but used-up
        // right.
        if (userRightCos == null) {
            return UserRightCosType.USER_RIGHT_NOT_EXIST
        } else {
            if (userRightCos.hasRight()) {
                return UserRightCosType.USER_RIGHT_NORMAL(userRightCos)
            } else {
                return UserRightCosType.USER_RIGHT_EXHAUSTED(userRightCos)
            }
        }
    }

    /**
     * 用户权益重置时间
     */
    fun getUserRightCosResetDay(@UserRightCosState id: String): String {
        val userRightCos = getUserRightCos(id)
        // A missing right falls back to "0", which the branch below turns into an empty string.
        var resetDay = userRightCos?.resetDay ?: "0"
        if (!TextUtils.equals(resetDay, "0") && !TextUtils.isEmpty(resetDay)) {
            resetDay = TimeUtils.millis2String(
                (resetDay.toLongOrNull() ?: 0) * 1000, VIP_DATE_FORMAT
            )
        } else {
            resetDay = ""
        }

        return resetDay
    }

    /**
     * 获取用户权益
     */
    fun getUserRightCos(@UserRightCosState id: String): UserRightCosBean? {
        val userRightCosList = currentUser.userRightCos
        // Linear scan where the first entry with a matching id wins if ids repeat.
        for (userRightCosInternal in userRightCosList) {
            if (userRightCosInternal.id == id)
                return userRightCosInternal
        }
        return null
    }


    /**
     * 是否有某权益
     */
    fun hasPermission(@UserRightCosState id: String): Boolean {
        val checkQuotaAvailable = checkQuotaAvailable(id)
        return checkQuotaAvailable is UserRightCosType.USER_RIGHT_NORMAL
    }

    /**
     * 判断资源是否可用的统一方法
     */
    fun checkQuotaAvailable(@UserRightCosState id: String): UserRightCosType {
        return checkQuotaAvailable(getUserRightCos(id))
    }

    /**
     * 用户信息刷新
     */
    fun refreshUserInfo() {
        val currentTime = System.currentTimeMillis()
        // Example: a call at 0 ms refreshes at once; a call at 3000 ms schedules a refresh for
        // about 8000 ms; a call at 4000 ms replaces it with one at about 9000 ms.
        if (currentTime - lastRefreshTime > 5000) {
            // 如果距离上次调用已经超过5秒，则立即执行
            lastRefreshTime = currentTime
            ServiceHub.getCoroutineScope().launch { synchronousRefreshUserInfo() }
        } else {
            // 如果距离上次调用不足5秒，设置延迟调用
            scheduleDelayedRefresh()
        }
    }


    private fun scheduleDelayedRefresh() {
        // 取消之前的延迟任务
        pendingRefreshJob?.cancel(null)

        // 创建新的延迟任务
        pendingRefreshJob = ServiceHub.getCoroutineScope().launch(
            Dispatchers.IO
        ) {
            delay(5000)// 等待5秒
            // The timestamp is set only when the delayed refresh actually runs, so calls within
            // five seconds after it are deferred again.
            lastRefreshTime = System.currentTimeMillis()
            synchronousRefreshUserInfo()
        }
    }

    /**
     * 切换用户
     */
    fun switchUser(userVm: UserVm)

    /**
     * 切换到游客
     */
    fun switchVisitor()

    /**
     * 需要刷新用户信息
     */
    suspend fun synchronousRefreshUserInfo() {
        // A null response ends the refresh without switching the user.
        val userInfo = ServiceHub.getConfiguration().requestUserInfo() ?: return
        // 调用同包的顶层 switchUser（其余参数取默认值），而非接口成员
        com.galtavo.transaient.proider.user.switchUser(UserVm(userInfo))
    }


    /**
     * 刷新用户权益
     */
    fun refreshUserRight(userRightCos: UserRightCosBean)

    fun addUserSwitchListener(listener: UserSwitchListener)

    fun removeUserSwitchListener(listener: UserSwitchListener)

    fun updateUser(userInfo: UserInfo)


    fun init(context: Context, action: (() -> Unit)?)

    companion object {
        // Companion fields are shared across all implementers, so throttling is global rather than
        // per instance.
        private var lastRefreshTime  = 0L // 上次调用的时间戳
        private var pendingRefreshJob: Job? = null
        private const val VIP_DATE_FORMAT = "yyyy-MM-dd"
    }
}

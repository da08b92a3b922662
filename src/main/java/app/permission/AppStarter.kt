/*
 * Runs app startup once the user agreement is settled. checkAgreement waits one second, then on
 * the main thread either initializes directly when an agreement is stored or shows the agreement
 * screen, whose acceptance leads back to initialize. initialize sets up agreement updates,
 * configuration and statistics, then launches a background job on the shared scope.
 */
package app.permission

import androidx.fragment.app.FragmentActivity
import app.error.RequestHelper
import agreement.AgreementUpdater
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.zenderex.atmosphere.statistics.StatisticsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object AppStarter {

    fun initialize(appStarter: AppStarter) {
        AgreementUpdater.getInstance().againInit()

        ServiceHub.configuration.init()

        // 统计初始化化
        StatisticsManager.initStatistics(ProviderApplicationInfo.isDebug)


        // For channel "a" and release "2", the name is "a_2".
        var channelName =
            ProviderApplicationInfo.channel + "_" + ProviderApplicationInfo.release
        StatisticsManager.initUmengIfNeeded(Utils.getApp(), channelName)
        RequestHelper.launchDefault(ServiceHub.coroutineScope) { awaitUmidAndBind() }
    }

    /**
     * 协议确认
     */
    suspend fun checkAgreement(activity: FragmentActivity) {
        if (ServiceHub.cacheInterface.doYouAgreeToTheAgreement()) {
            delay(1000)
            withContext(Dispatchers.Main) {
                initialize(this@AppStarter)
            }
        } else {
            delay(1000)
            withContext(Dispatchers.Main) {
                // Version 1 is the value stored when the user accepts.
                agreement(this@AppStarter, 1, activity)
            }
        }
    }
}

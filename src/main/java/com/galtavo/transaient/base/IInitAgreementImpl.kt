/*
 * Gates app start-up on user consent, re-initialising the app layers on the main thread once
 * consent is known. If the cache already records consent, it waits one second and re-initialises.
 * Otherwise it opens the agreement screen through the router and suspends until that screen
 * returns. Result code 100 counts as consent: the consent is saved and the same re-initialisation
 * runs. Any other code ends the process.
 */
package com.galtavo.transaient.base

import android.os.Process
import androidx.fragment.app.FragmentActivity
import com.galtavo.transaient.ModelManager
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.atmosphere.statistics.StatisticsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class IInitAgreementImpl :IInitAgreement{

   /**
    * Shared by both consent paths in requestAgreement and by updateAgreement. Every caller invokes
    * it inside withContext(Dispatchers.Main).
    */
   private fun agree(){
       IAppInterface.getInstance().againInit()//再次启动实体层
       ModelManager.againInit()//再次启动model层
       StatisticsManager.initStatistics(ProviderApplicationInfo.isDebug)//调用用户协议后在初始化ModelManager再初始化统计
   }

    /**
     * Returns true when consent is already cached or the screen returns code 100. On refusal the
     * process is ended instead of returning.
     */
    override suspend fun requestAgreement(activity: FragmentActivity): Boolean = if (ModelManager.cache().doYouAgreeToTheAgreement()){
            delay(1000)
            withContext(Dispatchers.Main){
                 agree()
                 true
             }
        }else{
        delay(1000)
         withContext(Dispatchers.Main){
              // The continuation is resumed from the activity-result callback. resultCode 100 maps
              // to true and any other code maps to false.
              suspendCoroutine<Boolean> {
                  ModelManager.router().startLauncher(
                      LinkBuilder.builder(activity)
                          .setActivityResultRequest { requestCode, resultCode, data ->
                              it.resume(resultCode==100)
                          }
                          .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/agreement"))
                  )
              }
              .apply {
                  if ( this ){
                      // First-time consent is stored with version 0, while updateAgreement stores
                      // the version passed to it.
                      ModelManager.cache().saveAgreeToTheAgreement(true, 0)
                      agree()
                  }else{
                      System.exit(0)
                      Process.killProcess(Process.myPid())
                  }
              }
            }
    }

    /**
     * Unlike requestAgreement, this skips the cached-consent check and the delay and shows the
     * screen straight away.
     */
    override suspend fun updateAgreement(activity: FragmentActivity, version: Int) {
        withContext(Dispatchers.Main){
            val agreed = suspendCoroutine<Boolean> {
                ModelManager.router().startLauncher(
                    LinkBuilder.builder(activity)
                        .setActivityResultRequest { requestCode, resultCode, data ->
                            it.resume(resultCode==100)
                        }
                        .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/agreement"))
                )
            }
            if ( agreed ){
                ModelManager.cache().saveAgreeToTheAgreement(true, version)
                agree()
            }else{
                System.exit(0)
                Process.killProcess(Process.myPid())
            }
        }
    }
}

/*
 * Recognizes home-key style broadcasts and claims them so that later handlers are skipped. These
 * are the system close-dialogs action with certain reason extras, or a custom home action. It
 * posts no event.
 */
package com.galtavo.transaient.proider.broadcast.handler

import android.content.Context
import android.content.Intent

class HomeKeyHandler:IBroadcastHandler {
    companion object{
        private val KEY_HOME_KEY = "com.cvte.tv.launcher.home"
        val SYSTEM_DIALOG_REASON_KEY = "reason"
        // 全局操作
        val SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions"
        // 最近应用
        val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        // home键
        val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        // 锁屏
        val SYSTEM_DIALOG_REASON_DREAM = "dream"
    }


    override fun getScheme(): String? {
        return null
    }

    /**
     * Builds a fresh list on each call, and getFilter merges these two actions into the shared
     * filter.
     */
    override fun getActions(): MutableList<String> {
        val actions  = mutableListOf<String>()
        actions.add(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        actions.add(KEY_HOME_KEY)
        return actions
    }

    override fun handlerReceiver(context: Context?, intent: Intent?): Boolean {
        // Elvis binds tighter than ==, so a null intent or action is compared as an empty string
        // and falls through to false.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent?.action ?: ""){
            // get reason
            val reason = intent?.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
            // Only the homekey and dream reasons return true. Globalactions, recentapps, any other
            // reason or a missing reason falls through to false.
            when(reason){
                // home键
                SYSTEM_DIALOG_REASON_HOME_KEY -> return true
                // 锁屏
                SYSTEM_DIALOG_REASON_DREAM -> return true
            }
        }else if (KEY_HOME_KEY == intent?.action ?: ""){
            return true
        }
        return false
    }

}

/*
 * Sends commands to RecordingForegroundService. Every public method builds an intent through
 * create with an integer operate code, adds any extras that operation reads, such as the scene
 * code or time values, and starts the service with startForegroundService. No state is held here,
 * so what each code does, and any needed order of calls, is decided by the service.
 */
package com.galtavo.transaient.funs.report

import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.general.TimeLimit

/**
 * 扣时长管理;
 */
object UserRightsManager {
    /**
     * Uses the application context from Utils.getApp, so calls work without an activity.
     */
    private fun create(operate: Int): Intent {
        return Intent(Utils.getApp(), RecordingForegroundService::class.java).apply {
            putExtra("operate", operate)
        }
    }

    /**
     * 启动
     */
    fun start() {
        val create = create(4)
        Utils.getApp().startForegroundService(create)
    }

    fun reset() {
        val create = create(9)
        Utils.getApp().startForegroundService(create)
    }

    /**
     * 结束
     */
    fun stop() {
        val create = create(5)
        Utils.getApp().startForegroundService(create)
    }

    /**
     * cosTimeMax falls back to TimeLimit.MAX_TIME when the caller passes only cosTime.
     */
    fun startTrialDuration(cosTime: Int, cosTimeMax: Int = TimeLimit.MAX_TIME ) {
        val create = create(10)
        create.putExtra("cos_time", cosTime)
        create.putExtra("cos_time_max", cosTimeMax)

        Utils.getApp().startForegroundService(create)
    }

    fun init(sceneType: SceneType) {
        val create = create(3)
        create.putExtra("scene_type", sceneType.code)
        Utils.getApp().startForegroundService(create)
    }


    /**
     * 开启音频响铃
     */
    fun scheduleAudioCountDown(type: SceneType) {
        val create = create(1)
        create.putExtra("scene_type", type.code)

        Utils.getApp().startForegroundService(create)
    }

    /**
     * 关闭音频响铃
     */
    fun cancelAudioCountDown() {
        val create = create(2)
        Utils.getApp().startForegroundService(create)
    }

    fun numberOfTimes(){
        val create = create(6)
        Utils.getApp().startForegroundService(create)
    }
}

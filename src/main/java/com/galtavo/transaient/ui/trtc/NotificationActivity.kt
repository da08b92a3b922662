/*
 * The activity reads the accepted flag and the room id from the launching intent. It then either
 * opens ConferenceMainActivity or launches a reject request, and finishes within the same
 * onCreate.
 */
package com.galtavo.transaient.ui.trtc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.galtavo.transaient.ServiceHub
import com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity
import app.conference.ui.RejectVideoRequestSuspend
import app.error.RequestHelper
import app.screenrecord.ActivityFinisher

/**
 * 通知接听/拒绝按钮的启动入口，执行对应逻辑后立即销毁。
 */
class NotificationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentData = intent?.getBooleanExtra("conference_invite_user_accepted", false)
        val roomId = intent?.getStringExtra("roomId")
        // A missing extra defaults to false, so any launch without an explicit acceptance is
        // handled as a decline.
        if (intentData == true) {
            // An accept without a room id starts nothing and just finishes.
            if (roomId != null) {
                val intent =  Intent(this, ConferenceMainActivity::class.java).apply {
                    putExtra("roomId" ,roomId)
                    putExtra("show_share", false)
                }
                startActivity(intent)
            }
        }else {
            // The reject is launched in the shared scope and is not awaited; roomId may be null
            // here.
            RequestHelper.launchDefault (ServiceHub.getCoroutineScope()) { RejectVideoRequestSuspend(roomId).run() }
        }
        ActivityFinisher.release(this)
        finish()
    }
}

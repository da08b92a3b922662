/*
 * Opens the conference screen for a room by passing the app router a deep link that carries the
 * room id as its roomId parameter.
 */
package com.galtavo.transaient.ui.trtc

import android.content.Context
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder

class TrtcManager {

    companion object {

        fun startConference(context: Context, roomId: String) {
            ServiceHub.getRouter().startLauncher(
                LinkBuilder.builder(context)
                    .setJumpConfig(
                        JumpConfig("transaient://com.dalsaria.earphone/conference").apply {
                            addParameter("roomId", roomId)
                        }
                    )
            )
        }
    }
}

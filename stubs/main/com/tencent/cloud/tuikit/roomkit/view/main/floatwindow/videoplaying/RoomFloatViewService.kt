// Stand-in for the conference kit's floating room window service (the kit is not served): the stand-in
// engine plays no video, so the service shows nothing.
package com.tencent.cloud.tuikit.roomkit.view.main.floatwindow.videoplaying

import android.app.Service
import android.content.Intent
import android.os.IBinder

class RoomFloatViewService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}

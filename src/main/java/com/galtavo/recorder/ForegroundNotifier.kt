package com.galtavo.recorder

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build

/**
 * Puts a service in the foreground with the foreground service types its manifest entry declares.
 */
object ForegroundNotifier {
    @JvmStatic
    fun startForeground(service: Service, id: Int, notification: Notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
        } else {
            service.startForeground(id, notification)
        }
    }
}

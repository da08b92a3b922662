/*
 * An immutable bundle of notification inputs that can only be created through the nested Builder.
 * Callers chain setters, call build(), and pass the result to NotificationUtils, which reads the
 * two layouts, the small icon and the tap intent from it.
 */
package com.galtavo.transaient.funs.record.manger

import android.app.PendingIntent
import android.widget.RemoteViews

/**
 * The constructor is private, so instances come only from Builder.build(). A null property means
 * that its builder setter was never called.
 */
class NotificationConfig private constructor(
    /** 通知内容布局（未设置自定义内容布局时使用）*/
    val remoteViews: RemoteViews?,
    /**
     * 自定义内容布局
     */
    val customContentRemoteViews: RemoteViews?,
    val smallIcon: Int?,
    /** PendingIntent 用于处理点击**/
    val pendingIntent: PendingIntent?
) {

    /**
     * This is the only field not passed to the constructor; build() writes it after construction.
     * It defaults to MODE_ACTIVITY (0) and stays mutable afterwards.
     */
    var pendingIntentMode = 0

    companion object {
        const val MODE_ACTIVITY = 0
        const val MODE_BROADCAST = 1
        const val MODE_SERVICE = 2
    }

    class Builder {
        private var remoteViews: RemoteViews? = null
        private var customContentRemoteViews: RemoteViews? = null
        private var smallIcon: Int? = null
        private var pendingIntent: PendingIntent? = null
        private var pendingIntentMode: Int = MODE_ACTIVITY
        fun setRemoteViews(remoteViews: RemoteViews) = apply { this.remoteViews = remoteViews }
        fun setPendingIntent(pendingIntent: PendingIntent) =
            apply { this.pendingIntent = pendingIntent }

        fun setPendingIntentMode(mode: Int) = apply { this.pendingIntentMode = mode }

        fun setCustomContentRemoteViews(remoteViews: RemoteViews) =
            apply { this.customContentRemoteViews = remoteViews }

        fun setSmallIcon(smallIcon: Int) = apply { this.smallIcon = smallIcon }
        /**
         * Inside apply, a bare pendingIntentMode resolves to the new config's own property. The
         * this@Builder qualifier is needed to copy the builder's value; without it the line would
         * assign the field to itself and leave 0.
         */
        fun build() =
            NotificationConfig(remoteViews, customContentRemoteViews, smallIcon, pendingIntent)
                .apply { pendingIntentMode = this@Builder.pendingIntentMode }
    }
}

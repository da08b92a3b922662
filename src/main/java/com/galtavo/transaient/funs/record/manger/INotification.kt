/*
 * Holds only constants for a custom notification: a request code, intent action strings, a channel
 * id, and the resource names of views and layouts. No code in this file reads them.
 */
package com.galtavo.transaient.funs.record.manger

interface INotification {

    companion object {
        const val REQUEST_CODE = 100 //请求码

        const val ACTION_STOP = "com.dangbe.csmusic.ACTION_STOP" //停止播放的Action
        const val ACTION_PAUSE = "com.dangbe.csmusic.ACTION_PAUSE" //暂停播放的Action

        const val ACTION_RESUME = "com.dangbe.csmusic.ACTION_RESUME" //回复播放的Action
        const val ACTION_INTENT_CLICK = "com.dangbe.csmusic.EXTRY_NOTIFICATION_TO_MAINACTIVITY"

        const val CHANNEL_ID = "com.dangbe.csmusic.MUSIC_CHANNEL_ID"


        //一般布局素材id
        const val ID_IMG_NOTIFY_ICON = "view_notify_play_icon"
        const val ID_IMG_NOTIFY_PAUSE = "view_notify_play_pause"
        const val ID_TXT_NOTIFY_STATE = "view_notify_play_state"
        const val ID_TXT_NOTIFY_TITLE = "view_notify_play_title"
        const val ID_TXT_NOTIFY_TIME = "view_notify_play_time"

        // 圆角布局素材id
        const val ID_BTN_PLAY_PLAY = "view_notify_play_play"
        const val ID_BTN_PLAY_PAUSE = "view_notify_play_pause"
        const val ID_BTN_STOP = "view_notify_play_stop"

        const val ID_IMG_NOTIFY_PLAY = "view_notify_play_play"
        const val ID_IMG_NOTIFY_STOP = "view_notify_play_stop"

        /**
         * Both layout constants give the same layout resource name.
         */
        const val LAYOUT_NOTIFY_PLAY = "view_recording_notification"
        const val LAYOUT_NOTIFY_BIG_PLAY = "view_recording_notification"
    }
}

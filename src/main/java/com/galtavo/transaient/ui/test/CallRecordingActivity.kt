/*
 * A test screen that stacks two throttled buttons vertically inside a status-bar toolbar and hands
 * their taps to RecordSoundClickListener with index 0 or 1. When a result comes back with request
 * code 100 and RESULT_OK, the returned data string is logged.
 */
package com.galtavo.transaient.ui.test

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import app.debug.logcat.RecordSoundClickListener
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseActivity
import com.galtavo.transaient.view.StatusBarToolbar

class CallRecordingActivity : BaseActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result code is ignored; a missing data string logs as empty
        // text.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            val msg = data?.dataString ?: ""
            Log.e("录音录音", msg)
        }
    }

    companion object {
        const val defaultIndex: Int = 0
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // The toolbar is the content root; the button menu is added into it only after both
        // buttons are in place.
        val toolbarLayout = StatusBarToolbar(this, null)
        toolbarLayout.applyStatusBarMode(defaultIndex)
        val globalMenu = LinearLayout(this)
        // Orientation 1 stacks the buttons vertically.
        globalMenu.orientation = 1
            val verticalAnchor = Button(this)
            verticalAnchor.text = "系统录音"
            val warningSafeListener =
                RecordSoundClickListener(this, 0)
            // The 200 ms throttle keeps a quick double tap from firing the listener twice.
            verticalAnchor.setThrottledClickListener(200L, warningSafeListener)
            globalMenu.addView(verticalAnchor)

        val verticalAnchor1 = Button(this)
        verticalAnchor1.text = "系统录音"
        // The label matches the first button; only the index passed to the listener tells the two
        // apart.
        val warningSafeListener1 = RecordSoundClickListener(
            this, 1
        )
        verticalAnchor1.setThrottledClickListener(200L, warningSafeListener1)
        globalMenu.addView(verticalAnchor1)
        toolbarLayout.addView(globalMenu)
        setContentView(toolbarLayout)
    }
}

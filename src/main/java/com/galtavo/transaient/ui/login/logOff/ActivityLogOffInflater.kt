/*
 * Inflates the log-off activity layout with no parent and wraps its root, cast to FrameLayout, in
 * ActivityLogOffBinding. The companion instance lets callers pass it as a plain (LayoutInflater)
 * -> binding function.
 */
package com.galtavo.transaient.ui.login.logOff

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityLogOffBinding

/**
 * 注销页面view绑定
 */
class ActivityLogOffInflater : (LayoutInflater) -> ActivityLogOffBinding {
    override fun invoke(inflater: LayoutInflater): ActivityLogOffBinding {
        val rootView : View? = inflater.inflate(R.layout.activity_log_off, null, false)
        rootView ?: throw NullPointerException("rootView")
        return ActivityLogOffBinding(rootView as FrameLayout)

    }

    companion object {
        @JvmField
        val activityLogOffInflater: (LayoutInflater) -> ActivityLogOffBinding = ActivityLogOffInflater()
    }

}

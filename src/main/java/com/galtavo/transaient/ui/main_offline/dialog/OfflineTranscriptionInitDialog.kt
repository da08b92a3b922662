/*
 * Inflates the offline transcription init layout and checks its required child views one at a time
 * in a nested chain, from the header container down to the seek bar. missingId always holds the ID
 * being checked. When a lookup returns null, control leaves the chain with that ID still set, and
 * its resource name goes into the thrown NullPointerException message.
 */
package com.galtavo.transaient.ui.main_offline.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.set.view.SetItemView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.SeekBarView

/**
 * 离线转写初始化弹窗。
 */
class OfflineTranscriptionInitDialog protected constructor() : BaseDialog(null, 0)  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_offline_transcription_init, null, false)
        // 依次校验布局中必需的子 View，缺失时抛出带资源名的异常。
        var missingId = R.id.dialog_language_header_container
        // Order matters: missingId is overwritten just before each lookup. For example, if
        // dilaog_language_help_ll is absent, the message names that view, not the header that was
        // checked earlier.
        if (ViewBindings.findChildViewById<DbLinerLayout>(view, missingId) != null) {
            // The cast throws ClassCastException if the layout root is not a DbFrameLayout.
            val root = view as DbFrameLayout
            missingId = R.id.dialog_offline_transcription_bg_v
            if (ViewBindings.findChildViewById<DbLinerLayout>(view, missingId) != null) {
                missingId = R.id.dialog_offline_transcription_btn
                if (ViewBindings.findChildViewById<DbTextView>(view, missingId) != null) {
                    missingId = R.id.dialog_offline_transcription_recycler
                    if (ViewBindings.findChildViewById<DbRecyclerView>(view, missingId) != null) {
                        missingId = R.id.dialog_offline_transcription_set_v
                        if (ViewBindings.findChildViewById<SetItemView>(view, missingId) != null) {
                            missingId = R.id.dilaog_language_help_ll
                            if (ViewBindings.findChildViewById<DbLinerLayout>(view, missingId) != null) {
                                missingId = R.id.icon_close_iv
                                if (ViewBindings.findChildViewById<ImageView>(view, missingId) != null) {
                                    missingId = R.id.layout_seek_bar_view
                                    val seekBarView = ViewBindings.findChildViewById<View>(view, missingId)
                                    if (seekBarView != null) {
                                        // The seek bar is looked up as a plain View and cast here,
                                        // so a different view type fails with ClassCastException.
                                        seekBarView as SeekBarView
                                        setContentView(root)
                                        applyFullColorBackground()
                                        throw NullPointerException()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the ID is not a known resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun dismiss() {
        super.dismiss()
        throw NullPointerException()
    }


}

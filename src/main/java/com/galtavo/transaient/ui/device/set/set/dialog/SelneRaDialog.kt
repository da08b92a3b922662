/*
 * Shows a small hint below a Bluetooth device view; a tap on its text, icon or root opens the help
 * page through the router with the dialog's url, then closes the hint. The companion keeps the
 * current hint in instance: show closes the previous one before showing a new one, and a shared
 * lifecycle observer closes it when the activity is destroyed. The layout is inflated, checked and
 * positioned against the anchor in onCreate.
 */
package com.galtavo.transaient.ui.device.set.set.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener
import app.insets.showView
import app.reflect.getStringRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R as BaseR
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.DialogSelneRaBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.device.set.set.view.BluetoothDeviceView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.skin.R as SkinR

class SelneRaDialog(context: Context, anchorView: BluetoothDeviceView, val title: String, val url: String?) : BaseDialog(context, BaseR.style.TransparentDialog) {

    val anchorView: View = anchorView

    lateinit var binding: DialogSelneRaBinding

    /**
     * Clears instance only if it still refers to this dialog, so closing an older hint cannot drop
     * the reference to a newer one.
     */
    override fun dismiss() {
        super.dismiss()
        if (instance == this) {
            instance = null
        }
    }

    /**
     * The page title sent is the fixed use_help string, not the dialog's title; url is forwarded
     * unchanged.
     */
    fun openHelpPage() {
        ServiceHub.getRouter().startLauncher(context, JumpConfig("transaient://com.dalsaria.earphone/html").apply {
            addParameter("url", url)
            addParameter("title", getStringRes(StringR.string.use_help))
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_device_hint, null, false)
        var viewId = R.id.hint
        val hint = ViewBindings.findChildViewById<LinearLayout>(root, viewId)
        if (hint != null) {
            viewId = R.id.icon
            val icon = ViewBindings.findChildViewById<ImageView>(root, viewId)
            if (icon != null) {
                viewId = R.id.text
                val text = ViewBindings.findChildViewById<DbTextView>(root, viewId)
                if (text != null) {
                    // The root is cast to FrameLayout, so the layout's top view must be one or the
                    // cast throws.
                    binding = DialogSelneRaBinding(root as FrameLayout, hint, icon, text)
                    setContentView(root)
                    rootView.setBackgroundColor(getColor(SkinR.color.transparent, null))

                    binding.text.text = title
                    // All three targets run the same steps; clearing instance before dismiss makes
                    // the check in dismiss a no-op.
                    binding.text.setThrottledClickListener(200L) {
                        openHelpPage()
                        instance = null
                        dismiss()
                    }
                    binding.icon.setThrottledClickListener(200L) {
                        openHelpPage()
                        instance = null
                        dismiss()
                    }
                    binding.root.setThrottledClickListener(200L) {
                        openHelpPage()
                        instance = null
                        dismiss()
                    }

                    val locations = IntArray(2)
                    anchorView.getLocationOnScreen(locations)
                    // Before layout the root's width is 0, so 182 pt converted to pixels is used
                    // instead.
                    val width = if (binding.root.width == 0) {
                        AdaptScreenUtils.pt2Px(182f)
                    } else {
                        binding.root.width
                    }
                    // Centers the hint under the anchor. Example: anchor left 300 px, anchor width
                    // 100 px, hint width 400 px gives x = 300 - (400 - 100) / 2 = 150, so both
                    // centers sit at 350.
                    val x = locations[0] - (width - anchorView.width) / 2
                    // The hint's top sits 10 pt, in pixels, below the anchor's bottom edge.
                    val y = locations[1] + anchorView.height + AdaptScreenUtils.pt2Px(10f)
                    binding.hint.layoutParams = (FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)).apply {
                        leftMargin = x
                        topMargin = y
                    }
                    binding.hint.showView()
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(viewId)))
    }

    companion object {
        var instance: SelneRaDialog? = null

        /**
         * Shows the hint under [anchorView], replacing the one shown before; it closes with the
         * activity.
         */
        @JvmStatic
        fun show(activity: Activity, anchorView: BluetoothDeviceView, title: String, url: String?) {
            // Closing the old hint first clears instance through dismiss, before the new dialog is
            // stored.
            instance?.dismiss()
            val dialog = SelneRaDialog(activity, anchorView, title, url)
            instance = dialog
            (activity as? LifecycleOwner)?.lifecycle?.addObserver(dismissObserver)
            dialog.show()
        }

        /**
         * One observer serves every activity passed to show: on destroy it closes the current hint
         * and unregisters itself from that lifecycle. An activity that is not a LifecycleOwner
         * gets no automatic close.
         */
        val dismissObserver = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                instance?.dismiss()
                instance = null
                owner.lifecycle.removeObserver(this)
            }
        }
    }
}

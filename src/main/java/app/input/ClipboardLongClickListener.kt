/*
 * Handles long presses in one of two ways, chosen by sourceId. With 0, the owner is treated as a
 * paste-capable text view: if the clipboard holds at least one item, a popup menu is inflated and
 * shown relative to it, and its click goes to ViewClickListener with code 10 and the popup. Any
 * other sourceId treats the owner as the earphone record download demo page. It then flips the
 * global file channel mode between its two values and reports the new mode by toast and log.
 */
package app.input

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.welnovel.ViewClickListener
import app.insets.showToast
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.login.view.PasteSupportDbView
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelMode
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy

/**
 * 剪贴板长按监听器
 *
 * 用于处理输入框的长按事件，显示粘贴选项菜单；
 * 在耳机录音下载演示页中长按则切换文件通道模式。
 *
 */
class ClipboardLongClickListener(private val owner: KeyEvent.Callback, private val sourceId: Int) : View.OnLongClickListener{

    override fun onLongClick(v: View): Boolean {
        when(sourceId){
            0 -> {
                // This cast throws ClassCastException if the owner is not a PasteSupportDbView;
                // after it, the smart cast lets the owner serve as the context and the anchor
                // view.
                owner as PasteSupportDbView
                val clipboard: ClipboardManager =
                    owner.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                if (clipboard.hasPrimaryClip()) {
                    val item = clipboard.primaryClip
                    if (item != null) {
                        if (item.itemCount > 0) {
                            val inflater = LayoutInflater.from(owner.context)
                            // The layout is inflated with a null parent, so its root layout params
                            // are ignored; the popup takes its size from the WRAP_CONTENT values
                            // passed below. The root must be a DbTextView for the next cast to
                            // succeed.
                            val contentView = inflater.inflate(R.layout.custom_popup_menu, null)
                                ?: throw NullPointerException("rootView")
                            val text = contentView as DbTextView
                            val popupWindow = PopupWindow(
                                contentView,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                            )
                            // Being focusable and outside-touchable with a background set lets a
                            // tap outside the popup dismiss it.
                            popupWindow.isFocusable = true
                            popupWindow.isOutsideTouchable = true
                            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
                            text.setOnClickListener(ViewClickListener(10, owner, popupWindow))

                            // 显示PopupWindow
                            popupWindow.showAsDropDown(
                                owner,
                                AdaptScreenUtils.pt2Px(16f),
                                -(AdaptScreenUtils.pt2Px(48f) + AdaptScreenUtils.pt2Px(24f))
                            )
                        }
                    }
                }
            }

            else -> {
                owner as EarphoneRecordDownloadDemoActivity
                val before = EarphoneRecordFileChannelPolicy.mode
                // This when has no else branch, so it must cover every mode, and each long press
                // toggles between the two.
                val next = when (before) {
                    EarphoneRecordFileChannelMode.HYBRID_BLE_CONTROL_SPP_CHUNK -> EarphoneRecordFileChannelMode.ALL_SPP
                    EarphoneRecordFileChannelMode.ALL_SPP -> EarphoneRecordFileChannelMode.HYBRID_BLE_CONTROL_SPP_CHUNK
                }
                EarphoneRecordFileChannelPolicy.mode = next
                showToast("通道模式: $next")
                owner.appendLog("channel switched -> ${EarphoneRecordFileChannelPolicy.mode}")
            }
        }


        // Returning true marks the long press as consumed in both branches, so no ordinary click
        // follows it.
        return true
    }

}

/*
 * Handles the copy and refresh buttons of the flash translate row. Click type 0 copies the
 * translated target text from the owner's adapter request. Any other type calls the owner's
 * onRefresh.
 */
package app.flash.operate

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ClipboardUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.flash_record.details.adapter.ElneZoDetailsAdapter
import app.insets.showToast
import app.reflect.CompatUtils

class CopyRefreshClickListener(
    val owner: FlashTranslateViewBinder,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            0 -> {
                // This cast only succeeds when the owner binder is registered with an
                // ElneZoDetailsAdapter.
                val adapter = owner.adapter as ElneZoDetailsAdapter
                val text = adapter.request?.noteInfo?.flashNoteInfoItemDetails?.targetText.orEmpty()
                // Missing or empty text is skipped, so nothing is copied and no toast appears.
                if (!TextUtils.isEmpty(text)) {
                    ClipboardUtils.copyText(text)
                    CompatUtils.getStringRes(R.string.copied_to_clipboard_4fb42e).showToast()
                }
            }
            else -> {
                owner.onRefresh()
            }
        }
    }
}

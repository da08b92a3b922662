/*
 * Opens the hotword operation dialog for a pressed word item. It snapshots the item view into a
 * bitmap and keeps the dialog's lifecycle observer registered on the hosting FragmentActivity. It
 * then replaces whatever dialog HotwordOperateDialog.instance holds with a new one built from the
 * word, its index, the snapshot and the list's item helper. Only one dialog is tracked at a time
 * through that shared field.
 */
package app.hotword

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galtavo.entity.word.WordBean
import com.galtavo.transaient.ui.words.view.FlexboxRecyclerView
import com.galtavo.transaient.ui.words.view.HotwordOperateDialog
import com.blankj.utilcode.util.ActivityUtils

class HotwordDialogLauncher(
    @JvmField val context: Context,
    @JvmField val recyclerView: FlexboxRecyclerView
) : (WordBean, View, Int) -> Unit {
    override fun invoke(
        bean: WordBean,
        view: View,
        index: Int
    ) {
        val defaultIndex = FlexboxRecyclerView.DEFAULT_INDEX
        val width = view.width
        val height = view.height
        // Snapshot of the pressed item, shown by the dialog
        var bitmap: Bitmap? = null
        // A view with no size yet would make createBitmap throw, so it gets a null snapshot
        // instead. Allocation or drawing failures are caught and also leave it null.
        if (width > 0 && height > 0) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                view.draw(canvas)
            } catch (e: Throwable) {
                bitmap = null
            }
        }
        HotwordOperateDialog.instance
        val addCallback = recyclerView.itemHelper
        // Removing before adding stops the observer from being registered twice on repeated
        // presses. A context that is not a FragmentActivity skips both steps.
        val activity = ActivityUtils.getActivityByContext(context)
        (if (activity is FragmentActivity) activity else null)?.lifecycle
            ?.removeObserver(HotwordOperateDialog.lifecycleObserver)
        val activity2 = ActivityUtils.getActivityByContext(context)
        (if (activity2 is FragmentActivity) activity2 else null)?.lifecycle
            ?.addObserver(HotwordOperateDialog.lifecycleObserver)

        // The old dialog is closed and the field cleared before the new one is stored.
        HotwordOperateDialog.instance?.dismiss()
        HotwordOperateDialog.instance = null
        val hotwordOperateDialog = HotwordOperateDialog(context, view, bitmap, bean, index, addCallback)
        HotwordOperateDialog.instance = hotwordOperateDialog
        hotwordOperateDialog.show()
    }
}

/*
 * Inflates the earphone storage activity layout and wraps its root and the named child views in an
 * ActivityEarphoneStorageBinding. Control runs top to bottom in invoke: inflate, look up each
 * child by id through requiredView, then pass the views by position to the binding constructor.
 * Any id missing from the layout stops inflation with a NullPointerException naming that resource.
 * The class holds no state, so the one instance in the companion object can be reused for every
 * inflation.
 */
package earphone.storage.state

import android.view.View
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.databinding.ActivityEarphoneStorageBinding

/**
 * Implementing Function1 lets this object be passed wherever a function from LayoutInflater to the
 * binding is expected.
 */
internal class EarphoneStorageBindingInflater : kotlin.jvm.functions.Function1<android.view.LayoutInflater, com.galtavo.transaient.databinding.ActivityEarphoneStorageBinding> {
  /**
   * Every call inflates a fresh view tree and returns a new binding; nothing is cached between
   * calls.
   */
  override fun invoke(inflater: android.view.LayoutInflater): ActivityEarphoneStorageBinding {
    // With a null parent and attachToRoot false, the returned view is the layout root itself,
    // detached, and the caller must add it to a window or parent.
    val root = inflater.inflate(com.galtavo.transaient.R.layout.activity_earphone_storage, null, false)
    // Lookups run in this order and the first missing id throws, so when several views are absent
    // the error names the earliest one in this list.
    val activityEarphoneStorageLeftCard: com.galtavo.transaient.ui.view.DbConstraintLayout =
        requiredView(root, com.galtavo.transaient.R.id.activity_earphone_storage_l)
    val emptyViewR: com.galtavo.transaient.ui.view.DbConstraintLayout =
        requiredView(root, com.galtavo.transaient.R.id.activity_earphone_storage_r)
    requiredView<com.galtavo.transaient.ui.view.DbLinerLayout>(root, com.galtavo.transaient.R.id.banner_downloading)
    val btnCancelDownload: com.galtavo.transaient.ui.view.DbFrameLayout =
        requiredView(root, com.galtavo.transaient.R.id.btn_cancel_download)
    val btnEditDelete: android.widget.LinearLayout =
        requiredView(root, com.galtavo.transaient.R.id.btn_edit_delete)
    val btnEditDownload: android.widget.LinearLayout =
        requiredView(root, com.galtavo.transaient.R.id.btn_edit_download)
    requiredView<android.widget.ImageView>(root, com.galtavo.transaient.R.id.iv_earphone_storage_cancel_download_close_icon)
    requiredView<android.widget.ImageView>(root, com.galtavo.transaient.R.id.iv_earphone_storage_downloading_warning_icon)
    val ivEditDelete: android.widget.ImageView =
        requiredView(root, com.galtavo.transaient.R.id.iv_edit_delete)
    val ivEditDownload: android.widget.ImageView =
        requiredView(root, com.galtavo.transaient.R.id.iv_edit_download)
    val layoutBottomDownload: android.widget.LinearLayout =
        requiredView(root, com.galtavo.transaient.R.id.layout_bottom_download)
    val layoutBottomEditActions: com.galtavo.transaient.ui.view.DbFrameLayout =
        requiredView(root, com.galtavo.transaient.R.id.layout_bottom_edit_actions)
    requiredView<android.widget.LinearLayout>(root, com.galtavo.transaient.R.id.layout_connected)
    val layoutEditTabs: com.galtavo.transaient.ui.view.DbLinerLayout =
        requiredView(root, com.galtavo.transaient.R.id.layout_edit_tabs)
    val layoutStorageCards: com.galtavo.transaient.ui.view.DbLinerLayout =
        requiredView(root, com.galtavo.transaient.R.id.layout_storage_cards)
    val progressCardLeft: android.widget.ProgressBar =
        requiredView(root, com.galtavo.transaient.R.id.progress_card_left)
    val progressCardRight: android.widget.ProgressBar =
        requiredView(root, com.galtavo.transaient.R.id.progress_card_right)
    val rvRecordings: com.galtavo.transaient.ui.view.DbRecyclerView =
        requiredView(root, com.galtavo.transaient.R.id.rv_recordings)
    val tabLeft: com.galtavo.transaient.ui.view.DbTextView =
        requiredView(root, com.galtavo.transaient.R.id.tab_left)
    val tabRight: com.galtavo.transaient.ui.view.DbTextView =
        requiredView(root, com.galtavo.transaient.R.id.tab_right)
    val toolbar: com.galtavo.transaient.view.TransaientToolbar =
        requiredView(root, com.galtavo.transaient.R.id.toolbar)
    val tvCardLeftTime: com.galtavo.transaient.ui.view.DbTextView =
        requiredView(root, com.galtavo.transaient.R.id.tv_card_left_time)
    val tvCardLeftTitle: com.galtavo.transaient.ui.view.DbTextView =
        requiredView(root, com.galtavo.transaient.R.id.tv_card_left_title)
    val tvCardRightTime: com.galtavo.transaient.ui.view.DbTextView =
        requiredView(root, com.galtavo.transaient.R.id.tv_card_right_time)
    val tvCardRightTitle: com.galtavo.transaient.ui.view.DbTextView =
        requiredView(root, com.galtavo.transaient.R.id.tv_card_right_title)
    val tvEditDelete: com.galtavo.transaient.ui.view.DbTextView =
        requiredView(root, com.galtavo.transaient.R.id.tv_edit_delete)
    val tvEditDownload: com.galtavo.transaient.ui.view.DbTextView =
        requiredView(root, com.galtavo.transaient.R.id.tv_edit_download)
    val tvToolbarRight: com.galtavo.transaient.ui.view.DbTextView =
        requiredView(root, com.galtavo.transaient.R.id.tv_toolbar_right)
    val tvToolbarTitle: com.galtavo.transaient.ui.view.DbTextView =
        requiredView(root, com.galtavo.transaient.R.id.tv_toolbar_title)
    // The root is cast to ConstraintLayout, so a layout whose top element is another type fails
    // here with ClassCastException. The arguments go by position and must match the binding
    // constructor's parameter order; swapping two views of the same type would still compile and
    // bind the wrong view.
    return ActivityEarphoneStorageBinding(
      root as androidx.constraintlayout.widget.ConstraintLayout, activityEarphoneStorageLeftCard,
      emptyViewR, btnCancelDownload, btnEditDelete, btnEditDownload,
      ivEditDelete, ivEditDownload, layoutBottomDownload, layoutBottomEditActions,
      layoutEditTabs, layoutStorageCards, progressCardLeft, progressCardRight,
      rvRecordings, tabLeft, tabRight, toolbar, tvCardLeftTime, tvCardLeftTitle, tvCardRightTime,
      tvCardRightTitle, tvEditDelete, tvEditDownload, tvToolbarRight, tvToolbarTitle,
    )
  }

  // Looks up a child view and fails with its resource name when the layout lacks it.
  private fun <T : View> requiredView(root: View, id: Int): T =
      ViewBindings.findChildViewById<T>(root, id)
          ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

  companion object {
    // JvmField exposes INFLATER to Java as a plain static field rather than through a getter on
    // Companion.
    @JvmField
    val INFLATER: EarphoneStorageBindingInflater = EarphoneStorageBindingInflater()
  }
}

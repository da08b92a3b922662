/*
 * Inflates the function management layout detached and checks nine child ids in a fixed order.
 * Each check fails fast. The binding is built only when all nine are found. It receives the root
 * plus the hidden recycler, hidden title, home recycler and save text view. The other views are
 * checked but not stored. A missing view ends in a NullPointerException naming the first id that
 * failed.
 */
package function.management

import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityFunctionManagementBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbNestedScrollView
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

class FunctionManagementBindingInflater :
    (LayoutInflater) -> ActivityFunctionManagementBinding {
  override fun invoke(inflater: LayoutInflater): ActivityFunctionManagementBinding {
    val rootView = inflater.inflate(R.layout.activity_function_management, null, false)
    // Holds the id checked last, so the error names the first missing view.
    var id = R.id.activity_function_management_content_layout
    if (ViewBindings.findChildViewById<DbLinerLayout>(rootView, id) != null) {
      id = R.id.activity_function_management_hidden_recycler
      val hiddenRecycler = ViewBindings.findChildViewById<DbRecyclerView>(rootView, id)
      if (hiddenRecycler != null) {
        id = R.id.activity_function_management_hidden_title
        val hiddenTitle = ViewBindings.findChildViewById<TextView>(rootView, id)
        if (hiddenTitle != null) {
          id = R.id.activity_function_management_home_recycler
          val homeRecycler = ViewBindings.findChildViewById<DbRecyclerView>(rootView, id)
          if (homeRecycler != null) {
            id = R.id.activity_function_management_home_title
            if (ViewBindings.findChildViewById<TextView>(rootView, id) != null) {
              // The root cast runs partway through the chain. A root that is not a DbLinerLayout
              // throws ClassCastException before the remaining ids are checked.
              val root = rootView as DbLinerLayout
              id = R.id.activity_function_management_scroll_view
              if (ViewBindings.findChildViewById<DbNestedScrollView>(rootView, id) != null) {
                id = R.id.activity_function_management_toolbar_headset
                if (ViewBindings.findChildViewById<TransaientToolbar>(rootView, id) != null) {
                  id = R.id.activity_function_management_tv_save
                  val saveView = ViewBindings.findChildViewById<DbTextView>(rootView, id)
                  if (saveView != null) {
                    id = R.id.activity_function_management_tv_title
                    if (ViewBindings.findChildViewById<DbTextView>(rootView, id) != null) {
                      // The arguments follow the binding constructor's parameter order, so
                      // swapping two recyclers of the same type would still compile.
                      return ActivityFunctionManagementBinding(
                          root, hiddenRecycler, hiddenTitle, homeRecycler, saveView)
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // The id reaching this point is the first one not found. For example, if the hidden title is
    // absent, the chain stops with id still set to activity_function_management_hidden_title.
    val resourceName: String = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  companion object {
    val INSTANCE: FunctionManagementBindingInflater = FunctionManagementBindingInflater()
  }
}

/*
 * Inflates the phonetic guide layout without attaching it to a parent, then requires the toolbar
 * and the title text view to exist. It returns a binding holding the root and the title. The
 * toolbar is checked but not passed to the binding. A missing view ends in a NullPointerException
 * that names the absent resource.
 */
package beginner.guide

import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityBegineerPhoneticBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.view.TransaientToolbar

class BeginnerPhoneticBindingInflater :
    (LayoutInflater) -> ActivityBegineerPhoneticBinding {
  override fun invoke(inflater: LayoutInflater): ActivityBegineerPhoneticBinding {
    val rootView = inflater.inflate(R.layout.activity_begineer_phonetic, null, false)
    // Holds the id checked last, so the error names the first missing view.
    var id = R.id.toolbar
    if (ViewBindings.findChildViewById<TransaientToolbar>(rootView, id) != null) {
      id = R.id.tv_title
      val titleView = ViewBindings.findChildViewById<TextView>(rootView, id)
      if (titleView != null) {
        // The root must be a DbLinerLayout, otherwise the cast throws ClassCastException.
        return ActivityBegineerPhoneticBinding(rootView as DbLinerLayout, titleView)
      }
    }
    // getResourceName yields a "package:type/entry" name, which makes the error message readable.
    val resourceName: String = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  companion object {
    val INSTANCE: BeginnerPhoneticBindingInflater = BeginnerPhoneticBindingInflater()
  }
}

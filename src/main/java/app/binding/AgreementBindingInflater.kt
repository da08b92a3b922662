/*
 * Inflates the agreement screen layout with no parent and binds its children. Each required child
 * is looked up in a fixed order, and the chain stops at the first one that is missing. The root is
 * cast to FrameLayout.
 */
package app.binding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityAgreementBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView

object AgreementBindingInflater : Function1<LayoutInflater, ActivityAgreementBinding> {
  override fun invoke(inflater: LayoutInflater): ActivityAgreementBinding {
    val view = inflater.inflate(R.layout.activity_agreement, null, false)
    // Id of the view being looked up; reported when that view is missing
    var missingId = R.id.activity_agreement_agree
    val agree = ViewBindings.findChildViewById<DbTextView>(view, missingId)
    if (agree != null) {
      missingId = R.id.activity_agreement_cancel
      val cancel = ViewBindings.findChildViewById<DbTextView>(view, missingId)
      if (cancel != null) {
        missingId = R.id.activity_agreement_content_tv
        val content = ViewBindings.findChildViewById<DbTextView>(view, missingId)
        if (content != null) {
          missingId = R.id.activity_agreement_ll
          // This LinearLayout only has to be present. It is not passed to the binding, so the
          // binding receives four child views.
          if (ViewBindings.findChildViewById<LinearLayout>(view, missingId) != null) {
            missingId = R.id.activity_agreement_panel
            val panel = ViewBindings.findChildViewById<DbLinerLayout>(view, missingId)
            if (panel != null) {
              return ActivityAgreementBinding(view as FrameLayout, agree, cancel, content, panel)
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. The resource name of missingId goes into the
    // exception message.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}

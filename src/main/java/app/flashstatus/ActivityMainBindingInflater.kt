/*
 * Inflates the main activity layout and builds its binding by looking up five required child views
 * in a fixed order. Each lookup runs only after the previous view was found, and missingId is
 * advanced before each one, so on the first failure it holds that view's id. The object is itself
 * a function from LayoutInflater to binding, so it can be passed wherever such a factory is
 * expected.
 */
package app.flashstatus

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityMainBinding
import com.galtavo.transaient.ui.flash_record.view.ElneZoHomeView
import com.galtavo.transaient.ui.main.view.BottomNavigationBar
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbPAGView
import io.alterac.blurkit.BlurLayout

object ActivityMainBindingInflater :
  (LayoutInflater) -> ActivityMainBinding {
  override fun invoke(p0: LayoutInflater): ActivityMainBinding {
    // Inflated with no parent and not attached, so the caller decides where the root goes.
    val root: View = p0.inflate(R.layout.activity_main, null, false)
    var missingId: Int = R.id.activity_main_bg
    val activityMainBg = ViewBindings.findChildViewById<DbPAGView>(root, missingId)
    if (activityMainBg != null) {
      missingId = R.id.bottom_blue
      val bottomBlue = ViewBindings.findChildViewById<BlurLayout>(root, missingId)
      if (bottomBlue != null) {
        missingId = R.id.bottom_navigation
        val bottomNavigation = ViewBindings.findChildViewById<BottomNavigationBar>(root, missingId)
        if (bottomNavigation != null) {
          missingId = R.id.flash_record
          val elneZo = ViewBindings.findChildViewById<ElneZoHomeView>(root, missingId)
          if (elneZo != null) {
            missingId = R.id.fragment_main
            val fragmentMain = ViewBindings.findChildViewById<FrameLayout>(root, missingId)
            if (fragmentMain != null) {
              // The root is cast to DbConstraintLayout, so a layout whose root is another type
              // throws ClassCastException here.
              return ActivityMainBinding(root as DbConstraintLayout, activityMainBg,
                  bottomBlue, bottomNavigation, elneZo, fragmentMain)
            }
          }
        }
      }
    }
    // missingId holds the id of the first view that was not found
    val resourceName = root.resources.getResourceName(missingId)
    // getResourceName gives the package:id/entry form, so a missing bottom_blue is reported as
    // something like ...:id/bottom_blue.
    throw NullPointerException("Missing required view with ID: $resourceName")
  }
}

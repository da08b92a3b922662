/*
 * Implements a one-argument function whose caseIndex picks one of four behaviours for
 * MainActivity. Case 0 selects the bottom tab that matches a HomeSwitchPageEvent, case 1 sets up a
 * DbView, case 2 adds or removes that view in fragmentMain, and every other index fades the bottom
 * navigation according to a FlashStatus. Case 2 hands a new case-1 instance to
 * ViewExtensions.addDbView, and case 1 stores the DbView it receives in activity.mView, which the
 * next case-2 call removes. A p1 of the wrong type for its case throws ClassCastException.
 */
package app.flashstatus

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.insets.ViewExtensions
import app.insets.setThrottledClickListener
import app.fenmelin.FlashStatus
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.main.MainActivity
import com.galtavo.transaient.ui.view.DbView
import kotlin.jvm.internal.Lambda

class MainScreenHandlerLambda(val activity: MainActivity, val caseIndex: Int)
  : Lambda<Unit>(1), (Any?) -> Unit {
  // Lambda's own toString renders a compiler lambda from its Kotlin metadata through kotlin-reflect (which the app
  // needs: com.bumptech.glide.c names its descriptors); this class's metadata is a class's, and that rendering throws.
  override fun toString(): String = "MainScreenHandlerLambda(caseIndex=$caseIndex)"

  override fun invoke(p1: Any?) {
    return when(caseIndex) {
        0 -> {
          p1 as com.galtavo.entity.event.HomeSwitchPageEvent
          activity.mLastHomeSwitchPageEvent = p1
          // The event tag "flash_note" maps to the tab tag "note", while any other tag is matched
          // against the tabs unchanged.
          val tagName: String = when (p1.tag) {
            "flash_note" -> {
              "note"
            }

            else -> {
              p1.tag
            }
          }

          val index: Int = activity.binding.bottomNavigation.data.indexOfFirst {
            tagName == it.tag
          }
          // -1 means no tab has that tag, so the event is still stored but the selection stays as
          // it was.
          if (index != -1) {
            val bottomNavigation = activity.binding.bottomNavigation
            // Re-selecting the tab that is already selected does nothing, so the select task is
            // not restarted.
            if (bottomNavigation.selectedIndex != index) {
              bottomNavigation.selectedIndex = index
              // Restart the pending tab selection with the new index
              val selectTask = bottomNavigation.selectTask
              // removeCallbacks cancels a run still queued on the view, so an older index cannot
              // be applied after this one.
              bottomNavigation.removeCallbacks(selectTask)
              selectTask.pendingIndex = index
              selectTask.run()
            }
          }
          return Unit
        }

        1 -> {
          val p1ApplicationScopeViewModel = p1 as DbView
          activity.mView = p1ApplicationScopeViewModel
          activity.mView?.setThrottledClickListener(200L) {
            activity.onCustomClick(it)
          }
          p1ApplicationScopeViewModel.id = R.id.anim_id
          // A top-to-bottom gradient (angle 270) from half to full #181818.
          p1ApplicationScopeViewModel.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#80181818"), Color.parseColor("#ff181818"), Color.parseColor("#ff181818"))
          )
          return Unit
        }

        2 -> {
          p1 as Boolean
          if (p1) {
            // The current mView is removed before a new one is added, so repeated true values do
            // not stack views in fragmentMain.
            activity.mView?.let { activity.binding.fragmentMain.removeView(it) }
            ViewExtensions.addDbView(activity.binding.fragmentMain, MainScreenHandlerLambda(activity, 1))
          } else {
            activity.mView?.let { activity.binding.fragmentMain.removeView(it) }
          }
          return Unit
        }

        else -> {
          // Any index other than 0, 1 or 2 lands here, so p1 must be a FlashStatus.
          p1 as FlashStatus
          when (p1) {
            FlashStatus.FLASH_STATUS_IN_DETAIL -> {
              // Only IN_DETAIL fades the bar in, and RECORDED_DETAIL and RECORDING fade it out
              // over 100 ms. Every other status leaves its alpha unchanged.
              activity.binding.bottomNavigation.animate().alpha(1.0f).setDuration(100).start()
            }

            FlashStatus.FLASH_STATUS_RECORDED_DETAIL -> {
              activity.binding.bottomNavigation.animate().alpha(0.0f).setDuration(100).start()
            }

            FlashStatus.FLASH_STATUS_RECORDING -> {
              activity.binding.bottomNavigation.animate().alpha(0.0f).setDuration(100).start()
            }

            else -> {

            }
          }
          return Unit
        }
    }
  }
}

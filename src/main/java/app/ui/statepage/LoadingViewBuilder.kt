/*
 * Builds the loading indicator as a function run on a layout. Any mode other than 0 sizes the
 * outer frame to a 128 pt square and hands a new mode-0 instance to addVerticalLinearLayout. Mode
 * 0 fills that vertical layout with a centered, repeating PAG animation and stores the view on the
 * shared LoadingLayout.
 */
package app.ui.statepage

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.insets.ViewExtensions.addVerticalLinearLayout
import app.insets.addVerticalLinearLayout
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.page.view.LoadingLayout
import com.galtavo.transaient.ui.view.DbPAGView

/**
 * Builds the loading view: mode 0 fills a vertical layout with the PAG animation,
 * any other mode sizes the frame layout and adds that vertical layout to it.
 */
class LoadingViewBuilder(
    private val loadingLayout: LoadingLayout,
    private val context: Context,
    private val mode: Int
) : Function1<Any, Unit> {
    override fun invoke(layout: Any) {
        when (mode) {
            0 -> {
                // Mode 0 expects a LinearLayout; any other receiver makes this cast throw
                // ClassCastException.
                val verticalLayout = layout as LinearLayout
                val pagView = DbPAGView(context, null)
                // 128 pt is converted to pixels once and used for both width and height, so the
                // animation is square.
                val pagSize = AdaptScreenUtils.pt2Px(128F)
                pagView.setLinearLayoutParams(
                    pagSize,
                    pagSize,
                    null
                )
                verticalLayout.gravity = Gravity.CENTER
                // The view is stored on loadingLayout first, and the next lines configure it
                // through that property, so the owner holds the same instance that gets added.
                loadingLayout.pagView = pagView

                loadingLayout.pagView.setRepeatCount(-1)
                loadingLayout.pagView.setPath("assets://pag/loading_bmp.pag")

                verticalLayout.addView(loadingLayout.pagView)
                verticalLayout.gravity = Gravity.CENTER
            }

            else -> {
                // Any mode other than 0 expects a FrameLayout and casts it.
                val frameLayout = layout as FrameLayout
                val frameSize = AdaptScreenUtils.pt2Px(128F)
                // The frame gets the same 128 pt square as the animation, with LoadingFrameParams
                // as the extra layout settings.
                frameLayout.setFrameLayoutParams(frameSize, frameSize, LoadingFrameParams)
                // The child layout is handed to a new builder in mode 0, so one class handles both
                // the frame and the content inside it.
                frameLayout.addVerticalLinearLayout(LoadingViewBuilder(loadingLayout, context, 0))
            }
        }
    }
}

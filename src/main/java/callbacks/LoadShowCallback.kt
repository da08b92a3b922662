/*
 * Adjusts the empty or error page that a load-state library shows, choosing the changes by the
 * kind fixed at construction and by the status class of the page. Each kind acts on only one
 * status class: ErrorLayoutState for kind 2, EmptyLayoutState for every other kind. Any other
 * status passes through untouched. Most branches cast targetView directly, so a view of another
 * type throws ClassCastException, while kind 3 checks the type and returns.
 */
package callbacks

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.elnezo.home.NoOpAction
import app.gamma.load.ShowCallback
import app.insets.hideView
import app.reflect.CompatUtils
import app.ui.click.EmptyLayoutState
import app.ui.click.ErrorLayoutState
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.talrefen.base.R

/**
 * Fills a screen's empty or error page for its kind: 0 chat history, 1 plain, 2 error without retry,
 * 3 no records, 4 orders, 5 no data, 6 search, any other the to-do list.
 */
class LoadShowCallback(private val kind: Int) : ShowCallback {

    /**
     * Status classes are compared by equality, so a subclass of a status class is not matched.
     */
    override fun showCallback(status: Class<*>, targetView: View) {
        when (kind) {
            0 -> {
                when (status) {
                    EmptyLayoutState::class.java -> {
                        val emptyLayout = targetView as EmptyLayout
                        // The subtitle is set to an empty string and the action to NoOpAction.
                        emptyLayout.setContent(
                            CompatUtils.getStringRes(com.galtavo.string.R.string.empty_no_chat_record),
                            "",
                            NoOpAction,
                            false
                        )

                        // 设置子布局的上内边距
                        val count = emptyLayout.getChildCount()
                        // Only direct LinearLayout children get the padding, and
                        // AdaptScreenUtils.pt2Px converts the 40 points into pixels for the
                        // current screen.
                        for (i in 0 until count) {
                            val view = emptyLayout.getChildAt(i)
                            if (view is LinearLayout) {
                                view.setPadding(0, AdaptScreenUtils.pt2Px(40f), 0, 0)
                            }
                        }
                    }
                }
            }

            // Kind 1 only swaps the icon and keeps the page's text.
            1 -> {
                when (status) {
                    EmptyLayoutState::class.java -> {
                        val emptyLayout = targetView as EmptyLayout
                        emptyLayout.setIconRes(R.drawable.icon_bg_empty)
                    }
                }
            }

            2 -> {
                when (status) {
                    ErrorLayoutState::class.java -> {
                        val errorLayout = targetView as ErrorLayout
                        // The top margin is zeroed only when the image sits in LinearLayout
                        // params, and reassigning the params makes the change take effect.
                        val imageLayoutParams = errorLayout.mImageView.layoutParams
                        var layoutParams: LinearLayout.LayoutParams? = null
                        if (imageLayoutParams is LinearLayout.LayoutParams) {
                            layoutParams = imageLayoutParams
                        }

                        if (layoutParams != null) {
                            layoutParams.topMargin = 0
                            errorLayout.mImageView.layoutParams = layoutParams
                        }

                        // 隐藏重试按钮
                        val errorBtn: TextView? = errorLayout.mErrorBtn
                        // mErrorBtn may be null, in which case nothing is hidden.
                        if (errorBtn != null) {
                            errorBtn.hideView()
                        }
                    }
                }
            }

            3 -> {
                when (status) {
                    EmptyLayoutState::class.java -> {
                        val emptyLayout = targetView
                        // Unlike the other branches, a view that is not an EmptyLayout is skipped
                        // rather than cast.
                        if (emptyLayout !is EmptyLayout) {
                            return
                        }

                        emptyLayout.setTitle(CompatUtils.getStringRes(com.galtavo.string.R.string.empty_no_record_content_title))
                        emptyLayout.setSubTitle(CompatUtils.getStringRes(com.galtavo.string.R.string.empty_no_record_content_subtitle))

                        // This uses the same icon as kind 1, drawn at 110 points converted to
                        // pixels.
                        emptyLayout.setIconWithSize(
                            R.drawable.icon_bg_empty,
                            AdaptScreenUtils.pt2Px(110f)
                        )
                    }
                }
            }

            4 -> {
                when (status) {
                    EmptyLayoutState::class.java -> {
                        val emptyLayout = targetView as EmptyLayout
                        // This sets the title through mTextView directly and clears the subtitle
                        // when that view exists.
                        emptyLayout.mTextView.setText(CompatUtils.getStringRes(com.galtavo.string.R.string.empty_no_buy_record))
                        val subTitleTv = emptyLayout.mSubTitleTv
                        subTitleTv?.setText("")
                        emptyLayout.setIconRes(R.drawable.icon_bg_empty_order)
                    }
                }
            }

            5 -> {
                when (status) {
                    EmptyLayoutState::class.java -> {
                        val emptyLayout = targetView as EmptyLayout
                        emptyLayout.setContent(
                            CompatUtils.getStringRes(com.galtavo.string.R.string.empty_no_data),
                            "",
                            NoOpAction,
                            false
                        )

                        // 调整首个子视图的上外边距
                        val emptyView = emptyLayout.getChildAt(0) as ViewGroup
                        // The margin goes on the first grandchild, the first child inside the
                        // layout's first child.
                        val firstChild = emptyView.getChildAt(0)
                        var marginParams: ViewGroup.MarginLayoutParams? = null
                        if (firstChild.getLayoutParams() is ViewGroup.MarginLayoutParams) {
                            marginParams = firstChild.getLayoutParams() as ViewGroup.MarginLayoutParams
                        }

                        if (marginParams != null) {
                            // The params object is changed in place, with 80 points converted to
                            // pixels.
                            marginParams.topMargin = AdaptScreenUtils.pt2Px(80f)
                        }
                    }
                }
            }

            6 ->
                when (status) {
                    EmptyLayoutState::class.java -> {
                        val emptyLayout = targetView as EmptyLayout
                        // The search kind sets the icon, title and subtitle one by one instead of
                        // through setContent.
                        emptyLayout.setIconRes(R.drawable.icon_bg_empty_search)

                        emptyLayout.setTitle(CompatUtils.getStringRes(com.galtavo.string.R.string.no_content_found_4112f5))
                        emptyLayout.setSubTitle(
                            CompatUtils.getStringRes(com.galtavo.string.R.string.search_change_keyword_and_try)
                        )
                    }
                }

            else -> when (status) {
                // Reached for every kind other than 0 to 6, including negative ones; this is the
                // only setContent call that gets a non-empty subtitle.
                EmptyLayoutState::class.java -> {
                    val emptyLayout = targetView as EmptyLayout
                    emptyLayout.setContent(
                        CompatUtils.getStringRes(com.galtavo.string.R.string.empty_no_todo_list_title),
                        CompatUtils.getStringRes(com.galtavo.string.R.string.empty_no_todo_list_subtitle),
                        NoOpAction,
                        false
                    )
                }
            }
        }
    }
}

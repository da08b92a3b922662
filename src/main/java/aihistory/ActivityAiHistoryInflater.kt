/*
 * Inflates the AI history layout with no parent and builds an ActivityAiHistoryBinding from nine
 * required child views. Each lookup is nested inside the one before it, so a lookup runs only
 * after the earlier ones have succeeded. __viewId always holds the id being searched. If any
 * lookup returns null, control falls out of the nest and the exception names that id.
 */
package aihistory

import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityAiHistoryBinding
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryBottomView
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryRecyclerView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.shadow.ShadowLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.alterac.blurkit.BlurLayout
import io.alterac.smart.PagRefreshHeader

object ActivityAiHistoryInflater : (LayoutInflater) -> ActivityAiHistoryBinding {

    override fun invoke(p1: LayoutInflater): ActivityAiHistoryBinding {
        // A null parent with attachToRoot false returns the detached root view, and the caller
        // must attach it, for example as the activity content.
        val root = p1.inflate(R.layout.activity_ai_history, null, false)
        // __viewId is reassigned before every lookup, so after a failure it still points at the
        // first missing view.
        var __viewId = R.id.activity_ai_history_edit_tv
        ViewBindings.findChildViewById<DbTextView>(root, __viewId)?.let { editTv ->

            __viewId = R.id.activity_ai_history_rv
            ViewBindings.findChildViewById<AiHistoryRecyclerView>(root, __viewId)?.let { recyclerView ->

                __viewId = R.id.bottom_blue
                ViewBindings.findChildViewById<BlurLayout>(root, __viewId)?.let { bottomBlur ->

                    __viewId = R.id.bottom_fl
                    ViewBindings.findChildViewById<DbLinerLayout>(root, __viewId)?.let { bottomFl ->

                        __viewId = R.id.bottom_fl2
                        ViewBindings.findChildViewById<ShadowLayout>(root, __viewId)?.let { bottomShadow ->

                            __viewId = R.id.bottom_navigation
                            ViewBindings.findChildViewById<AiHistoryBottomView>(root, __viewId)?.let { bottomNavigation ->

                                __viewId = R.id.classicsfooter
                                ViewBindings.findChildViewById<ClassicsFooter>(root, __viewId)?.let { footer ->

                                    __viewId = R.id.classicsheader
                                    ViewBindings.findChildViewById<PagRefreshHeader>(root, __viewId)?.let { header ->

                                        __viewId = R.id.smartRefreshlayout
                                        // The binding is built only when all nine children exist.
                                        // The arguments follow the binding constructor's order,
                                        // not the lookup order. The root cast throws
                                        // ClassCastException if the layout root is not a
                                        // DbLinerLayout.
                                        ViewBindings.findChildViewById<SmartRefreshLayout>(root, __viewId)?.let { refreshLayout ->
                                            return ActivityAiHistoryBinding(
                                                root as DbLinerLayout, editTv, refreshLayout, header, recyclerView,
                                                footer, bottomBlur, bottomShadow, bottomFl, bottomNavigation
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only on a failed lookup. For example, if bottom_fl is absent, __viewId still
        // equals R.id.bottom_fl and getResourceName turns it into its full resource name.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(__viewId)))
    }

}

/*
 * Inflates the guide screen layout and builds its view binding by hand, requiring each listed
 * child view to exist. Lookups run in a fixed order, each nested inside the previous success. The
 * shared id variable always holds the id being searched, so the first missing view stops the chain
 * and its id names the error. Only after every lookup succeeds is ActivitySelvevioGuideBinding
 * built, from the root and a subset of the found views.
 */
package app.selvevio

import android.view.LayoutInflater
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivitySelvevioGuideBinding
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

object SelvevioGuideBindingFactory : (LayoutInflater) -> ActivitySelvevioGuideBinding {
    override fun invoke(inflater: LayoutInflater): ActivitySelvevioGuideBinding {
        // With no parent and attachToRoot false, the root is inflated detached and without
        // parent-derived layout params, so whoever uses the binding must attach it.
        val inflate = inflater.inflate(R.layout.activity_selvevio_guide, null, false)

        // 当前查找的视图 ID，缺失时用于报错
        var id = R.id.selvevio_guide_account_btn
        // The first lookup relies on the id's initial value, so a missing account button is
        // reported without any reassignment.
        val selvevio_guide_account_btn =
            ViewBindings.findChildViewById<DbLinerLayout>(inflate, id)
        if (selvevio_guide_account_btn != null) {
            // Each step reassigns id right before its lookup. Moving a lookup without its
            // assignment would make a failure report the wrong view.
            id = R.id.selvevio_guide_account_btn_text
            val selvevio_guide_account_btn_text =
                ViewBindings.findChildViewById<DbTextView>(inflate, id)
            if (selvevio_guide_account_btn_text != null) {
                id = R.id.selvevio_guide_bottom_bar
                val selvevio_guide_bottom_bar =
                    ViewBindings.findChildViewById<DbLinerLayout>(inflate, id)
                // Only presence is checked: a view with this id anywhere below the root satisfies
                // the lookup, wherever it sits in the layout.
                if (selvevio_guide_bottom_bar != null) {
                    id = R.id.selvevio_guide_main_title
                    val selvevio_guide_main_title =
                        ViewBindings.findChildViewById<DbTextView>(inflate, id)
                    if (selvevio_guide_main_title != null) {
                        id = R.id.selvevio_guide_nav_title
                        val selvevio_guide_nav_title =
                            ViewBindings.findChildViewById<DbTextView>(inflate, id)
                        if (selvevio_guide_nav_title != null) {
                            id = R.id.selvevio_guide_primary_btn
                            val selvevio_guide_primary_btn =
                                ViewBindings.findChildViewById<DbLinerLayout>(inflate, id)
                            if (selvevio_guide_primary_btn != null) {
                                id = R.id.selvevio_guide_primary_btn_icon
                                val selvevio_guide_primary_btn_icon =
                                    ViewBindings.findChildViewById<DbImageView>(inflate, id)
                                if (selvevio_guide_primary_btn_icon != null) {
                                    id = R.id.selvevio_guide_primary_btn_text
                                    val selvevio_guide_primary_btn_text =
                                        ViewBindings.findChildViewById<DbTextView>(inflate, id)
                                    if (selvevio_guide_primary_btn_text != null) {
                                        // To add another required view, insert one more id
                                        // assignment, lookup and null check at the matching depth,
                                        // and close one more brace before the throw.
                                        id = R.id.selvevio_guide_scroll
                                        val selvevio_guide_scroll =
                                            ViewBindings.findChildViewById<NestedScrollView>(inflate, id)
                                        if (selvevio_guide_scroll != null) {
                                            id = R.id.selvevio_guide_toolbar
                                            val selvevio_guide_toolbar =
                                                ViewBindings.findChildViewById<TransaientToolbar>(inflate, id)
                                            if (selvevio_guide_toolbar != null) {
                                                // The step views for steps 1 to 3 are checked in the
                                                // order written here. A layout missing several of
                                                // them reports only the first, e.g. step1_desc when
                                                // both step1_desc and step3_label are absent.
                                                id = R.id.selvevio_step1_banner
                                                val selvevio_step1_banner =
                                                    ViewBindings.findChildViewById<DbImageView>(inflate, id)
                                                if (selvevio_step1_banner != null) {
                                                    id = R.id.selvevio_step1_desc
                                                    val selvevio_step1_desc =
                                                        ViewBindings.findChildViewById<DbTextView>(inflate, id)
                                                    if (selvevio_step1_desc != null) {
                                                        id = R.id.selvevio_step1_label
                                                        val selvevio_step1_label =
                                                            ViewBindings.findChildViewById<DbTextView>(inflate, id)
                                                        if (selvevio_step1_label != null) {
                                                            id = R.id.selvevio_step2_desc
                                                            val selvevio_step2_desc =
                                                                ViewBindings.findChildViewById<DbTextView>(inflate, id)
                                                            if (selvevio_step2_desc != null) {
                                                                // The step 2 illustration is one of the views passed
                                                                // to the binding, so it stays required even if the
                                                                // layout changes.
                                                                id = R.id.selvevio_step2_illustration
                                                                val selvevio_step2_illustration =
                                                                    ViewBindings.findChildViewById<DbImageView>(
                                                                        inflate, id
                                                                    )
                                                                if (selvevio_step2_illustration != null) {
                                                                    id = R.id.selvevio_step2_label
                                                                    val selvevio_step2_label =
                                                                        ViewBindings.findChildViewById<DbTextView>(inflate, id)
                                                                    if (selvevio_step2_label != null) {
                                                                        id = R.id.selvevio_step3_desc
                                                                        val selvevio_step3_desc =
                                                                            ViewBindings.findChildViewById<DbTextView>(inflate, id)
                                                                        if (selvevio_step3_desc != null) {
                                                                            id = R.id.selvevio_step3_label
                                                                            val selvevio_step3_label =
                                                                                ViewBindings.findChildViewById<DbTextView>(
                                                                                    inflate, id
                                                                                )
                                                                            // Innermost check: reaching it means all eighteen
                                                                            // lookups returned non-null.
                                                                            if (selvevio_step3_label != null) {
                                                                                // Arguments are positional, so they must follow the
                                                                                // binding constructor's parameter order. The root
                                                                                // cast throws ClassCastException, not the
                                                                                // NullPointerException below, when the layout's root
                                                                                // is another type.
                                                                                return ActivitySelvevioGuideBinding(
                                                                                    inflate as DbConstraintLayout,
                                                                                    selvevio_guide_account_btn,
                                                                                    selvevio_guide_primary_btn,
                                                                                    selvevio_guide_primary_btn_text,
                                                                                    selvevio_step1_banner,
                                                                                    selvevio_step2_desc,
                                                                                    selvevio_step2_illustration,
                                                                                    selvevio_step3_desc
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // This is reached only when some lookup returned null. For example, if
        // selvevio_guide_main_title is absent, the message ends with that view's full resource name
        // in "package:id/name" form.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                inflate.resources.getResourceName(id)
            )
        )

    }
}

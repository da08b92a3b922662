/*
 * Creates view bindings for three row layouts, chosen by the kind given to the constructor: 0 for
 * the fast-operate layout, 1 for the next-item layout and any other value for the translate
 * layout. Each branch inflates its layout without attaching it, looks up the required children by
 * id and builds the generated binding class from them. If a child is missing, it throws a
 * NullPointerException that names that id. The companion object keeps one shared factory per kind,
 * so binders can pass it as a plain function.
 */
package app.flash.operate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutFastOperateItemViewBinding
import com.galtavo.transaient.databinding.LayoutFlashNextItemViewBinding
import com.galtavo.transaient.databinding.LayoutFlashTranslateItemViewBinding
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView

/**
 * kind is only read in invoke; every value other than 0 and 1 falls through to the translate
 * layout.
 */
class FlashItemBindingFactory(val kind: Int) :
    Function2<LayoutInflater, ViewGroup, ViewBinding> {

    override fun invoke(inflater: LayoutInflater, group: ViewGroup): ViewBinding {
        when (kind) {
            0 -> {
                // false keeps the view detached; the group only supplies layout parameters.
                val view = inflater.inflate(R.layout.layout_fast_operate_item_view, group, false)
                // Tracks the id of the view currently looked up, for the error message
                var missingId = R.id.layout_fast_operate_item_view_2
                // The lookups are nested so that missingId holds the first id that fails; if _2 is
                // found but _3 is not, the message names _3.
                val layout1 = ViewBindings.findChildViewById<DbLinerLayout>(view, missingId)
                if (layout1 != null) {
                    missingId = R.id.layout_fast_operate_item_view_3
                    val layout2 = ViewBindings.findChildViewById<DbLinerLayout>(view, missingId)
                    if (layout2 != null) {
                        missingId = R.id.layout_fast_operate_item_view_l1
                        val layout3 = ViewBindings.findChildViewById<DbLinerLayout>(view, missingId)
                        if (layout3 != null) {
                            // The root is cast to DbLinerLayout, so a layout whose root is another
                            // type fails here with a ClassCastException.
                            return LayoutFastOperateItemViewBinding(
                                view as DbLinerLayout,
                                layout1,
                                layout2,
                                layout3
                            )
                        }
                    }
                }
                // Reached only when a lookup returned null; getResourceName turns the id into its
                // full resource name for the message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            1 -> {
                val view = inflater.inflate(R.layout.layout_flash_next_item_view, group, false)
                // There is a single required child, so the id never changes.
                val missingId = R.id.layout_flash_next_item_view_ll
                val layout1 = ViewBindings.findChildViewById<DbLinerLayout>(view, missingId)
                if (layout1 == null) {
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                return LayoutFlashNextItemViewBinding(view as DbLinerLayout, layout1)
            }
            else -> {
                val view = inflater.inflate(R.layout.layout_flash_translate_item_view, group, false)
                // Same nested pattern as kind 0: copy, then refresh, then text, with missingId
                // naming the first one absent.
                var missingId = R.id.layout_flash_translate_item_view_copy
                val copyView = ViewBindings.findChildViewById<DbImageView>(view, missingId)
                if (copyView != null) {
                    missingId = R.id.layout_flash_translate_item_view_refresh
                    val refreshView = ViewBindings.findChildViewById<DbImageView>(view, missingId)
                    if (refreshView != null) {
                        missingId = R.id.layout_flash_translate_item_view_tv
                        val textView = ViewBindings.findChildViewById<DbTextView>(view, missingId)
                        if (textView != null) {
                            return LayoutFlashTranslateItemViewBinding(
                                view as DbLinerLayout,
                                copyView,
                                refreshView,
                                textView
                            )
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
    }

    companion object {
        @JvmField
        val FAST_OPERATE_BINDING: Function2<LayoutInflater, ViewGroup, ViewBinding> =
            FlashItemBindingFactory(0)

        @JvmField
        val FLASH_NEXT_BINDING: Function2<LayoutInflater, ViewGroup, ViewBinding> =
            FlashItemBindingFactory(1)

        /**
         * 2 lands in the else branch of invoke.
         */
        @JvmField
        val FLASH_TRANSLATE_BINDING: Function2<LayoutInflater, ViewGroup, ViewBinding> =
            FlashItemBindingFactory(2)
    }
}

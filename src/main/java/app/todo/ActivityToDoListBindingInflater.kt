/*
 * Inflates the to-do list layout and builds its binding by looking up each required child view by
 * id, in a fixed order. The mutable `id` always holds the id being searched. When a lookup returns
 * null, the labelled `run` block is left early, and that id is then used to name the missing view
 * in the thrown exception. The binding is returned from inside the block only when all eleven
 * lookups succeed.
 */
package app.todo

import android.view.LayoutInflater
import android.widget.ImageView

import androidx.viewbinding.ViewBindings

import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityToDoListBinding
import com.galtavo.transaient.ui.toDo.view.ToDoRecyclerView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.alterac.smart.PagRefreshHeader

/**
 * Inflates [ActivityToDoListBinding] and fails with the resource name of the first
 * required child view that is missing.
 */
object ActivityToDoListBindingInflater : (LayoutInflater) -> ActivityToDoListBinding {
    override fun invoke(inflater: LayoutInflater): ActivityToDoListBinding {
        // The layout is inflated with a null root and attachToRoot false, so the returned view has
        // no parent yet.
        val view = inflater.inflate(R.layout.activity_to_do_list, null, false)
        // `id` is set before each lookup so that after a failed lookup it still names the view
        // that was missing.
        var id = R.id.activity_to_do_list_del_iv
        // `return@missing` leaves only this block, not `invoke`. Control falls past the block only
        // when some lookup returned null.
        run missing@{
            val delIv = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@missing
            id = R.id.activity_to_do_list_del_ll
            val delLl = ViewBindings.findChildViewById<DbFrameLayout>(view, id) ?: return@missing
            id = R.id.activity_to_do_list_del_tv
            val delTv = ViewBindings.findChildViewById<DbTextView>(view, id) ?: return@missing
            id = R.id.activity_to_do_list_del_v
            val delV = ViewBindings.findChildViewById<DbLinerLayout>(view, id) ?: return@missing
            id = R.id.activity_to_do_list_edit_tv
            val editTv = ViewBindings.findChildViewById<DbTextView>(view, id) ?: return@missing
            id = R.id.activity_to_do_list_rv
            val rv = ViewBindings.findChildViewById<ToDoRecyclerView>(view, id) ?: return@missing
            id = R.id.activity_to_do_list_sl
            val sl = ViewBindings.findChildViewById<SmartRefreshLayout>(view, id) ?: return@missing
            id = R.id.activity_to_do_list_title_tv
            val titleTv = ViewBindings.findChildViewById<DbTextView>(view, id) ?: return@missing
            id = R.id.activity_to_do_list_toolbar
            val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(view, id) ?: return@missing
            // Footer and header are only checked for presence.
            id = R.id.classicsfooter
            ViewBindings.findChildViewById<ClassicsFooter>(view, id) ?: return@missing
            id = R.id.classicsheader
            ViewBindings.findChildViewById<PagRefreshHeader>(view, id) ?: return@missing
            // This non-local return is the only successful exit. The root is cast to
            // DbFrameLayout, so a layout with any other root type fails with ClassCastException
            // rather than the missing-view error.
            return ActivityToDoListBinding(
                view as DbFrameLayout,
                delIv,
                delLl,
                delTv,
                delV,
                editTv,
                rv,
                sl,
                titleTv,
                toolbar
            )
        }
        // This is reached only after an early exit. For example, if the rv lookup fails, `id`
        // equals activity_to_do_list_rv and its full resource name goes into the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}

package todo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutTodoItemBinding
import com.galtavo.transaient.ui.toDo.view.SwipeableItemView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView

class ToDoItemBindingFactory : Function2<LayoutInflater, ViewGroup, ViewBinding> {

    companion object {
        /**
         * The factory holds no state, so one instance serves every holder.
         */
        val instance = ToDoItemBindingFactory()
    }

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        // attachToRoot is false, so the view is not added to parent here.
        val view = inflater.inflate(R.layout.layout_todo_item, parent, false)
        // i always holds the id being checked. If, say, the time view is missing, i is
        // layout_todo_item_time when the loop falls through, and the exception names that id.
        var i = R.id.layout_todo_item_del
        val itemDel = ViewBindings.findChildViewById<DbImageView>(view, i)
        if (itemDel != null) {
            i = R.id.layout_todo_item_line
            val itemLine = ViewBindings.findChildViewById<View>(view, i)
            if (itemLine != null) {
                i = R.id.layout_todo_item_line_ll
                // This view is required to exist but is not kept in the binding.
                if (ViewBindings.findChildViewById<LinearLayout>(view, i) != null) {
                    i = R.id.layout_todo_item_time
                    val itemTime = ViewBindings.findChildViewById<DbTextView>(view, i)
                    if (itemTime != null) {
                        i = R.id.layout_todo_item_title
                        val itemTitle = ViewBindings.findChildViewById<DbTextView>(view, i)
                        if (itemTitle != null) {
                            // The root is cast to SwipeableItemView, so the layout's root must be
                            // that type or this throws ClassCastException.
                            return LayoutTodoItemBinding(
                                view as SwipeableItemView,
                                itemDel,
                                itemLine,
                                itemTime,
                                itemTitle
                            )
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and the message names the resource of
        // the last id tried.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(i)
            )
        )
    }
}

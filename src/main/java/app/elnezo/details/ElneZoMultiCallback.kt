/*
 * Packs several unrelated callbacks into one class, with type selecting both what processor holds
 * and which branch runs. As an RxJava Function, types 0 to 7 spread an argument array into a
 * fixed-arity combiner, type 8 casts through a Class, type 9 sorts a list with a Comparator, and
 * higher types wrap the value for an array combiner. As a ViewInitCallback, onInit uses type to
 * set up the edit page, the search empty views or the cloud space view. The same type value has
 * different meanings in the two entry points, and processor must match the branch it reaches.
 */
package app.elnezo.details

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.loadstate.SearchEmptyState
import app.gamma.load.ViewInitCallback
import app.reflect.CompatUtils
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoEditStatusBArToolbar
import com.galtavo.transaient.ui.main.my.view.CloudSpaceView
import com.galtavo.transaient.ui.note.view.NoteTextView
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.galtavo.transaient.ui.search.SearchActivity
import com.galtavo.transaient.ui.view.DbTextView
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.functions.Function5
import io.reactivex.functions.Function6
import io.reactivex.functions.Function7
import io.reactivex.functions.Function8
import io.reactivex.functions.Function9
import io.reactivex.internal.functions.ObjectHelper
import java.util.Collections
import java.util.Comparator

class ElneZoMultiCallback(
    private val processor: Any?,
    private val type: Int
) : ViewInitCallback,
    Function<Any, Any> {

    // Adapts an argument array to a function of the matching arity (types 0..7 take 2..9 arguments).
    fun dispatchArgs(args: Array<Any>): Any {
        // Type 0 is the two-argument case, handled apart because BiFunction is a separate
        // interface from the numbered FunctionN types.
        if (type == 0) {
            if (args.size != 2) {
                throw IllegalArgumentException("Array of size 2 expected but got ${args.size}")
            }
            val callback = this.processor as BiFunction<Any, Any, Any>
            return callback.apply(args[0], args[1])
        }
        val i = type
        // Arity follows type: types 1 to 6 expect type + 2 arguments and anything else expects 9.
        // So type 4 needs an array of 6 that goes to a Function6, and type 7 needs 9 for a
        // Function9.
        val expectedSize = if (i in 1..6) i + 2 else 9
        if (args.size != expectedSize) {
            throw IllegalArgumentException("Array of size $expectedSize expected but got ${args.size}")
        }
        // The size check above guarantees that every index read here exists; an array of the wrong
        // size never reaches the cast.
        val func = when (this.type) {
            1 -> (this.processor as Function3<Any, Any, Any, Any>).apply(
                args[0],
                args[1],
                args[2]
            )
            2 -> (this.processor as Function4<Any, Any, Any, Any, Any>).apply(
                args[0],
                args[1],
                args[2],
                args[3]
            )
            3 -> (this.processor as Function5<Any, Any, Any, Any, Any, Any>).apply(
                args[0],
                args[1],
                args[2],
                args[3],
                args[4]
            )
            4 -> (this.processor as Function6<Any, Any, Any, Any, Any, Any, Any>).apply(
                args[0],
                args[1],
                args[2],
                args[3],
                args[4],
                args[5]
            )
            5 -> (this.processor as Function7<Any, Any, Any, Any, Any, Any, Any, Any>).apply(
                args[0],
                args[1],
                args[2],
                args[3],
                args[4],
                args[5],
                args[6]
            )
            6 -> (this.processor as Function8<Any, Any, Any, Any, Any, Any, Any, Any, Any>).apply(
                args[0],
                args[1],
                args[2],
                args[3],
                args[4],
                args[5],
                args[6],
                args[7]
            )
            else -> (this.processor as Function9<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any>).apply(
                args[0],
                args[1],
                args[2],
                args[3],
                args[4],
                args[5],
                args[6],
                args[7],
                args[8]
            )
        }
        return func
    }

    /**
     * Only types 0 to 7 reach dispatchArgs, so from this entry point the Function9 branch is taken
     * by type 7 alone.
     */
    override fun apply(value: Any): Any {
        return when (type) {
            in 0..7 -> dispatchArgs(value as Array<Any>)
            // Class.cast returns the same object typed as the class, and throws ClassCastException
            // when value is not an instance of it.
            8 -> (this.processor as Class<Any>).cast(value)
            9 -> {
                val list = value as MutableList<Any>
                // Sorts the given list in place and returns that same list object rather than a
                // new one, so the list must be mutable.
                Collections.sort(list, this.processor as Comparator<Any>)
                list
            }
            else -> {
                // The single value is wrapped into a one-element array because the combiner takes
                // an array. A null result is rejected with a NullPointerException carrying the
                // combiner message.
                val res = (this.processor as Function<Array<Any>, Any>).apply(arrayOf<Any>(value))
                ObjectHelper.requireNonNull(res, "The combiner returned a null value")
                res
            }
        }
    }

    override fun onInit(context: Context?, view: View?) {
        // Empty-string fallback used wherever the source text or message is null.
        val viewValue = ""
        when (type) {
            0 -> {
                val noteTextView = view!!.findViewById<NoteTextView>(R.id.layout_flash_record_edit_page_callback_tv)!!
                val toolbar = view.findViewById<ElneZoEditStatusBArToolbar>(R.id.edit_status_bar_toolbar)!!
                val elneZoDetailsActivity = this.processor as ElneZoDetailsActivity
                // Both toolbar buttons run the same save action, bound to this text view and
                // activity: mode 0 for cancel and mode 1 for confirm.
                toolbar.cancelCallback = ElneZoSaveAction(noteTextView, elneZoDetailsActivity, 0)
                toolbar.sureCallback = ElneZoSaveAction(noteTextView, elneZoDetailsActivity, 1)
                val noteInfo = elneZoDetailsActivity.mElneZoRequest.noteInfo
                val flashNoteInfoItemDetails = noteInfo?.flashNoteInfoItemDetails
                val text = flashNoteInfoItemDetails?.text
                noteTextView.setEditText(text ?: viewValue)
                noteTextView.requestFocus()
                val text2 = noteTextView.getText()
                // After loading the note text and taking focus, the cursor moves to the end of the
                // text; an empty or null text puts it at 0.
                noteTextView.setSelection(text2?.length ?: 0)
            }
            1 -> {
                val searchEmptyState = this.processor as SearchEmptyState
                val message = searchEmptyState.message
                // The title is left unchanged when the message is null or empty, or when the view
                // is not an EmptyLayout.
                if (!message.isNullOrEmpty()) {
                    (view as? EmptyLayout)?.setTitle(searchEmptyState.message ?: viewValue)
                }
            }
            2 -> {
                val searchActivity = this.processor as SearchActivity
                // shouldSearch is consumed once. The first init shows the locate-every-moment hint
                // and clears the flag; every later init shows the change-keyword hint until
                // something sets the flag again.
                if (searchActivity.shouldSearch) {
                    searchActivity.shouldSearch = false
                    (view as EmptyLayout).setSubTitle(CompatUtils.getStringRes(StringR.string.search_quickly_locate_every_inspiration_moment))
                } else {
                    (view as EmptyLayout).setSubTitle(CompatUtils.getStringRes(StringR.string.search_change_keyword_and_try))
                }
            }
            else -> {
                // Each required view is looked up, and a missing id throws a NullPointerException
                // naming it. The cloud space view then receives processor as a
                // NoteOperateEventType.
                val root = view!!
                val cloudSpaceView: CloudSpaceView =
                    ViewBindings.findChildViewById(root, R.id.activity_manager_cloud_space_view_v)
                        ?: throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                root.resources.getResourceName(R.id.activity_manager_cloud_space_view_v)
                            )
                        )
                val ivImage: ImageView = ViewBindings.findChildViewById(root, R.id.layout_callback_image)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.resources.getResourceName(R.id.layout_callback_image)
                        )
                    )
                val tvSubtitle: DbTextView = ViewBindings.findChildViewById(root, R.id.layout_callback_subtitle)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.resources.getResourceName(R.id.layout_callback_subtitle)
                        )
                    )
                val tvTitle: DbTextView = ViewBindings.findChildViewById(root, R.id.layout_callback_title)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.resources.getResourceName(R.id.layout_callback_title)
                        )
                    )
                val rootLayout = root as LinearLayout
                cloudSpaceView.onNoteOperate(this.processor as NoteOperateEventType)
            }
        }
    }
}

/*
 * Builds one of two view bindings from a layout inflater and an optional parent, choosing the
 * layout by the integer kind fixed at construction. The two shared instances pair kind 0 with the
 * note screen and kind 1 with the note list. Each branch inflates its layout, finds every required
 * child by ID, and throws NullPointerException naming the first missing resource before it builds
 * the binding. The result is cast to T without a check, so if T does not match the kind, the
 * failure only appears later, where the caller uses the value as T.
 */
package app.errors

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentNoteBinding
import com.galtavo.transaient.databinding.FragmentNoteListBinding
import com.galtavo.transaient.ui.main.note.view.NoteRecyclerView
import com.galtavo.transaient.ui.main.note.view.NoteTabView
import com.galtavo.transaient.ui.view.DbImageView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.alterac.smart.PagRefreshHeader

// Kind 0 inflates a FragmentNoteBinding, any other kind a FragmentNoteListBinding.
class NoteBindingInflater<T>(
    val kind: Int,
) : (LayoutInflater, ViewGroup?) -> T {
    /**
     * These two instances are the only ones where T and kind are known to match; any other pairing
     * still compiles but returns the wrong binding class.
     */
    companion object {
        /**
         * JvmField exposes each instance to Java as a plain static field with no getter.
         */
        @JvmField
        val NOTE_BINDING_INFLATER = NoteBindingInflater<FragmentNoteBinding>(0)

        @JvmField
        val NOTE_LIST_BINDING_INFLATER = NoteBindingInflater<FragmentNoteListBinding>(1)
    }

    /**
     * The final cast to T cannot be checked at runtime because of type erasure, so the compiler
     * warning is silenced here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): T {

        // Any kind other than 0, including a negative one, takes the list branch; for example,
        // kind 2 yields a FragmentNoteListBinding.
        return when (kind) {
            0 -> {
                // Passing false means the parent only supplies layout parameters, and the returned
                // root is not yet attached to it.
                val root: View =
                    layoutInflater.inflate(R.layout.fragment_note, viewGroup, false)
                // Each lookup searches the inflated tree below root, and a layout without the ID
                // fails immediately with the full resource name in the message.
                val fragmentNoteLl: LinearLayout =
                    ViewBindings.findChildViewById<LinearLayout>(root, R.id.fragment_note_ll)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " +
                                root.resources.getResourceName(R.id.fragment_note_ll)
                        )

                val noteContent: FrameLayout =
                    ViewBindings.findChildViewById<FrameLayout>(root, R.id.note_content)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.note_content)
                    )

                val noteDownloadEntry: DbImageView =
                    ViewBindings.findChildViewById<DbImageView>(root, R.id.note_download_entry)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " +
                                root.resources.getResourceName(R.id.note_download_entry)
                        )

                val noteFilterIcon: DbImageView =
                    ViewBindings.findChildViewById<DbImageView>(root, R.id.note_filter_icon)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " +
                                root.resources.getResourceName(R.id.note_filter_icon)
                        )

                // The layout's top view must be a LinearLayout or this throws ClassCastException;
                // the four lookups above run first, so a missing ID among them is reported before
                // a wrong root type.
                val rootLayout = root as LinearLayout

                val noteSearchIcon: DbImageView =
                    ViewBindings.findChildViewById<DbImageView>(root, R.id.note_search_icon)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " +
                                root.resources.getResourceName(R.id.note_search_icon)
                        )

                val noteTabView: NoteTabView =
                    ViewBindings.findChildViewById<NoteTabView>(root, R.id.note_tab_view)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " +
                                root.resources.getResourceName(R.id.note_tab_view)
                        )

                // Arguments are positional and must follow the order of the binding's constructor,
                // which is the layout's order: root, bar, tab view, the three icons, container.
                FragmentNoteBinding(
                    rootLayout,
                    fragmentNoteLl,
                    noteTabView,
                    noteSearchIcon,
                    noteFilterIcon,
                    noteDownloadEntry,
                    noteContent
                )
            }
            else -> {
                // The list branch follows the same pattern: it inflates without attaching, and
                // every child lookup must succeed before the binding is built.
                val root: View =
                    layoutInflater.inflate(R.layout.fragment_note_list, viewGroup, false)

                val classicsfooter: ClassicsFooter =
                    ViewBindings.findChildViewById<ClassicsFooter>(root, R.id.classicsfooter)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.classicsfooter)
                    )

                val classicsheader: PagRefreshHeader =
                    ViewBindings.findChildViewById<PagRefreshHeader>(root, R.id.classicsheader)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            root.resources.getResourceName(R.id.classicsheader)
                    )

                val recyclerview: NoteRecyclerView =
                    ViewBindings.findChildViewById<NoteRecyclerView>(root, R.id.recyclerview)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " +
                                root.resources.getResourceName(R.id.recyclerview)
                        )

                val smartRefreshlayout: SmartRefreshLayout =
                    ViewBindings.findChildViewById<SmartRefreshLayout>(root, R.id.smartRefreshlayout)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " +
                                root.resources.getResourceName(R.id.smartRefreshlayout)
                        )

                // The root is cast to ConstraintLayout only here, after all four lookups, and the
                // arguments are positional, so they must match the binding constructor's order.
                FragmentNoteListBinding(
                    root as ConstraintLayout,
                    smartRefreshlayout,
                    classicsheader,
                    recyclerview,
                    classicsfooter
                )
            }
        } as T

    }
}

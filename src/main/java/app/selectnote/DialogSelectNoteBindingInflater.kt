/*
 * Inflates the select-note dialog layout and builds its DialogSelectNoteBinding by looking up each
 * required child view in a fixed order. Every lookup is nested inside the previous one's null
 * check. The shared id variable holds the ID of the most recent lookup, so the first missing view
 * is the one named in the thrown NullPointerException. Only when every lookup succeeds are the
 * views, plus a nested seek-bar binding, passed to the binding constructor.
 */
package app.selectnote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.DialogSelectNoteBinding
import com.galtavo.transaient.databinding.LayoutSeekBarViewBinding
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.SeekBarView

/**
 * Declared as a function object so it can be passed wherever a (LayoutInflater, ViewGroup?) ->
 * DialogSelectNoteBinding factory is expected.
 */
internal object DialogSelectNoteBindingInflater : (LayoutInflater, ViewGroup?) -> DialogSelectNoteBinding {

    override operator fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ) : DialogSelectNoteBinding {
        // let turns the whole nested if-chain into an expression whose value is the binding built
        // at the innermost level; every other branch throws.
        return let {
            // attachToRoot is false, so parent only supplies layout parameters, and the caller
            // must add the returned root to a parent or window itself.
            val root = inflater.inflate(R.layout.dialog_select_note, parent, false)
            // Reassigned before each lookup; the throw branches read it to report which view is
            // absent.
            var id = R.id.dialog_select_note_bg

            val dbLinerLayout = ViewBindings.findChildViewById<DbLinerLayout>(root, id);

            val linerLayout1: DbLinerLayout;
            if (dbLinerLayout != null)
            {
                linerLayout1 = dbLinerLayout;
                id = R.id.dialog_select_note_complete_button;
                val dbTextView = ViewBindings.findChildViewById<DbTextView>(root, id)
                if (dbTextView != null)
                {
                    id = R.id.dialog_select_note_container;
                    val linearLayout = ViewBindings.findChildViewById<DbLinerLayout>(root, id);
                    if (linearLayout != null)
                    {
                        id = R.id.dialog_select_note_recycler_view;
                        // The view under the recycler-view ID is looked up as a DbFrameLayout, so
                        // the layout must declare that type there.
                        val reyc = ViewBindings.findChildViewById<DbFrameLayout>(root, id);
                        if (reyc != null)
                        {
                            // Casting the inflated root throws ClassCastException if the layout's
                            // root element is not a DbFrameLayout.
                            val dbTitle = root as DbFrameLayout;
                            id = R.id.dialog_select_note_title;
                            val title = ViewBindings.findChildViewById<DbTextView>(root, id)
                            if (title != null)
                            {
                                id = R.id.dialog_select_note_title_container;
                                val title_container = ViewBindings.findChildViewById<DbFrameLayout>(root, id)

                                val dbTitleContainer: DbFrameLayout;
                                if (title_container != null)
                                {
                                    dbTitleContainer = title_container;
                                    id = R.id.layout_seek_bar_view;
                                    // Fetched as a plain View and cast below, so a view of another
                                    // type here fails with ClassCastException rather than with the
                                    // missing-view error.
                                    val progress = ViewBindings.findChildViewById<View>(root, id);
                                    val view: View;
                                    if (progress != null)
                                    {
                                        view = progress;
                                        val seekBarView = view as SeekBarView;
                                        // The seek-bar view serves as both the root and the single
                                        // field of its nested binding.
                                        val progressBind = LayoutSeekBarViewBinding(seekBarView, seekBarView)

                                        // Argument order must match the generated constructor; the
                                        // root appears both first and fifth.
                                        DialogSelectNoteBinding(
                                            dbTitle,
                                            linerLayout1,
                                            dbTextView,
                                            reyc,
                                            dbTitle,
                                            title,
                                            progressBind
                                        );
                                    }
                                    else
                                    {
                                        // Seek-bar view missing: getResourceName turns the int ID
                                        // into text of the form package:id/layout_seek_bar_view.
                                        throw NullPointerException(
                                            "Missing required view with ID: ${
                                                root.getResources().getResourceName(
                                                    id!!,
                                                )
                                            }"
                                        )
                                    }
                                }
                                else
                                {
                                    // Reached when the title container lookup returns null.
                                    throw NullPointerException(
                                        "Missing required view with ID: ${
                                            root.getResources().getResourceName(
                                                id!!,
                                            )
                                        }"
                                    )
                                }
                            }
                            else
                            {
                                // Reached when the title text view is missing.
                                throw NullPointerException(
                                    "Missing required view with ID: ${
                                        root.getResources().getResourceName(
                                            id!!,
                                        )
                                    }"
                                )
                            }
                        }
                        else
                        {
                            // Reached when the recycler-view frame is missing.
                            throw NullPointerException(
                                "Missing required view with ID: ${
                                    root.getResources().getResourceName(
                                        id!!,
                                    )
                                }"
                            )
                        }
                    }
                    else
                    {
                        // Reached when the container layout is missing.
                        throw NullPointerException(
                            "Missing required view with ID: ${
                                root.getResources().getResourceName(
                                    id!!,
                                )
                            }"
                        )
                    }
                }
                else
                {
                    // Reached when the complete button is missing.
                    throw NullPointerException(
                        "Missing required view with ID: ${
                            root.getResources().getResourceName(
                                id!!,
                            )
                        }"
                    )
                }
            }
            else
            {
                // Reached when the background layout, the first lookup, is missing.
                throw NullPointerException(
                    "Missing required view with ID: ${
                        root.getResources().getResourceName(
                            id!!,
                        )
                    }"
                )
            }
        }
    }
}

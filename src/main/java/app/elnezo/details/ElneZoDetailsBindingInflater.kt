/*
 * Builds the details screen's view binding by inflating the flash record details layout and
 * looking up each required child view by id. Every lookup fails fast with a NullPointerException
 * naming the missing resource. The found views are handed in one fixed order to the binding
 * constructor. The shared FACTORY instance lets callers pass this inflater wherever a
 * (LayoutInflater) -> binding function is expected.
 */
package app.elnezo.details

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.emoji.widget.EmojiTextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityElneZoDeatilsBinding
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoRecyclerView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.view.TransaientToolbar

class ElneZoDetailsBindingInflater : (LayoutInflater) -> ActivityElneZoDeatilsBinding {

    companion object {
        /**
         * One instance is enough because invoke keeps no state between calls.
         */
        val FACTORY = ElneZoDetailsBindingInflater()
    }

    override fun invoke(inflater: LayoutInflater): ActivityElneZoDeatilsBinding {
        // The layout is inflated with no parent and without attaching, so the caller must place
        // the returned root into a window or container.
        val root = inflater.inflate(R.layout.activity_flash_record_deatils, null, false)
        // findChildViewById searches below root; a null result means the layout lacks this id,
        // which the binding cannot accept.
        val recyclerView: ElneZoRecyclerView =
            ViewBindings.findChildViewById(root, R.id.activity_flash_record_deatils_content)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(
                            R.id.activity_flash_record_deatils_content
                        )
                    )
                )
        val labelTv: EmojiTextView = ViewBindings.findChildViewById(root, R.id.activity_flash_record_deatils_label_tv)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.activity_flash_record_deatils_label_tv
                    )
                )
            )
        val labelView: DbImageView = ViewBindings.findChildViewById(root, R.id.activity_flash_record_deatils_label_view)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.activity_flash_record_deatils_label_view
                    )
                )
            )
        val menuView: DbImageView = ViewBindings.findChildViewById(root, R.id.activity_flash_record_deatils_menu_view)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.activity_flash_record_deatils_menu_view
                    )
                )
            )
        val labelContainer: FrameLayout = ViewBindings.findChildViewById(root, R.id.label_container)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.label_container
                    )
                )
            )
        // The toolbar is required by the layout but not kept in the binding.
        val toolbar: TransaientToolbar = ViewBindings.findChildViewById(root, R.id.toolbar)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.toolbar
                    )
                )
            )
        // The root must be a DbLinerLayout or this cast throws. The argument order must follow the
        // binding constructor's parameters: root, content list, label text, label view, menu view,
        // label container.
        return ActivityElneZoDeatilsBinding(
            root as DbLinerLayout,
            recyclerView,
            labelTv,
            labelView,
            menuView,
            labelContainer
        )
    }
}

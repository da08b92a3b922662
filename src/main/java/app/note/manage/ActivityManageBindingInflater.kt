/*
 * Inflates the manage screen layout into an ActivityManageBinding and checks each required child
 * view by id before building the binding. The lookups run in a fixed order inside a labelled run
 * block. Each step first stores the id it is about to look up in missingId, so the first failed
 * lookup leaves its id behind. If every lookup succeeds, invoke returns the binding from inside
 * the block; any miss falls through to an exception that names the missing view. The inflater is
 * used as a function value through its single shared INSTANCE.
 */
package app.note.manage

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityManageBinding
import com.galtavo.transaient.ui.set.manage.LanleRixSpaceRecyclerView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.shadow.ShadowLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.alterac.smart.PagRefreshHeader

/**
 * The constructor is private, so INSTANCE below is the only way to get one.
 */
class ActivityManageBindingInflater private constructor() : (LayoutInflater) -> ActivityManageBinding {
    override fun invoke(inflater: LayoutInflater): ActivityManageBinding {
        // Inflated with no parent and without attaching, so the returned view is the layout's own
        // root.
        val view = inflater.inflate(R.layout.activity_manage, null, false)
        // Holds the id being looked up at each step; after the block it names the lookup that
        // failed.
        var missingId = R.id.activity_manager_bottom_content_ll
        // Leaves the block at the first required child view the layout lacks.
        run lookup@{
            val bottomContentLl = ViewBindings.findChildViewById<ShadowLayout>(view, missingId) ?: return@lookup
            missingId = R.id.activity_manager_bottom_delete_iv
            val bottomDeleteIv = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@lookup
            missingId = R.id.activity_manager_bottom_delete_ll
            val bottomDeleteLl = ViewBindings.findChildViewById<DbLinerLayout>(view, missingId) ?: return@lookup
            missingId = R.id.activity_manager_bottom_delete_tv
            val bottomDeleteTv = ViewBindings.findChildViewById<DbTextView>(view, missingId) ?: return@lookup
            missingId = R.id.activity_manager_bottom_down_iv
            val bottomDownIv = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@lookup
            missingId = R.id.activity_manager_bottom_down_ll
            val bottomDownLl = ViewBindings.findChildViewById<DbLinerLayout>(view, missingId) ?: return@lookup
            missingId = R.id.activity_manager_bottom_down_tv
            val bottomDownTv = ViewBindings.findChildViewById<DbTextView>(view, missingId) ?: return@lookup
            missingId = R.id.cfManageActivityRefreshFooter
            // The footer and header are only checked for presence; they are not passed to the
            // binding.
            ViewBindings.findChildViewById<ClassicsFooter>(view, missingId) ?: return@lookup
            missingId = R.id.classicsheader
            ViewBindings.findChildViewById<PagRefreshHeader>(view, missingId) ?: return@lookup
            missingId = R.id.mtvManageActivityTab
            val manageActivityTab = ViewBindings.findChildViewById<DbFrameLayout>(view, missingId) ?: return@lookup
            missingId = R.id.note_import_edit_icon
            val noteImportEditIcon = ViewBindings.findChildViewById<DbImageView>(view, missingId) ?: return@lookup
            missingId = R.id.note_import_edit_tv
            val noteImportEditTv = ViewBindings.findChildViewById<DbTextView>(view, missingId) ?: return@lookup
            missingId = R.id.nrvManageActivityList
            val manageActivityList =
                ViewBindings.findChildViewById<LanleRixSpaceRecyclerView>(view, missingId) ?: return@lookup
            missingId = R.id.srlManageActivityRefresh
            val manageActivityRefresh =
                ViewBindings.findChildViewById<SmartRefreshLayout>(view, missingId) ?: return@lookup
            missingId = R.id.text_view_toolbar_back_iv
            val toolbarBackIv = ViewBindings.findChildViewById<DbImageView>(view, missingId) ?: return@lookup
            missingId = R.id.text_view_toolbar_title
            val toolbarTitle = ViewBindings.findChildViewById<DbTextView>(view, missingId) ?: return@lookup
            // Because run is inline, this return leaves invoke itself, so the throw below is
            // reached only after a missed lookup. The root must be a ConstraintLayout, or the cast
            // throws ClassCastException.
            return ActivityManageBinding(
                view as ConstraintLayout,
                bottomContentLl, bottomDeleteIv, bottomDeleteLl, bottomDeleteTv, bottomDownIv,
                bottomDownLl, bottomDownTv, manageActivityTab, noteImportEditIcon, noteImportEditTv,
                manageActivityList, manageActivityRefresh, toolbarBackIv, toolbarTitle
            )
        }
        // For example, if note_import_edit_tv is absent, missingId still holds
        // R.id.note_import_edit_tv and the message carries its full resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        @JvmField
        val INSTANCE: ActivityManageBindingInflater = ActivityManageBindingInflater()
    }
}

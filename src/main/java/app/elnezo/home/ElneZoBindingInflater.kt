/*
 * Inflates the home layout without attaching it to the parent, looks up five required child views
 * by ID and wraps them together with the root in a FragmentHomeElneZoBinding. The lookups run
 * inside a run block. The first lookup that finds no view leaves the block early, and id still
 * holds that view's ID. The ID is then turned into a resource name for the thrown exception.
 */
package app.elnezo.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentHomeElneZoBinding
import com.galtavo.transaient.ui.flash_record.home.view.BackgroundDecoratorLayout
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.alterac.smart.PagRefreshHeader

object ElneZoBindingInflater : (LayoutInflater, ViewGroup?) -> FragmentHomeElneZoBinding {


    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentHomeElneZoBinding {
        val rootView = inflater.inflate(R.layout.fragment_home_elne_zo, parent, false)
        // id is reassigned before each lookup so that after an early exit it names the view that
        // was not found. For example, if the footer is absent, id holds R.id.classicsfooter.
        var id = R.id.background_stub
        run {
            val backgroundStub =
                ViewBindings.findChildViewById<BackgroundDecoratorLayout>(rootView, id) ?: return@run
            id = R.id.classicsfooter
            val classicsfooter = ViewBindings.findChildViewById<ClassicsFooter>(rootView, id) ?: return@run
            id = R.id.classicsheader
            val classicsheader = ViewBindings.findChildViewById<PagRefreshHeader>(rootView, id) ?: return@run
            id = R.id.recyclerview
            val recyclerview =
                ViewBindings.findChildViewById<ElneZoRecyclerView>(rootView, id) ?: return@run
            id = R.id.smartRefreshlayout
            val smartRefreshLayout =
                ViewBindings.findChildViewById<SmartRefreshLayout>(rootView, id) ?: return@run
            // Reached only when all five lookups succeed. The root is cast to FrameLayout, and the
            // arguments follow the binding constructor's order, not the lookup order.
            return FragmentHomeElneZoBinding(
                rootView as FrameLayout,
                backgroundStub,
                smartRefreshLayout,
                classicsheader,
                recyclerview,
                classicsfooter
            )
        }

        // Reached only through an early exit from run, so id is the first required view that is
        // missing.
        val missingId: String = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}

/*
 * Inflates the home fragment layout and binds its three required child views into a
 * FragmentHomeBinding, exposed as a two-argument function that takes an inflater and an optional
 * parent. Each lookup runs only if the previous one succeeded. missingId is set to the ID being
 * tried before each lookup, so a failure reports the view that came back null.
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentHomeBinding
import com.galtavo.transaient.ui.main.home.FunctionView
import com.galtavo.transaient.ui.main.home.view.BleConnectView
import com.galtavo.transaient.ui.view.DbPAGView

internal class HomeBindingInflater private constructor() :
    Function2<Any, Any?, FragmentHomeBinding> {
    override fun invoke(layoutInflater: Any, container: Any?): FragmentHomeBinding {
        val p0 = layoutInflater as LayoutInflater
        // The parent only supplies layout params, because attachToRoot is false; the caller has to
        // attach the returned root itself.
        val p1 = container as ViewGroup?
        val root = p0.inflate(R.layout.fragment_home, p1, false)
        var missingId: Int
        missingId = R.id.audio_pag
        val audioPag = ViewBindings.findChildViewById<DbPAGView>(root, missingId)
        if (audioPag != null) {
            missingId = R.id.bleConnectView
            val bleConnectView = ViewBindings.findChildViewById<BleConnectView>(root, missingId)
            if (bleConnectView != null) {
                missingId = R.id.functionView
                val functionView = ViewBindings.findChildViewById<FunctionView>(root, missingId)
                if (functionView != null) {
                    // The root is cast to ConstraintLayout, so a layout with any other top-level
                    // element fails here with ClassCastException, not with the missing-view error.
                    return FragmentHomeBinding((root as ConstraintLayout), audioPag, bleConnectView,
                        functionView)
                }
            }
        }
        val resourceName = root.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    companion object {
        val INSTANCE = HomeBindingInflater()
    }
}

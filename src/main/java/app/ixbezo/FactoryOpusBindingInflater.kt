/*
 * Builds the view binding for the factory Opus broadcast test screen. It inflates the layout
 * without a parent and looks up each required child by id. If any child is absent, it throws a
 * NullPointerException that names the missing resource. Only the root and four of the found views
 * are passed to the binding; the other lookups only check that those views exist.
 */
package app.ixbezo

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings

import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityFactoryOpusBroadcastTestBinding

/**
 * As a Function1, the object holds no state, and each invoke inflates a new view tree.
 */
public object FactoryOpusBindingInflater : Function1<LayoutInflater,
    ActivityFactoryOpusBroadcastTestBinding> {
  public override fun invoke(p1: LayoutInflater): ActivityFactoryOpusBroadcastTestBinding {
    // With a null parent, the root's own layout_ attributes are not applied, and the caller must
    // attach the returned root to a container itself.
    val root = p1.inflate(R.layout.activity_factory_opus_broadcast_test, null, false)
    val i_btn_factory_opus_end_session = R.id.btn_factory_opus_end_session
    val btnFactoryOpusEndSession = ViewBindings.findChildViewById<Button>(root,
        i_btn_factory_opus_end_session)
        ?: throw
        NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_btn_factory_opus_end_session)}")
    val i_btn_factory_opus_run_test = R.id.btn_factory_opus_run_test
    val btnFactoryOpusRunTest = ViewBindings.findChildViewById<Button>(root,
        i_btn_factory_opus_run_test)
        ?: throw
        NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_btn_factory_opus_run_test)}")
    val i_btn_factory_opus_start_session = R.id.btn_factory_opus_start_session
    val btnFactoryOpusStartSession = ViewBindings.findChildViewById<Button>(root,
        i_btn_factory_opus_start_session)
        ?: throw
        NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_btn_factory_opus_start_session)}")
    val i_ll_factory_opus_content = R.id.ll_factory_opus_content
    // The result is discarded, so this lookup, like the hint and title lookups below, only checks
    // that the view exists.
    ViewBindings.findChildViewById<LinearLayout>(root, i_ll_factory_opus_content)
        ?: throw
        NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_ll_factory_opus_content)}")
    val i_tv_factory_opus_hint = R.id.tv_factory_opus_hint
    ViewBindings.findChildViewById<TextView>(root, i_tv_factory_opus_hint)
        ?: throw
        NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_factory_opus_hint)}")
    val i_tv_factory_opus_status = R.id.tv_factory_opus_status
    val tvFactoryOpusStatus = ViewBindings.findChildViewById<TextView>(root, i_tv_factory_opus_status)
        ?: throw
        NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_factory_opus_status)}")
    val i_tv_factory_opus_title = R.id.tv_factory_opus_title
    ViewBindings.findChildViewById<TextView>(root, i_tv_factory_opus_title)
        ?: throw
        NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(i_tv_factory_opus_title)}")
    // The cast throws ClassCastException if the layout root is not a NestedScrollView. Arguments
    // are positional and the three Buttons share a type, so swapping two of them still compiles
    // but binds the wrong buttons.
    return ActivityFactoryOpusBroadcastTestBinding(
      root as NestedScrollView,
      btnFactoryOpusEndSession,
      btnFactoryOpusRunTest,
      btnFactoryOpusStartSession,
      tvFactoryOpusStatus
    )
  }
}

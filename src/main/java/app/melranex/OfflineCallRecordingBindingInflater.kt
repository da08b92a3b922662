/*
 * Inflates the offline call recording layout and builds its view binding, checking nine views by
 * id in a fixed order. Each lookup nests inside the previous one's non-null branch, so the first
 * missing view skips straight to the error path. The shared id variable is reassigned before each
 * lookup, which lets the closing throw name whichever view was missing.
 */
package app.melranex

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityOfflineCallRecordingBinding
import com.galtavo.transaient.ui.main_offline.view.RealTimeVolumeTimeView
import com.galtavo.transaient.ui.main_offline.view.RealTimeWidget
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

/**
 * A function object, so it can be passed wherever a (LayoutInflater) -> binding factory is
 * expected.
 */
object OfflineCallRecordingBindingInflater : (LayoutInflater) -> ActivityOfflineCallRecordingBinding {

        override fun invoke(inflater: LayoutInflater): ActivityOfflineCallRecordingBinding {
            // Inflated with no parent and attachToRoot false, so the caller decides where the root
            // view is attached.
            val rootView = inflater.inflate(R.layout.activity_offline_call_recording, null, false)
            // Id of the view being looked up; reported in the exception when that view is missing
            var id = R.id.offline_call_anim_container
            // The casts are nullable: a missing view yields null and ends the chain, while a view
            // of the wrong class throws ClassCastException instead.
            val viewById = ViewBindings.findChildViewById<View>(rootView, id)
            (viewById as FrameLayout?)?.let { _ ->
                id = R.id.offline_call_anim_v
                val viewById2 = ViewBindings.findChildViewById<View>(rootView, id)
                (viewById2 as RealTimeWidget?)?.let { _realTimeWidget ->
                    id = R.id.offline_call_bottom_actions
                    val viewById3 = ViewBindings.findChildViewById<View>(rootView, id)
                    (viewById3 as LinearLayout?)?.let { _ ->
                        id = R.id.offline_call_desc_tv
                        val viewById4 = ViewBindings.findChildViewById<View>(rootView, id)
                        (viewById4 as DbTextView?)?.let { _ ->
                            val rootView2 = rootView as ConstraintLayout
                            id = R.id.offline_call_stop_btn
                            val viewById5 = ViewBindings.findChildViewById<View>(rootView, id)
                            (viewById5 as DbImageView?)?.let { _dbImageView ->
                                id = R.id.offline_call_storage_tv
                                val viewById6 = ViewBindings.findChildViewById<View>(rootView, id)
                                (viewById6 as DbTextView?)?.let { _dbTextView2 ->
                                    id = R.id.offline_call_time_tv
                                    val viewById7 = ViewBindings.findChildViewById<View>(rootView, id)
                                    (viewById7 as RealTimeVolumeTimeView?)?.let { _realTimeVolumeTimeView ->
                                        id = R.id.offline_call_title_tv
                                        val viewById8 = ViewBindings.findChildViewById<View>(rootView, id)
                                        (viewById8 as DbTextView?)?.let { _ ->
                                            id = R.id.offline_call_toolbar
                                            val viewById9 = ViewBindings.findChildViewById<View>(rootView, id)
                                            (viewById9 as TransaientToolbar?)?.let {
                                                // Only the widget, stop button, storage text, time
                                                // view and toolbar reach the binding; the other four
                                                // views are only checked for presence.
                                                return ActivityOfflineCallRecordingBinding(rootView2, _realTimeWidget, rootView2, _dbImageView, _dbTextView2, _realTimeVolumeTimeView, it)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // id still holds the lookup that failed, so if offline_call_stop_btn is absent the
            // message names that resource.
            val missingId: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
    }

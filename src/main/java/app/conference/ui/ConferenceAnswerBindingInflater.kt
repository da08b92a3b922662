/*
 * Inflates the conference answer layout and builds its view binding from six child views that must
 * all be present. The views are looked up one at a time. id is updated before each lookup, so it
 * always names the view being searched for. If a lookup returns null, the labeled block ends and
 * the code after it turns that id into the error message. On success, invoke returns from inside
 * the block and never reaches that code.
 */
package app.conference.ui

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityConferenceAnswerBinding

internal object ConferenceAnswerBindingInflater : (LayoutInflater) -> ActivityConferenceAnswerBinding {
    override fun invoke(
        inflater: LayoutInflater,
    ): ActivityConferenceAnswerBinding {
        // The layout is inflated with a null parent, so layout attributes on the root element that
        // need a parent produce no layout params here. The caller has to attach the root itself.
        val rootView = inflater.inflate(R.layout.activity_conference_answer, null, false)
        // id holds the id of the view currently being looked up. If the block exits, id still
        // names the view that was not found.
        var id: Int
        id = R.id.activity_conference_answer_bt
        // 任一必需的子视图缺失时跳出，抛出带资源名的异常
        run missing@{
            // Lookups run in a fixed order: bt, hangOn, hangUp, icon, tvc, then toolbar. If
            // several views are absent, only the first missing one is reported.
            val activityConferenceAnswerBt = ViewBindings.findChildViewById<LinearLayout>(rootView, id)
            if (activityConferenceAnswerBt == null) {
                id = R.id.activity_conference_answer_bt
                return@missing
            }
            id = R.id.activity_conference_answer_hangOn
            val activityConferenceAnswerHangOn = ViewBindings.findChildViewById<ImageView>(rootView, id)
            if (activityConferenceAnswerHangOn == null) {
                id = R.id.activity_conference_answer_hangOn
                return@missing
            }
            id = R.id.activity_conference_answer_hangUp
            val activityConferenceAnswerHangUp = ViewBindings.findChildViewById<ImageView>(rootView, id)
            if (activityConferenceAnswerHangUp == null) {
                id = R.id.activity_conference_answer_hangUp
                return@missing
            }
            id = R.id.activity_conference_answer_icon
            val activityConferenceAnswerIcon = ViewBindings.findChildViewById<ImageView>(rootView, id)
            if (activityConferenceAnswerIcon == null) {
                id = R.id.activity_conference_answer_icon
                return@missing
            }
            id = R.id.activity_conference_answer_tvc
            val activityConferenceAnswerTvc = ViewBindings.findChildViewById<TextView>(rootView, id)
            if (activityConferenceAnswerTvc == null) {
                id = R.id.activity_conference_answer_tvc
                return@missing
            }
            id = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<ImageView>(rootView, id)
            if (toolbar == null) {
                id = R.id.toolbar
                return@missing
            }
            // Returning from invoke skips the throw below, so that code runs only when a lookup
            // returned null. The root must be a LinearLayout.
            return ActivityConferenceAnswerBinding(
                rootView as LinearLayout,
                toolbar,
                activityConferenceAnswerIcon,
                activityConferenceAnswerTvc,
                activityConferenceAnswerBt,
                activityConferenceAnswerHangUp,
                activityConferenceAnswerHangOn
            )
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message. It throws Resources.NotFoundException if the id is not in the resources.
        val resourceName = rootView.getResources().getResourceName(id)
        val missingId = "Missing required view with ID: ".plus(resourceName)
        throw NullPointerException(missingId)

    }
}

/*
 * Inflates the message activity layout with no parent and checks that message_content, the toolbar
 * and the toolbar title all exist, throwing a NullPointerException that names the first missing
 * id. Only the root and the content frame go into the returned binding; the toolbar views are
 * verified but not kept.
 */
package app.binding.message

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityMessageBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

class ActivityMessageBindingInflater : (LayoutInflater) -> ActivityMessageBinding {


    override fun invoke(p1: LayoutInflater): ActivityMessageBinding {

        // With a null parent, the root's own layout_ attributes are not turned into layout params
        // at this point.
        val view = p1.inflate(R.layout.activity_message, null, false)



        val messageContent = ViewBindings.findChildViewById<FrameLayout>(view, R.id.message_content) ?: run {


            val missingId = view.getResources().getResourceName(R.id.message_content)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))

        }



        // This is a presence check only; the title view is not passed to the binding.
        if(ViewBindings.findChildViewById<DbTextView>(view, R.id.text_view_toolbar_title)==null)
        {
            val missingId = view.getResources().getResourceName(R.id.text_view_toolbar_title)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }



        if(ViewBindings.findChildViewById<TransaientToolbar>(view, R.id.toolbar)==null)
        {
            val missingId = view.getResources().getResourceName(R.id.toolbar)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }



        // The cast throws ClassCastException if the layout root is not a DbLinerLayout.
        return ActivityMessageBinding(

            view as DbLinerLayout,

            messageContent
        )
    }




    companion object {
        val INFLATER = ActivityMessageBindingInflater()
    }

}

/*
 * Inflates the replace-phone activity layout with no parent view and wraps the root in its
 * binding. The root must be a FrameLayout, and no child views are looked up.
 */
package app.account.ui

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityReplacePhoneBinding

internal object ReplacePhoneBindingInflater : (LayoutInflater) -> ActivityReplacePhoneBinding {

    override fun invoke(layoutInflater: LayoutInflater): ActivityReplacePhoneBinding  {
        val rootView = layoutInflater.inflate(R.layout.activity_replace_phone, null, false)
        if (rootView == null) {
            throw NullPointerException("rootView")
        }
        return ActivityReplacePhoneBinding(rootView as FrameLayout)
    }
}

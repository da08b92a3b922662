/*
 * Inflates the VIP fragment layout without attaching it to the parent, then looks up three
 * required child views by ID and builds the binding from the root plus two of them. The lookups
 * are nested, so the first missing view stops the chain with a NullPointerException carrying that
 * view's resource name.
 */
package app.pay2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentVipLayoutBinding
import com.galtavo.transaient.ui.pay.view.PayGoodsRecyclerView
import com.galtavo.transaient.ui.view.DbTextView

val VipLayoutBindingInflater: (LayoutInflater, ViewGroup?) -> FragmentVipLayoutBinding = { inflater,parent ->
    val rootView = inflater.inflate(R.layout.fragment_vip_layout, parent,false)
    val id1 = R.id.activity_pay_pic_list
    val activityPayPicList = ViewBindings.findChildViewById<LinearLayout>(rootView, id1)
    if (activityPayPicList != null) {
        // The title view is only checked for presence; it is not passed into the binding.
        val id2 = R.id.activity_pay_pic_title
        val activityPayPicTitle = ViewBindings.findChildViewById<DbTextView>(rootView, id2)
        if (activityPayPicTitle != null) {
            val id3 = R.id.payGoodsRecyclerView
            val payGoodsRecyclerView = ViewBindings.findChildViewById<PayGoodsRecyclerView>(rootView, id3)
            if (payGoodsRecyclerView != null) {
                // The cast assumes the layout's top element is a ConstraintLayout; any other root
                // type throws ClassCastException.
                FragmentVipLayoutBinding((rootView as ConstraintLayout), activityPayPicList, payGoodsRecyclerView)
            } else {
                throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(id3)}")
            }
        } else {
            throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(id2)}")
        }
    } else {
        throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(id1)}")
    }
}

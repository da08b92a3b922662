/*
 * Inflates the earphone recording list item into a parent without attaching it, then checks that
 * each required child id exists before building the binding. It passes the root and seven children
 * to the binding. The barrier, fl_end and textView2 are only checked for presence and are not
 * kept. The first missing id, in the order checked, throws a NullPointerException that names the
 * resource. The companion holds one shared instance that can be passed wherever a (LayoutInflater,
 * ViewGroup) function is expected.
 */
package app.binding.earphone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemEarphoneRecordingBinding
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbImageView

/**
 * Implementing the function type lets an instance be passed or called directly as a lambda.
 */
class ItemEarphoneRecordingBindingInflater : (LayoutInflater, ViewGroup) -> ItemEarphoneRecordingBinding {


    override fun invoke(p1: LayoutInflater, p2: ViewGroup): ItemEarphoneRecordingBinding {



        // Passing false keeps the new view detached, so p2 only supplies layout params; attaching
        // the view is left to whoever receives the binding.
        val view = p1.inflate(R.layout.item_earphone_recording, p2, false)



        // This is a presence check only: the barrier is looked up but not stored in the binding.
        if(ViewBindings.findChildViewById<Barrier>(view, R.id.barrier_row_bottom)==null)
        {
            // getResourceName gives the id's full "package:type/entry" name, so the error message
            // names the exact missing view.
            val missingId = view.getResources().getResourceName(R.id.barrier_row_bottom)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }




        if(ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_end)==null)
        {
            val missingId = view.getResources().getResourceName(R.id.fl_end)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }




        // The throw gives the run block type Nothing, so flProgressRow is a non-null FrameLayout
        // from here on.
        val flProgressRow = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_progress_row) ?: run{
            val missingId = view.getResources().getResourceName(R.id.fl_progress_row)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }




        val ivAction = ViewBindings.findChildViewById<DbImageView>(view, R.id.iv_action) ?: run{
            val missingId = view.getResources().getResourceName(R.id.iv_action)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }





        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar) ?: run{
            val missingId = view.getResources().getResourceName(R.id.progress_bar)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }



        // Like the barrier and fl_end, textView2 must exist but is not kept.
        if(ViewBindings.findChildViewById<TextView>(view, R.id.textView2)==null)
        {
            val missingId = view.getResources().getResourceName(R.id.textView2)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }


        val tvDurationSub = ViewBindings.findChildViewById<TextView>(view, R.id.tv_duration_sub) ?: run{
            val missingId = view.getResources().getResourceName(R.id.tv_duration_sub)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }



        val tvStatus = ViewBindings.findChildViewById<TextView>(view, R.id.tv_status) ?: run{
            val missingId = view.getResources().getResourceName(R.id.tv_status)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }



        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) ?: run{

            val missingId = view.getResources().getResourceName(R.id.tv_title)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }


        // Despite its view_ prefix, this id is looked up as a DbImageView.
        val viewSelectFill = ViewBindings.findChildViewById<DbImageView>(view, R.id.view_select_fill) ?: run{
            val missingId = view.getResources().getResourceName(R.id.view_select_fill)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }


        val viewWaitingLine = ViewBindings.findChildViewById<View>(view, R.id.view_waiting_line) ?: run{
            val missingId = view.getResources().getResourceName(R.id.view_waiting_line)

            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }



        // The arguments must follow the binding constructor's order; the cast throws
        // ClassCastException if the layout root is not a DbConstraintLayout.
        return ItemEarphoneRecordingBinding(

            view as DbConstraintLayout,


            flProgressRow,



            ivAction,


            progressBar,

            tvDurationSub,

            tvStatus,

            tvTitle,

            viewSelectFill,

            viewWaitingLine
        )
    }


    companion object {

        /**
         * The invoke method keeps no state between calls, so this one instance can be reused for
         * every item.
         */
        val ITEM_INFLATER = ItemEarphoneRecordingBindingInflater()
    }



}

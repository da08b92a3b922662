/*
 * Shows a confirm-save panel whose five buttons each pass the dialog and a fixed index from 0 to 4
 * to a ConfirmSaveClickListener. onCreate must run before binding is used: it inflates the view,
 * sets the optional subtitle, shows or hides cancel and wires the throttled clicks. The listeners
 * get the dialog itself, so they can reach its public fields. dismiss then hands clickResult to
 * onDismissListener at most once.
 */
package com.galtavo.transaient.ui.note.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.note.dialog.ConfirmSaveClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R as BaseR
import com.galtavo.transaient.databinding.DialogConfirmSaveBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.skin.R as SkinR
import java.lang.ref.WeakReference

open class ConfirmSaveDialog(
    context: Context,
    private val subtitle: String?,
    private var onDismissListener: ((Int) -> Unit)?,
    private val showCancel: Boolean
) : BaseDialog(context, BaseR.style.ViewerDialogBase) {

    companion object {
        /**
         * Weak, so a dialog stored here can still be garbage collected after it closes; nothing in
         * this class assigns it.
         */
        @JvmField
        var instanceRef: WeakReference<ConfirmSaveDialog>? = null
    }

    /**
     * The constructor's context, kept for the inflater and the skin color lookup in onCreate.
     */
    private val hostContext: Context = context

    lateinit var binding: DialogConfirmSaveBinding
    /**
     * The value reported to onDismissListener on dismiss; it starts at 0 and nothing in this class
     * changes it.
     */
    @JvmField
    var clickResult = 0

    /**
     * While false, the close button and a tap outside the panel leave the dialog open.
     */
    @JvmField
    var canDismiss = true

    override fun isTranslationDialog(): Boolean = false

    /**
     * Closes first, then reports clickResult and drops the listener, so a second dismiss reports
     * nothing and the caller's lambda is not held after closing.
     */
    override fun dismiss() {
        super.dismiss()
        this.onDismissListener?.invoke(this.clickResult)
        this.onDismissListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogConfirmSaveBinding.inflate(
            LayoutInflater.from(this.hostContext), null, false
        ).let { binding ->
            this.binding = binding
            setContentView(binding.root)
            applyPanelInset(
                getColor(SkinR.color.dialog_color, this.hostContext),
                binding.container
            )
            applyFullColorBackground()
            // A null or empty subtitle leaves the layout's own text in place.
            if (!TextUtils.isEmpty(this.subtitle)) {
                binding.dialogConfirmSaveSubtitle.text = this.subtitle.orEmpty()
            }
            binding.dialogConfirmCancel.visibility = if (showCancel) View.VISIBLE else View.GONE
            // With cancel hidden, 16 pt converted to px is added on top of the container's
            // existing bottom padding.
            if (!showCancel) {
                binding.container.setPadding(
                    binding.container.paddingLeft,
                    binding.container.paddingTop,
                    binding.container.paddingRight,
                    binding.container.paddingBottom + AdaptScreenUtils.pt2Px(16f)
                )
            }


            // Each view gets its own listener with a distinct index, and all five use the same
            // interval of 200 to drop repeated taps.
            binding.dialogConfirmSaveClose.setThrottledClickListener(
                interval = 200, onClickListener = ConfirmSaveClickListener(this, 0)
            )

            // Root is the area outside the panel, so those taps arrive as index 1.
            binding.root.setThrottledClickListener(
                interval = 200,
                onClickListener = ConfirmSaveClickListener(this, 1)
            )

            binding.dialogConfirmSave.setThrottledClickListener(
                interval = 200,
                onClickListener = ConfirmSaveClickListener(this, 2)
            )


            binding.dialogConfirmCancel.setThrottledClickListener(
                interval = 200, onClickListener = ConfirmSaveClickListener(this, 3)
            )


            binding.dialogConfirmExit.setThrottledClickListener(
                interval = 200, onClickListener = ConfirmSaveClickListener(this, 4)
            )


        }
    }

}

/*
 * Presents a three-way spatial audio picker (off, head-fixed, head-tracking) as a custom frame
 * layout. Construction inflates the layout into the view, checks every required child, wires
 * throttled click listeners and starts with the off option highlighted. setData fills each
 * option's label, tags the row with its item and highlights the option matching the first selected
 * item. A click checks the device connection, finds a coroutine scope for the view and launches a
 * handler with the tapped row and this view; the select methods keep exactly one icon/text pair
 * selected.
 */
package com.galtavo.transaient.ui.device.set.set

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBindings
import app.error.launchDefault
import app.headset.set.handleSpatialAudioClick
import app.headset.set.spatialAudioFixedClick
import app.headset.set.spatialAudioOffClick
import app.insets.getActivity
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.lifecycle.LifecycleScopes
import app.reflect.getStringRes
import app.tip.TipPresenter
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityHeadsetSetSpatialAudioBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm

class HeadsetSpatialAudioView(context: Context, attrs: AttributeSet?) : DbFrameLayout(context, attrs) {

    companion object {
        const val defaultState = 0

        /**
         * 空间音效点击事件
         */
        private fun onHeadTrackingClick(context: Context, headsetView: HeadsetSpatialAudioView, view: View) {
            val deviceManager = IDeviceManager.get()
            if (!LifecycleScopes.isConnected(deviceManager)) {
                //没有连接设备
                val tip = context.getActivity()
                if (tip is TipPresenter) {
                    tip.showBottomTip(tip, getStringRes(StringR.string.disconnect_earphone), null)
                } else {
                    showToast(getStringRes(StringR.string.device_not_connect))
                }
            } else {
                // Null here means neither the owner lookup nor the FragmentActivity fallback in
                // getLifecycleScope gave a scope.
                val scope = headsetView.getLifecycleScope()
                if (scope == null) {
                    Log.w(
                        "HeadsetSpatialAudioView",
                        "click llHeadTracking: lifecycleScope=null (findViewTreeLifecycleOwner and context as FragmentActivity both null)"
                    )
                    showToast(getStringRes(StringR.string.device_not_connect))
                    return
                }
                scope.launchDefault { handleSpatialAudioClick(view, headsetView) }
            }
        }

        /**
         * Same checks in the same order as the head-tracking click; only the log text and the
         * launched handler differ.
         */
        private fun onHeadFixedClick(context: Context, headsetView: HeadsetSpatialAudioView, view: View) {
            val deviceManager = IDeviceManager.get()
            if (!LifecycleScopes.isConnected(deviceManager)) {
                //没有连接设备
                val tip = context.getActivity()
                if (tip is TipPresenter) {
                    tip.showBottomTip(tip, getStringRes(StringR.string.disconnect_earphone), null)
                } else {
                    showToast(getStringRes(StringR.string.device_not_connect))
                }
            } else {
                val scope = headsetView.getLifecycleScope()
                if (scope == null) {
                    Log.w("HeadsetSpatialAudioView", "click llHeadFixed: lifecycleScope=null")
                    showToast(getStringRes(StringR.string.device_not_connect))
                    return
                }
                scope.launchDefault { spatialAudioFixedClick(view, headsetView) }
            }
        }

        /**
         * Same checks again, ending in spatialAudioOffClick.
         */
        private fun onAudioOffClick(context: Context, headsetView: HeadsetSpatialAudioView, view: View) {
            val deviceManager = IDeviceManager.get()
            if (!LifecycleScopes.isConnected(deviceManager)) {
                //没有连接设备
                val tip = context.getActivity()
                if (tip is TipPresenter) {
                    tip.showBottomTip(tip, getStringRes(StringR.string.disconnect_earphone), null)
                } else {
                    showToast(getStringRes(StringR.string.device_not_connect))
                }
            } else {
                val scope = headsetView.getLifecycleScope()
                if (scope == null) {
                    Log.w("HeadsetSpatialAudioView", "click llAudioOff: lifecycleScope=null")
                    showToast(getStringRes(StringR.string.device_not_connect))
                    return
                }
                scope.launchDefault { spatialAudioOffClick(view, headsetView) }
            }
        }

    }

    /**
     * Assigned only by bindViews during init; the select methods and setData all read it, and
     * reading it before assignment throws.
     */
    lateinit var binding: ActivityHeadsetSetSpatialAudioBinding

    /**
     * Looks up each required child in a fixed order, going one level deeper per view found. id is
     * reassigned before every lookup, so when one returns null the exception at the end names that
     * resource. The options container and the indicator must exist but are not kept in the
     * binding.
     */
    private fun bindViews(context: Context, view: View) {
        var id = R.id.iv_audio_off
        val ivAudioOff = ViewBindings.findChildViewById<DbImageView>(view, id)
        if (ivAudioOff != null) {
            id = R.id.iv_head_fixed
            val ivHeadFixed = ViewBindings.findChildViewById<DbImageView>(view, id)
            if (ivHeadFixed != null) {
                id = R.id.iv_head_tracking
                val ivHeadTracking = ViewBindings.findChildViewById<DbImageView>(view, id)
                if (ivHeadTracking != null) {
                    id = R.id.ll_audio_off
                    val llAudioOff = ViewBindings.findChildViewById<LinearLayout>(view, id)
                    if (llAudioOff != null) {
                        id = R.id.ll_head_fixed
                        val llHeadFixed = ViewBindings.findChildViewById<LinearLayout>(view, id)
                        if (llHeadFixed != null) {
                            id = R.id.ll_head_tracking
                            val llHeadTracking = ViewBindings.findChildViewById<LinearLayout>(view, id)
                            if (llHeadTracking != null) {
                                id = R.id.ll_spatial_audio_options
                                if (ViewBindings.findChildViewById<DbLinerLayout>(view, id) != null) {
                                    id = R.id.tv_audio_off
                                    val tvAudioOff = ViewBindings.findChildViewById<DbTextView>(view, id)
                                    if (tvAudioOff != null) {
                                        id = R.id.tv_head_fixed
                                        val tvHeadFixed = ViewBindings.findChildViewById<DbTextView>(view, id)
                                        if (tvHeadFixed != null) {
                                            id = R.id.tv_head_tracking
                                            val tvHeadTracking = ViewBindings.findChildViewById<DbTextView>(view, id)
                                            if (tvHeadTracking != null) {
                                                id = R.id.view_audio_indicator
                                                if (ViewBindings.findChildViewById<DbView>(view, id) != null) {
                                                    // Reached only after all eleven lookups succeed; the
                                                    // binding keeps the root plus nine children, and the
                                                    // listeners are attached after it exists, so no
                                                    // click can reach a handler before binding is set.
                                                    binding = ActivityHeadsetSetSpatialAudioBinding(
                                                        view,
                                                        ivAudioOff, ivHeadFixed,
                                                        ivHeadTracking, llAudioOff, llHeadFixed,
                                                        llHeadTracking, tvAudioOff,
                                                        tvHeadFixed, tvHeadTracking
                                                    )
                                                    //点击监听
                                                    llHeadTracking.setThrottledClickListener(200L) {
                                                        onHeadTrackingClick(context, this, it)
                                                    }
                                                    llAudioOff.setThrottledClickListener(200L) {
                                                        onAudioOffClick(context, this, it)
                                                    }
                                                    llHeadFixed.setThrottledClickListener(200L) {
                                                        onHeadFixedClick(context, this, it)
                                                    }
                                                    // Until setData runs, the off option shows as
                                                    // chosen, the same fallback setData uses.
                                                    selectAudioOff()

                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the last id tried becomes its resource name in
        // the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    /**
     * 获取生命周期作用域：优先取 View 树上的 LifecycleOwner，取不到时使用 FragmentActivity
     */
    private fun getLifecycleScope(): LifecycleCoroutineScope? {
        // Whatever owner this call returns is preferred; only when it is null does the view fall
        // back to its context, and a context that is not a FragmentActivity yields null, which the
        // click handlers turn into a toast.
        val owner = com.bumptech.glide.c.k(this)
        return if (owner != null) {
            LifecycleScopes.lifecycleScope(owner)
        } else {
            (context as? FragmentActivity)?.let { LifecycleScopes.lifecycleScope(it) }
        }
    }

    init {
        // Passing this as the parent attaches the inflated layout as a child of this view, which
        // is why bindViews searches this view.
        View.inflate(context, R.layout.activity_headset_set_spatial_audio, this)
        bindViews(context, this)
    }


    /**
     * Each select method sets one icon and its label to selected and the other two pairs to
     * unselected; only view state changes, nothing is sent to the device.
     */
    fun selectAudioOff() {
        binding.ivHeadTracking.isSelected = false
        binding.ivAudioOff.isSelected = true
        binding.ivHeadFixed.isSelected = false

        binding.tvHeadTracking.isSelected = false
        binding.tvAudioOff.isSelected = true
        binding.tvHeadFixed.isSelected = false
    }

    fun selectHeadTracking() {
        binding.ivHeadTracking.isSelected = true
        binding.ivAudioOff.isSelected = false
        binding.ivHeadFixed.isSelected = false

        binding.tvHeadTracking.isSelected = true
        binding.tvAudioOff.isSelected = false
        binding.tvHeadFixed.isSelected = false

    }

    fun selectHeadFixed() {
        binding.ivHeadTracking.isSelected = false
        binding.ivAudioOff.isSelected = false
        binding.ivHeadFixed.isSelected = true

        binding.tvHeadTracking.isSelected = false
        binding.tvAudioOff.isSelected = false
        binding.tvHeadFixed.isSelected = true
    }

    /**
     * The when takes the first matching branch, so an item for which isOpen is true fills the
     * head-fixed row even if a later check would also match, and items matching none are skipped.
     * If two items match the same option, the later one overwrites that row's tag and label.
     */
    fun setData(spatialAudioType: List<SpatialAudioInfoVm>) {
        spatialAudioType.forEachIndexed { _, item ->
            when {
                item.isOpen() -> {
                    binding.llHeadFixed.setTag(R.id.note_update_id, item)
                    binding.tvHeadFixed.text = item.model.name
                }

                item.isClose() -> {
                    binding.llAudioOff.setTag(R.id.note_update_id, item)
                    binding.tvAudioOff.text = item.model.name
                }

                item.isHeadTracking() -> {
                    binding.llHeadTracking.setTag(R.id.note_update_id, item)
                    binding.tvHeadTracking.text = item.model.name
                }
            }
        }

        // Only the first item flagged as selected decides the highlight. Example: [close,
        // open(selected), headTracking(selected)] highlights head-fixed. An empty list, no
        // selected item, or one matching none of the checks leaves off highlighted.
        val select = spatialAudioType.firstOrNull { it.model.isSelect }
        if (select == null) {
            selectAudioOff()
            return
        }
        if (select.isClose()) {
            selectAudioOff()
            return
        }

        if (select.isOpen()) {
            selectHeadFixed()
            return
        }

        if (select.isHeadTracking()) {
            selectHeadTracking()
            return
        }

        selectAudioOff()

    }
}

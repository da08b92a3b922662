/*
 * Lets the user manage headset functions in two lists: visibleAdapter holds those with isShow set
 * and can be reordered by drag, while hiddenAdapter holds the rest. loadData reads the device
 * functions from IDeviceManager, sorts them by index and splits them by isShow. The save button
 * writes both lists back in one order with fresh indexes, then hides itself. refreshHiddenSection
 * and updateSaveButton keep the hidden section and the save button in step with the lists.
 */
package com.galtavo.transaient.ui.device.set.function

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.devices.HeadsetFunctionBean
import com.galtavo.transaient.databinding.ActivityFunctionManagementBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.view.DividerItemDecoration
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView
import function.management.FunctionItemViewBinder
import function.management.FunctionTitleBinder

/**
 * 功能管理界面
 */
class FunctionManagementActivity : BaseDataBindActivity<ActivityFunctionManagementBinding>(ActivityFunctionManagementBinding::inflate) {

    val visibleAdapter = MultiTypeAdapter()
    val hiddenAdapter = MultiTypeAdapter()

    override fun initView() {
        binding.visibleRecycler.itemAnimator = null
        binding.visibleRecycler.layoutManager = LinearLayoutManager(this)

        // The helper is attached to visibleRecycler and handed to FunctionItemViewBinder; the
        // callback turns off long-press drag, so rows move only when startDrag is called on this
        // helper.
        visibleAdapter.register(HeadsetFunctionBean::class.java, FunctionItemViewBinder(this, ItemTouchHelper(DragItemTouchHelperCallback(visibleAdapter)).apply {
            attachToRecyclerView(binding.visibleRecycler)
        }))
        binding.visibleRecycler.adapter = visibleAdapter

        // Divider sizes are given in pt and converted to pixels by AdaptScreenUtils.
        binding.visibleRecycler.addItemDecoration(
            DividerItemDecoration(
                AdaptScreenUtils.pt2Px(0.5f).toFloat(),
                ContextCompat.getColor(this, R.color.color_line),
                AdaptScreenUtils.pt2Px(56f),
                false
            )
        )

        binding.activityFunctionManagementHiddenRecycler.itemAnimator = null
        binding.activityFunctionManagementHiddenRecycler.layoutManager = LinearLayoutManager(this)

        hiddenAdapter.register(HeadsetFunctionBean::class.java, FunctionTitleBinder(this))
        binding.activityFunctionManagementHiddenRecycler.adapter = hiddenAdapter

        binding.activityFunctionManagementHiddenRecycler.addItemDecoration(
            DividerItemDecoration(
                AdaptScreenUtils.pt2Px(0.5f).toFloat(),
                getColor(R.color.color_line, this),
                AdaptScreenUtils.pt2Px(56f),
                false
            )
        )
    }

    override fun loadData() {
        super.loadData()


        val items = IDeviceManager.get().deviceFunction
            .sortedWith { o1, o2 -> (o1?.index ?: -1) - (o2?.index ?: -1) }
        // filter builds a new ArrayList, so each adapter gets its own list, and that list meets
        // the mutable-list cast in DragItemTouchHelperCallback.
        visibleAdapter.items = items.filter { it.isShow }
        visibleAdapter.notifyDataSetChanged()

        hiddenAdapter.items = items.filter { !it.isShow }
        hiddenAdapter.notifyDataSetChanged()

        refreshHiddenSection()
    }

    override fun setListener() {
        super.setListener()

        binding.activityFunctionManagementTvSave.setThrottledClickListener(200) {
            // The visible functions keep their list order and the hidden ones follow; each is
            // saved with its new index and whether it shows.
            val functions = (visibleAdapter.items + hiddenAdapter.items).filterIsInstance<HeadsetFunctionBean>()
            functions.forEachIndexed { index, bean -> bean.index = index }
            IDeviceManager.get().saveDeviceFunction(functions)
            // The button stays hidden after saving until updateSaveButton(true) is called.
            updateSaveButton(false)
        }
    }

    fun refreshHiddenSection() {
        // The title and the list hide together when no function is hidden.
        binding.activityFunctionManagementHiddenRecycler.setViewVisible(hiddenAdapter.items.isNotEmpty())
        binding.activityFunctionManagementHiddenTitle.setViewVisible(hiddenAdapter.items.isNotEmpty())
    }

    fun updateSaveButton(enabled: Boolean) {
        if (enabled) {
            binding.activityFunctionManagementTvSave.showView()
        } else {
            binding.activityFunctionManagementTvSave.hideView()
        }
    }


}

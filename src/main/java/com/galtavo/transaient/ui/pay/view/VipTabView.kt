/*
 * A two-tab selector bar for product groups. Setting tabData shows the bar only when there are at
 * least two groups, and it puts the first two titles into the tabs. Each tab gets a 200 ms
 * throttled click listener that is built with this view and the tab's index. selectFirstTab and
 * selectSecondTab store the index, swap the selected flags, repaint both tabs and their inner
 * frames, and report the index through onSelectTabCallback. Assigning the callback fires it at
 * once with the current index, so a listener registered late still learns the selection.
 */
package com.galtavo.transaient.ui.pay.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.pay.ui.VipTabClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.pay.ProductsGroupBean
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.VipTabViewBinding
import com.zenderex.atmosphere.skin.R.color

class VipTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /**
     * Starts at INITIAL_TAB (0) and changes only inside selectFirstTab and selectSecondTab.
     */
    private var selectedIndex: Int = INITIAL_TAB

    //================================ 数据 ================================
    var tabData: List<ProductsGroupBean>? = null
        set(data) {
            field = data
            // The field is stored before this check, so a null or empty list stays readable from
            // tabData while the bar is hidden.
            if ((data == null) || data.isEmpty()) {
                this.hideView()
                return
            }
            // One group, for example size 1, hides the bar. With size 3 only data[0] and data[1]
            // get a tab, and the third group has none.
            if (data.size < 2) {//少于2个 不显示tab
                this.hideView()
                return
            }
            // This has to be set explicitly, because an earlier assignment with fewer than two
            // groups may have hidden the bar.
            this.visibility = View.VISIBLE
            binding.vipTab1.setContent(data[0].title)
            binding.vipTab2.setContent(data[1].title)
        }
    /**
     * 选择回调
     * index：选择哪个tab 从0开始
     */
    var onSelectTabCallback: ((Int) -> Unit)? = null
        set(value) {
            field = value
            // Fires right away with the stored index. For example, a callback assigned after the
            // second tab was picked receives 1 before any further click.
            value?.invoke(selectedIndex)
        }

    //================================ 视图 ================================
    private val binding: VipTabViewBinding =
        VipTabViewBinding.bind(View.inflate(context, R.layout.vip_tab_view, this))


    //================================ 初始化 ================================
    init {
        this.orientation = LinearLayout.HORIZONTAL
        // Tab1 starts out marked selected, which matches selectedIndex 0 before any click is
        // handled.
        binding.vipTab1.isSelected = true
        //tab1
        setThrottledClickListener(binding.vipTab1, 200L, VipTabClickListener(this, 0))
        //默认是第一个 点击调用
        binding.vipTab1.performClick()
        //tab2
        setThrottledClickListener(binding.vipTab2, 200L, VipTabClickListener(this, 1))
    }

    /**
     * Tab1's outer background becomes windows_color and its frame becomes colorbgcontainer. Tab2
     * gets the swapped colours and one rounded corner, so the two tabs read as joined shapes. The
     * callback runs only after all repainting is done.
     */
    fun selectFirstTab() {
        selectedIndex = 0
        binding.vipTab1.isSelected = true
        binding.vipTab2.isSelected = false

        //tab1
        binding.vipTab1.background = DrawableBuilder().apply {
            solidColor = getColor(R.color.windows_color, null)
        }.build()

        binding.vipTab1.mFrameLayout.background = DrawableBuilder().apply {

            // The first two corner values stay square. The last two are 20 pt converted to pixels
            // by AdaptScreenUtils.pt2Px, so the radius scales with the adapted screen density.
            setCorners(
                0F,
                0F,
                AdaptScreenUtils.pt2Px(20F).toFloat(),
                AdaptScreenUtils.pt2Px(20F).toFloat(),
            )
            solidColor = getColor(R.color.colorbgcontainer, null)
        }.build()
        //tab2
        binding.vipTab2.background = DrawableBuilder().apply {
            solidColor = getColor(R.color.colorbgcontainer, null)
        }.build()

        binding.vipTab2.mFrameLayout.background =
            DrawableBuilder().apply {

                // Only the first corner value of tab2's frame is rounded (20 pt); the other three
                // are 0.
                setCorners(AdaptScreenUtils.pt2Px(20F).toFloat(), 0F, 0F, 0F)
                solidColor = getColor(R.color.windows_color, null)
            }.build()
        // Unlike selectSecondTab, the callback here sees the new backgrounds already applied.
        onSelectTabCallback?.invoke(selectedIndex)
    }

    fun selectSecondTab() {
        selectedIndex = 1
        //tab1
        binding.vipTab1.isSelected = false
        binding.vipTab2.isSelected = true
        // The callback fires before the repaint below, so code in it that reads the tabs'
        // backgrounds still sees the previous selection's drawables.
        onSelectTabCallback?.invoke(selectedIndex)

        //tab1
        binding.vipTab1.background = DrawableBuilder().apply {
            solidColor = getColor(R.color.colorbgcontainer, null)
        }.build()
        binding.vipTab1.mFrameLayout.background = DrawableBuilder().apply {
            // pt2Px(0F) yields 0, so only the second corner value (20 pt) is rounded on tab1's
            // frame.
            setCorners(
                0F,
                AdaptScreenUtils.pt2Px(20F).toFloat(),
                0F,
                AdaptScreenUtils.pt2Px(0F).toFloat(),
            )
            solidColor = getColor(R.color.windows_color, null)

        }.build()

        //tab2
        binding.vipTab2.background = DrawableBuilder().apply {
            solidColor = getColor(R.color.windows_color, null)
        }.build()
        // Tab2's frame mirrors tab1's frame in selectFirstTab: the last two corners are rounded at
        // 20 pt and the fill is colorbgcontainer.
        binding.vipTab2.mFrameLayout.background = DrawableBuilder().apply {
            solidColor = getColor(R.color.colorbgcontainer, null)
            setCorners(
                0F,
                0F,
                AdaptScreenUtils.pt2Px(20F).toFloat(),
                AdaptScreenUtils.pt2Px(20F).toFloat(),
            )
        }.build()
    }

    companion object {
        /**
         * 初始的tab
         */
        const val INITIAL_TAB = 0
    }
}

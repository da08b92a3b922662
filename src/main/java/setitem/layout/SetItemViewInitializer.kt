/*
 * Builds the child views of a SetItemView and stores most of them on it. Each instance is a
 * function that receives a view, casts it to the class its InitType expects and configures it by
 * the variant number. Container initializers nest further ones: the title container (4) adds a
 * title row (2), which adds the title text (0) and a hidden right icon (1); the title container
 * then adds the subtitle text (1). The option container (1) adds the option text (2). Titles,
 * colors and widths are read from the SetItemView when an initializer runs, so they must be set
 * before that.
 */
package setitem.layout

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.aw01.base.util.TextUtil
import com.galtavo.transaient.ui.set.view.SetItemView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addHorizontalLinearLayout
import app.insets.addHorizontalLinearLayout
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams

/**
 * SetItemView组件初始化工具类，用于标准化组件初始化过程
 */
class SetItemViewInitializer private constructor(
    private val itemView: SetItemView,
    private val type: InitType,
    private val variant: Int
) : (Any) -> Unit {
    
    /**
     * 初始化类型枚举
     */
    private enum class InitType {
        CONTAINER,    // 容器初始化
        ICON,         // 图标初始化
        TEXT_VIEW     // 文本视图初始化
    }
    
    companion object {
        /**
         * 创建容器初始化器实例
         *
         * @param setItemView 目标SetItemView实例
         * @param containerType 容器类型 (1=option, 2=title, 4=titleContainer)
         * @return 配置好的初始化器
         */
        @JvmStatic
        fun forContainer(
            setItemView: SetItemView,
            containerType: Int
        ): SetItemViewInitializer {
            // The variant number is stored unchecked; initializeContainer decides what it means.
            return SetItemViewInitializer(setItemView, InitType.CONTAINER, containerType)
        }
        
        /**
         * 创建图标初始化器实例
         *
         * @param setItemView 目标SetItemView实例
         * @param iconType 图标类型 (0=optionIv, 1=titleRightIv)
         * @return 配置好的初始化器
         */
        @JvmStatic
        fun forIcon(
            setItemView: SetItemView,
            iconType: Int
        ): SetItemViewInitializer {
            return SetItemViewInitializer(setItemView, InitType.ICON, iconType)
        }
        
        /**
         * 创建文本视图初始化器实例
         *
         * @param setItemView 目标SetItemView实例
         * @param textType 文本类型 (0=titleTv, 1=subTitleTv, 2=optionTv)
         * @return 配置好的初始化器
         */
        @JvmStatic
        fun forTextView(
            setItemView: SetItemView,
            textType: Int
        ): SetItemViewInitializer {
            return SetItemViewInitializer(setItemView, InitType.TEXT_VIEW, textType)
        }
        
        /**
         * 为选项容器创建初始化器的便捷方法
         *
         * @param setItemView 目标SetItemView实例
         * @return 配置好的初始化器
         */
        @JvmStatic
        fun forOption(setItemView: SetItemView): SetItemViewInitializer {
            return forContainer(setItemView, 1)
        }
        
        /**
         * 为标题行容器创建初始化器的便捷方法
         *
         * @param setItemView 目标SetItemView实例
         * @return 配置好的初始化器
         */
        @JvmStatic
        fun forTitle(setItemView: SetItemView): SetItemViewInitializer {
            return forContainer(setItemView, 2)
        }
        
        /**
         * 为标题外层容器创建初始化器的便捷方法
         *
         * @param setItemView 目标SetItemView实例
         * @return 配置好的初始化器
         */
        @JvmStatic
        fun forTitleContainer(setItemView: SetItemView): SetItemViewInitializer {
            return forContainer(setItemView, 4)
        }
    }
    
    /**
     * The cast follows the type, so a view of the wrong class throws ClassCastException; for
     * example, a DbTextView given to a forIcon initializer.
     */
    override fun invoke(view: Any) {
        when (type) {
            InitType.CONTAINER -> initializeContainer(view as LinearLayout)
            InitType.ICON -> initializeIcon(view as DbImageView)
            InitType.TEXT_VIEW -> initializeTextView(view as DbTextView)
        }
    }
    
    /**
     * 初始化容器
     */
    private fun initializeContainer(container: LinearLayout) {
        // Only variants 1, 2 and 4 act; any other value leaves the container unchanged.
        when (variant) {
            1 -> {
                // 选项容器
                itemView.rightContainer = container
                // Width 0 with weight 1 makes the container take the leftover width of a
                // horizontal parent; -2 is ViewGroup.LayoutParams.WRAP_CONTENT and -1 is
                // MATCH_PARENT.
                container.setLinearLayoutParams(
                    0,
                    -2,
                    { val lp = this
                        lp.weight = 1f
                        lp.gravity = Gravity.CENTER_VERTICAL
                        lp.marginStart = AdaptScreenUtils.pt2Px(16f)
                        // When option_icon_hide is true the container gets its own 16pt end
                        // margin; otherwise no end margin is set here.
                        if (itemView.option_icon_hide) {
                            lp.marginEnd = AdaptScreenUtils.pt2Px(16f)
                        }
                    })
                container.setGravity(Gravity.CENTER_VERTICAL or Gravity.END)
                // Nested initializer: the option text (variant 2) is built inside this container
                // and stored as optionTv.
                container.addTextView(-1, forTextView(itemView, 2))
            }
            
            2 -> {
                // 标题行容器
                container.setLinearLayoutParams(
                    -2,
                    -2,
                    null)
                // This inner title row is the only container variant not stored on itemView.
                container.setGravity(Gravity.CENTER_VERTICAL)
                container.addTextView(-1, forTextView(itemView, 0))
                // Children are added in order, so the title text comes before its right icon.
                container.addDbImageView(forIcon(itemView, 1))
            }
            
            4 -> {
                // 标题外层容器
                itemView.titleContainer = container
                container.setGravity(Gravity.CENTER_VERTICAL)
                container.setLinearLayoutParams(
                    -2,
                    -2,
                    LayoutParamsConfigurator.CENTER_VERTICAL)
                // The title row (variant 2 via forTitle) is added before the subtitle text, so the
                // subtitle follows it.
                container.addHorizontalLinearLayout(-2, forTitle(itemView))
                container.addTextView(-1, forTextView(itemView, 1))
            }
        }
    }
    
    /**
     * 初始化图标
     */
    private fun initializeIcon(icon: DbImageView) {
        when (variant) {
            // Both icons are 24pt square; the option icon also gets a 4pt start margin, an 8pt end
            // margin and vertical centering.
            0 -> {
                // 选项图标
                itemView.mOptionIv = icon
                // 设置图标大小
                icon.setLinearLayoutParams(
                    AdaptScreenUtils.pt2Px(24f), 
                    AdaptScreenUtils.pt2Px(24f), 
                    LayoutParamsConfigurator.START_END_MARGINS)
            }
            
            1 -> {
                // 标题右侧图标
                itemView.titleRightIv = icon
                // 设置图标大小
                icon.setLinearLayoutParams(
                    AdaptScreenUtils.pt2Px(24f), 
                    AdaptScreenUtils.pt2Px(24f), 
                    LayoutParamsConfigurator.CENTER_VERTICAL_ONLY)
                // The title right icon starts hidden; code that shows it must change its
                // visibility after this runs.
                icon.hideView()
            }
        }
    }
    
    /**
     * 初始化文本视图
     */
    private fun initializeTextView(textView: DbTextView) {
        when (variant) {
            0 -> {
                // 标题文本
                itemView.mTextTv = textView
                // 设置布局参数
                textView.setLinearLayoutParams(-2, -2, LayoutParamsConfigurator.START_MARGIN_16)
                
                // 配置标题文本样式
                textView.maxWidth = itemView.titleMaxWidth
                // titleMaxWidth caps the width, and a single line ending in an ellipsis trims
                // longer titles.
                textView.ellipsize = android.text.TextUtils.TruncateAt.END
                textView.maxLines = 1
                textView.setTextAppearance(com.talrefen.base.R.style.title_medium)
                textView.text = itemView.titleMsg
                // The color is set after setTextAppearance, which also sets a color, so a non-zero
                // titleColor wins; 0 keeps the title_medium color.
                if (itemView.titleColor != 0) {
                    textView.setTextColor(itemView.titleColor)
                }
            }
            
            1 -> {
                // 副标题文本
                itemView.subTitleTv = textView
                // 设置布局参数
                textView.setLinearLayoutParams(-2, -2, LayoutParamsConfigurator.MARGINS_TOP_BOTTOM)
                
                // 配置副标题样式
                textView.maxWidth = itemView.titleMaxWidth
                // The subtitle shares titleMaxWidth with the title.
                textView.ellipsize = android.text.TextUtils.TruncateAt.END
                textView.maxLines = 1
                textView.setTextAppearance(com.talrefen.base.R.style.subtitle_small)
                // The text must be set before the visibility check below reads it back. When
                // TextUtil.isEmpty reports it empty, the view is GONE and takes no space.
                textView.text = itemView.sutTileMsg
                
                // 设置可见性
                textView.visibility = if (TextUtil.isEmpty(textView.text)) View.GONE else View.VISIBLE
            }
            
            // Option text: width -1 fills the option container, and minWidth 0 removes any
            // minimum, so the ellipsis can trim long options.
            2 -> {
                // 选项文本
                itemView.optionTv = textView
                // 设置布局参数
                textView.setLinearLayoutParams(-1, -2, null)
                
                // 配置选项文本样式
                textView.minWidth = 0
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.maxLines = 1
                // END gravity aligns the text to the end of the full-width view.
                textView.setGravity(Gravity.CENTER_VERTICAL or Gravity.END)
                textView.setTextAppearance(com.talrefen.base.R.style.subtitle_medium)
                textView.text = itemView.optionTitleMsg
                
                // 设置文本颜色
                if (itemView.optionTitleColor != 0) {
                    // Set after setTextAppearance, so a non-zero optionTitleColor overrides the
                    // subtitle_medium color.
                    textView.setTextColor(itemView.optionTitleColor)
                }
            }
        }
    }
}

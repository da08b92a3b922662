/*
 * Returns a lambda that turns a LinearLayout into the model switch row. It registers the layout on
 * the fragment, gives it a rounded background, padding and margins, and adds two text views:
 * phone-to-earphones and left/right earphones. Each option gets a throttled
 * EarphoneOptionClickListener that carries the index 0 or 1. An option starts selected when it
 * matches the fragment's current phoneticTranslationModel.
 */
package app.language.dialog

import android.view.ViewGroup
import android.widget.LinearLayout
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.reflect.CompatUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.string.R.string
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageOnlineFragment
import com.galtavo.transaient.ui.view.ViewBuilders
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

// Builds the row that switches between the phone-to-earphones and left/right earphones models
fun interface HorizontalLayoutInitializer {

    fun invoke(horizontalLayout: LinearLayout)

    companion object {
        fun withFragment(fragment: PhoneticTranslationLanguageOnlineFragment): (LinearLayout) -> Unit {
            return { horizontalLayout: LinearLayout ->
                fragment.languageContainer = horizontalLayout

                val drawblBuilder = DrawableBuilder().apply {
                    solidColor = getColor(R.color.colorbgsecondarycontainer, horizontalLayout.context)
                    cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
                }
                horizontalLayout.background = drawblBuilder.build()

                val paddings = AdaptScreenUtils.pt2Px(4f)
                horizontalLayout.setPadding(paddings, paddings, paddings, paddings)
                // The row takes full width and the height of its children, with the 16pt side
                // margins and 10pt bottom margin from marginsLayout.
                horizontalLayout.setLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParamsConfigurer.marginsLayout)

                val mobilePhone = ViewBuilders.addDbTextView(
                    horizontalLayout,
                    CompatUtils.getStringRes(string.mobile_phone_headphones)
                )
                // selectedTextView is set to this first option whichever model is current.
                fragment.selectedTextView = mobilePhone
                // Taps are throttled with an interval of 200, and index 0 tells the listener that
                // this view stands for the first option.
                mobilePhone.setThrottledClickListener(
                    200L,
                    EarphoneOptionClickListener(fragment, horizontalLayout, mobilePhone, 0)
                )
                mobilePhone.isSelected = fragment.phoneticTranslationModel == PhoneticTranslationModel.PhoneToEarphones

                val leftRightHeadphones = ViewBuilders.addDbTextView(
                    horizontalLayout,
                    horizontalLayout.context.getString(string.left_and_right_ears)
                )
                leftRightHeadphones.setThrottledClickListener(
                    200L,
                    EarphoneOptionClickListener(fragment, horizontalLayout, leftRightHeadphones, 1)
                )
                // At most one of the two options starts selected, and neither does if the model is
                // some other value.
                leftRightHeadphones.isSelected = fragment.phoneticTranslationModel == PhoneticTranslationModel.LeftAndRightEarphones
            }
        }
    }
}

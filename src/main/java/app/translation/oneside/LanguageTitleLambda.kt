/*
 * Sets the two language bar titles of the two-direction screen from a left and right language,
 * showing each language's shortTip or an empty title when it is null.
 */
package app.translation.oneside

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.databinding.FragmentTwoDirectionTwoButtonBinding
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment

class LanguageTitleLambda(
    @JvmField val fragment: TwoDirectionTwoButtonFragment,
    @JvmField val sourceId: Int,
) : Function2<LanguageBean, LanguageBean, Unit>{

    override fun invoke(
        leftLanguageBean: LanguageBean,
        rightLanguageBean: LanguageBean,
    ) {
        // Both branches do the same work, so sourceId never changes the result: the top bar always
        // shows the left language and the bottom bar the right one.
        when (sourceId) {
            0 -> {
                val binding = fragment.binding as FragmentTwoDirectionTwoButtonBinding?
                binding!!.layoutLanguageBottomFrameTopV.setTitle(leftLanguageBean.shortTip ?: "")
                binding.layoutLanguageBottomFrameBottomV.setTitle(rightLanguageBean.shortTip ?: "")
            }
            else -> {
                val binding = fragment.binding as FragmentTwoDirectionTwoButtonBinding?
                binding!!.layoutLanguageBottomFrameTopV.setTitle(leftLanguageBean.shortTip ?: "")
                binding.layoutLanguageBottomFrameBottomV.setTitle(rightLanguageBean.shortTip ?: "")
            }
        }
    }
}

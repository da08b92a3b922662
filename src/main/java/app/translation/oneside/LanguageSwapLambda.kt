/*
 * Applies a newly chosen language pair and translation model to the two-direction screen. It
 * stores both languages in the cache, copies them onto the fragment's requester, rebinds the last
 * chat row of both lists, retitles both language bars, and passes the model to the requester last.
 */
package app.translation.oneside

import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentTwoDirectionTwoButtonBinding
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class LanguageSwapLambda(
    @JvmField val fragment: TwoDirectionTwoButtonFragment,
) : Function3<PhoneticTranslationModel, LanguageBean, LanguageBean?, Unit> {

    override fun invoke(
        newMOdel: PhoneticTranslationModel,
        newLeftLanguageBean: LanguageBean,
        newRightLanguageBean: LanguageBean?,
    ) {
        ServiceHub.getCacheInterface().saveFromLanguageTranslation(newLeftLanguageBean)
        // The right language is declared nullable but must be present; the !! throws on null.
        ServiceHub.getCacheInterface().saveToLanguageTranslation(newRightLanguageBean!!)

        // Right becomes the requester's target and left its origin, the same mapping used for the
        // cache keys above.
        fragment.requester.let { requester ->
            requester.targetLanguage = newRightLanguageBean
            requester.originLanguage = newLeftLanguageBean

            val binding = fragment.binding as FragmentTwoDirectionTwoButtonBinding?

            (binding!!.bottomRecyclerView.adapter as TranslateChatAdapter).let {
                // Only the newest row of each list is rebound; with five items, position 4 is
                // notified.
                it.notifyItemChanged(it.itemCount - 1)
            }
            (binding.topRecyclerView.adapter as TranslateChatAdapter).let {
                it.notifyItemChanged(it.itemCount - 1)
            }

            // A null shortTip shows as an empty title rather than failing.
            binding.layoutLanguageBottomFrameTopV.setTitle(
                (newLeftLanguageBean.shortTip ?: ""))
            binding.layoutLanguageBottomFrameBottomV.setTitle(newRightLanguageBean.shortTip ?: "")

            requester.setLanguageModel(newMOdel)
        }

    }

}

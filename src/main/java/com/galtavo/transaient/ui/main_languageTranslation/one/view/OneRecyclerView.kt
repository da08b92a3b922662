/*
 * Supplies a chat list view with one adapter, an optional audio player and a dialog for choosing
 * the source and target translation languages. The dialog is seeded with the cached from and to
 * languages from ServiceHub, and the pair the user picks goes to mSelectLanguageListener. A
 * Boolean stored under the view tag R.id.tag, together with the index, decides whether the
 * dialog's arrow is rotated.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one.view

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.DialogFragment
import com.galtavo.entity.audio.LanguageBean
import androidx.fragment.app.FragmentManager
import app.audio2.AudioControl
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.view.DbRecyclerView
import app.language.dialog.PhoneticLanguageDialogFactory

open class OneRecyclerView : DbRecyclerView {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Created once per view; mAdapter returns this same instance, so subclasses register binders
     * on the adapter this view displays.
     */
    private val adapter: TranslateChatAdapter = TranslateChatAdapter()

    val mAdapter: TranslateChatAdapter
        get() = adapter

    private var player: AudioControl? = null

    /**
     * Writes to this property and calls to setPlayer both set the same backing field.
     */
    var mPlayer:AudioControl?
        set(value) {
            player = value
        }
        get() = player

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /*选择语言监听*/
    var mSelectLanguageListener: Function2<LanguageBean, LanguageBean, *> = { _, _ -> }

    /**
     * The arrow is rotated when the tag says real-time and index is 1, or when it says not
     * real-time and index is 2. isForce false skips only the direct rotation after show; the show
     * listener still applies the same rule. mFragmentManager must not be null, or the !! throws.
     */
    fun showPhoneticLanguageDialog(mFragmentManager: FragmentManager?, index: Int, isForce: Boolean?) {
        val languageBeanStart = ServiceHub.cacheInterface.getFromLanguageTranslation()
        val languageBeanEnd = ServiceHub.cacheInterface.getToLanguageTranslation()
        // The callback ignores its first argument, casts from and to to LanguageBean and forwards
        // them to mSelectLanguageListener.
        val phoneticTranslationLanguageDialog =
            PhoneticLanguageDialogFactory.createPhoneticDialog(
                context, index, false, languageBeanStart, languageBeanEnd
            ) { _, from, to -> mSelectLanguageListener.invoke(from as LanguageBean, to as LanguageBean) }
        phoneticTranslationLanguageDialog.dialog?.setOnShowListener {
            // Only an exact Boolean true counts as real-time; a missing tag or any other value
            // reads as false.
            val isRealTimeOnShow = getTag(R.id.tag) == true
            if ((isRealTimeOnShow && index == 1) || (!isRealTimeOnShow && index == 2)) {
                phoneticTranslationLanguageDialog.rotateArrow()
            }
        }
        phoneticTranslationLanguageDialog.show(
            mFragmentManager!!,
            "PhoneticTranslationLanguageDialog"
        )
        val tag = getTag(R.id.tag)
        val isRealTime = tag is Boolean && tag == true
        if (isForce == false) return
        if (isRealTime) {
            if (index == 1) {
                phoneticTranslationLanguageDialog.rotateArrow()
            }
        } else {
            if (index == 2) {
                phoneticTranslationLanguageDialog.rotateArrow()
            }
        }
    }

    /**
     * Same effect as assigning mPlayer, but it takes a non-null player.
     */
    fun setPlayer(mPlayer: AudioControl){
        this.player=mPlayer
    }
}

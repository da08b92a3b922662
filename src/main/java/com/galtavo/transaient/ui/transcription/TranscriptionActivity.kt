/*
 * Shows a bottom panel with two transcription modes, real-time (type 0) and recording (type 1), as
 * a fixed, non-scrolling list. The selected mode lives in mOfflineTranscriptionInitData. Its
 * setter drives the rest of the screen: it loads the mode's language into the language row and
 * shows or hides the AI agent switch. It also re-measures the background and rebinds the seek bar
 * to it. The language row and the start button read the same selection to choose which language
 * dialog to open and which route to launch. Starting a route also records a statistics event.
 */
package com.galtavo.transaient.ui.transcription

import android.content.DialogInterface
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.ann.SceneType
import com.galtavo.string.R.string
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityTranscriptionBinding
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.getActivityFromContext
import com.galtavo.transaient.ext.getString as getResString
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.setBottomHeight
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.guide.BeginnerDialog
import com.galtavo.transaient.ui.language.LanguageState
import com.galtavo.transaient.ui.language.LanguageStateImpl
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionLanguageDialog
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageDialog
import com.zenderex.atmosphere.headset.util.CabAiJumpObservers
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.atmosphere.statistics.StatisticsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 转写界面
 */
class TranscriptionActivity : BaseDataBindActivity<ActivityTranscriptionBinding>(
    ActivityTranscriptionBinding::inflate
), LanguageState by LanguageStateImpl() {


    /**
     * Selected mode, shared with TranscriptionItemBinder, which reads it to mark rows and assigns
     * it on tap.
     */
    var mOfflineTranscriptionInitData: TranscriptionInitData? = null
        get() {
            // A null backing field reads as the first entry of data, so callers see the real-time
            // mode until something else is chosen.
            return field ?: data[0]
        }
        set(value) {
            field = value
            // Runs after the assignment so that refreshLanguageForType sees the new value.
            refreshLanguageForType()
        }

    /**
     * Updates the language label for the current mode, then adjusts the layout. For type 0 the
     * agent switch is shown; for type 1 it is hidden. Other type values change nothing.
     */
    private fun refreshLanguageForType() {
        mOfflineTranscriptionInitData?.let {
            when (it.type) {
                0 -> {

                    // The cache is read in a coroutine, and only the label update is moved onto
                    // the main dispatcher.
                    lifecycleScope.launchTry {
                        val share = ServiceHub.getCacheInterface().setAudioTranscription
                        withContext(Dispatchers.Main) {
                            binding.activityTranscriptionLanguageTv.setOptionTv(share?.langCn ?: "")
                        }
                        // Writes the value just read back to the cache after the label has been
                        // set.
                        ServiceHub.getCacheInterface().saveAudioTranscription(share)
                    }
                    visible(binding.aiAgentSwitchContent)
                    // Posted so the background is resized after the visibility change has been
                    // applied.
                    binding.root.post { resetBgHeightOnLayout() }
                }
                // Recording mode uses the offline source language, not the audio transcription
                // setting.
                1 -> {
                    lifecycleScope.launchTry {
                        val share = ServiceHub.getCacheInterface().fromLanguageOfflineTranslation
                        withContext(Dispatchers.Main) {
                            binding.activityTranscriptionLanguageTv.setOptionTv(share.langCn ?: "")
                        }
                        ServiceHub.getCacheInterface().saveFromLanguageOfflineTranslation(share)
                    }
                    gone(binding.aiAgentSwitchContent)
                    binding.root.post { resetBgHeightAfterBind() }
                }
            }

        }

    }


    /**
     * Order matters: index 0 is the default selection, the type fields 0 and 1 select the branches
     * elsewhere, and the binder hides the divider on the last index.
     */
    val data = listOf(
        TranscriptionInitData(
            getResString(string.real_time_translate_to_write),
            getResString(string.real_time_translate_to_write_des),
            R.drawable.icon_microphone_filled,
            0
        ),
        TranscriptionInitData(
            getResString(string.recording_translate_to_text),
            getResString(string.recording_translate_to_text_des),
            R.drawable.icon_sound_recording_play,
            1
        )

    )

    override fun initView() {
        setBottomHeight(this, binding.activityTranscriptionBtn)
        // Goes through the setter, so the first language label and layout pass happen here.
        mOfflineTranscriptionInitData = data[0]
        binding.layoutSeekBarView.voiceTranslationSeekbar.bindView(binding.activityTranscriptionBgV)

        // When the seek bar reports that its height change has stopped, the screen closes.
        binding.layoutSeekBarView.voiceTranslationSeekbar.setOnHeightStopChangeListener {
            finish()
        }

        // The adapter holds the same list instance as data, so binder positions index directly
        // into it.
        binding.activityTranscriptionRecycler.adapter = MultiTypeAdapter().apply {
            register(TranscriptionInitData::class.java, TranscriptionItemBinder(this, this@TranscriptionActivity))
            items = data
        }
        // Both rows always fit, so vertical scrolling is turned off.
        binding.activityTranscriptionRecycler.setLayoutManager(object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        binding.activityTranscriptionLanguageTv.setIcon(R.drawable.icon_earth)
        // Opens the language dialog that matches the mode. The choice is saved to the same cache
        // key that refreshLanguageForType reads, and it updates the label right away.
        binding.activityTranscriptionLanguageTv.onClick {
            mOfflineTranscriptionInitData?.let { mData ->
                when (mData.type) {
                    0 -> {
                        AudioTranscriptionLanguageDialog.start(
                            this,
                            SceneType.OfflineTranscription,
                            ServiceHub.getCacheInterface().setAudioTranscription, null
                        )
                        { bean, _ ->
                            ServiceHub.getCacheInterface().saveAudioTranscription(bean)
                            binding.activityTranscriptionLanguageTv.setOptionTv(bean.langCn)
                        }.show()
                    }
                    else -> {
                        OfflineLanguageDialog.start(
                            this,
                            SceneType.OfflineTranscription,
                            ServiceHub.getCacheInterface().fromLanguageOfflineTranslation, null
                        )
                        { bean, _ ->
                            ServiceHub.getCacheInterface().saveFromLanguageOfflineTranslation(bean)

                            binding.activityTranscriptionLanguageTv.setOptionTv(bean.langCn)
                        }.show()

                    }
                }
            }


        }
        CabAiJumpObservers.register(this, CabAiOpenValue.TRANSCRIPTION,false)
    }

    override fun setListener() {
        super.setListener()
        // This empty click handler, like the one on the background view, takes taps inside the
        // panel so they do not reach the root handler, which closes the screen.
        binding.dialogLanguageHeaderContainer.onClick {
        }

        binding.root.onClick {
            finish()
        }

        binding.activityTranscriptionBgV.onClick {

        }
        binding.activityTranscriptionClose.onClick {
            finish()
        }
        // Launches the route for the selected mode and closes this screen once routing has gone
        // ahead. It then logs the mode, its language, the agent switch state and two cached
        // recording settings.
        binding.activityTranscriptionBtn.onClick {
            mOfflineTranscriptionInitData?.let { mData ->
                when (mData.type) {
                    0 -> {
                        ServiceHub.getRouter().startLauncher(
                            LinkBuilder.builder(this).setRouterGoAfterCallback { finish() }
                                .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/audio_transcription"))
                        )
                    }
                    1 -> {
                        ServiceHub.getRouter().startLauncher(
                            LinkBuilder.builder(this).setRouterGoAfterCallback { finish() }
                                .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/audio_transcription_offline"))
                        )
                    }
                }

                // For type 1 the content name comes from a different string than the list title in
                // data.
                StatisticsManager.coreAiAbility {
                    content_name = if (mData.type == 0) {
                        getResString(string.real_time_translate_to_write)
                    } else {
                        getResString(string.entity_recording_transcription)
                    }
                    lang_cn = if (mData.type == 0) {
                        ServiceHub.getCacheInterface().setAudioTranscription.langCn
                    } else {
                        ServiceHub.getCacheInterface().fromLanguageOfflineTranslation.langCn
                    }
                    AI_Intelligent_Team = binding.aiAgentSwitch.isSelected
                    receptionMethod = ServiceHub.getCacheInterface().recordMethod
                    multiple_spokespersons = ServiceHub.getCacheInterface().vocalSeparation
                }
            }


        }

        binding.activityTranscriptionHelpLl.onClick {
            showBeginnerDialog()
        }



        // This local flag is captured by both switch handlers below, so each of them toggles the
        // same state, starting from the cached agent status.
        var isOpenAgent = ServiceHub.getCacheInterface().agentStatus
        binding.aiAgentSwitch.setSelected(isOpenAgent)
        // A tap flips the flag, reflects it on the switch, persists it and mirrors it into
        // StarrySky.openEmotion.
        binding.aiAgentSwitch.onClick {
            isOpenAgent = !isOpenAgent

            binding.aiAgentSwitch.setSelected(isOpenAgent)
            ServiceHub.getCacheInterface().saveAgentStatus(isOpenAgent)
            StarrySky.openEmotion = isOpenAgent
        }
        // Flips the shared flag and persists it. The isSelected argument is not read.
        binding.aiAgentSwitch.setSelectListener { isSelected, _ ->
            isOpenAgent = !isOpenAgent

            binding.aiAgentSwitch.setSelected(isOpenAgent)
            ServiceHub.getCacheInterface().saveAgentStatus(isOpenAgent)
        }

    }

    /**
     * WRAP_CONTENT lets the background re-measure to the new content. The seek bar is rebound one
     * post later, so it picks up the measured height rather than the old one.
     */
    private fun resetBgHeightOnLayout() {
        val layoutParams = binding.activityTranscriptionBgV.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.activityTranscriptionBgV.layoutParams = layoutParams
        binding.root.post { binding.layoutSeekBarView.voiceTranslationSeekbar.bindView(binding.activityTranscriptionBgV) }
    }

    /**
     * Used after switching to recording mode. It follows the same steps as resetBgHeightOnLayout.
     */
    private fun resetBgHeightAfterBind() {
        val layoutParams = binding.activityTranscriptionBgV.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.activityTranscriptionBgV.layoutParams = layoutParams
        binding.root.post { binding.layoutSeekBarView.voiceTranslationSeekbar.bindView(binding.activityTranscriptionBgV) }
    }

    /**
     * Shows the help dialog for the "Transcription" key and routes its dismissal through
     * dismissBeginnerDialog.
     */
    private fun showBeginnerDialog() {
        BeginnerDialog.start(this, "Transcription").apply {
            setOnDismissListener {
                dismissBeginnerDialog(this@apply, it)
            }
        }.show()
    }

    /**
     * Resolves the activity behind the dialog's context and returns early if that activity is
     * already destroyed.
     */
    private fun dismissBeginnerDialog(beginnerDialog: BeginnerDialog, dialog: DialogInterface) {
        beginnerDialog.context.getActivityFromContext()?.let { activity ->
            if (activity.isDestroyed) return
        }
    }

}

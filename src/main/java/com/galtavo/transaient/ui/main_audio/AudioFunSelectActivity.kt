package com.galtavo.transaient.ui.main_audio

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.insets.setThrottledClickListener
import app.audio.transcription.AudioFunSelectBindingInflater
import com.galtavo.transaient.AtmosphereConstant
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityAudioFunSelectBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity

class AudioFunSelectActivity :
    BaseDataBindActivity<ActivityAudioFunSelectBinding>(AudioFunSelectBindingInflater) {
    /**
     * Registered in a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // A transcription that ends with a result closes the choice as well.
            if (it.resultCode == Activity.RESULT_OK) finish()
        }

    override fun initView() {
        // Both buttons ignore repeat taps within 200 ms.
        // The first opens live recording transcription, the second the offline one.
        binding.audioFunSelectBtn1.setThrottledClickListener(200L) {
            ServiceHub.getRouter().startLauncher(this, AtmosphereConstant.Router.ROUTER_AUDIO_TRANSCRIPTION)
        }
        binding.audioFunSelectBtn2.setThrottledClickListener(200L) {
            ServiceHub.getRouter().startLauncher(this, AtmosphereConstant.Router.ROUTER_AUDIO_TRANSCRIPTION_OFFLINE)
        }
    }
}

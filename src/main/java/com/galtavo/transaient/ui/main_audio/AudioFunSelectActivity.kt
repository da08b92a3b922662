package com.galtavo.transaient.ui.main_audio

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.insets.setThrottledClickListener
import app.audio.transcription.AudioFunSelectBindingInflater
import app.audio.transcription.AudioFunSelectClick
import app.audio.transcription.AudioFunSelectResultCallback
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
            ActivityResultContracts.StartActivityForResult(),
            AudioFunSelectResultCallback(this, 4)
        )

    override fun initView() {
        // Both buttons ignore repeat taps within 200 ms.
        binding.audioFunSelectBtn1.setThrottledClickListener(200L, AudioFunSelectClick(this, 0))
        binding.audioFunSelectBtn2.setThrottledClickListener(200L, AudioFunSelectClick(this, 1))
    }
}

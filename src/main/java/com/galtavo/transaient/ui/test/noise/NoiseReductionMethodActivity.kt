package com.galtavo.transaient.ui.test.noise

import android.content.Context
import android.content.Intent
import com.galtavo.recorder.toNoiseReductionType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityNoiseReductionMethodBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity

/**
 * The noise reduction test screen of the test page: shows the stored noise reduction method and
 * whether silence is checked.
 */
class NoiseReductionMethodActivity :
    BaseDataBindActivity<ActivityNoiseReductionMethodBinding>(ActivityNoiseReductionMethodBinding::inflate) {

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, NoiseReductionMethodActivity::class.java))
        }
    }

    override fun initView() {
        binding.noiseReductionMethodText.text =
            toNoiseReductionType(ServiceHub.cacheInterface.obtainNoiseReductionMethods()).name
        showSilentCheckStatus()
    }

    fun showSilentCheckStatus() {
        binding.silentCheckText.text = "静音检测: ${ServiceHub.cacheInterface.getSilentCheck()}"
    }
}

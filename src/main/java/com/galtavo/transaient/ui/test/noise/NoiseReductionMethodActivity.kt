package com.galtavo.transaient.ui.test.noise

import app.noise.NoiseReductionClickListener
import app.note.ui.ActivityCompanion
import com.galtavo.recorder.toNoiseReductionType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityNoiseReductionMethodBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity

/**
 * The noise reduction test screen of the test page: shows the stored noise reduction method and
 * whether silence is checked; its buttons cycle the method, toggle the check and open the noise test.
 */
class NoiseReductionMethodActivity :
    BaseDataBindActivity<ActivityNoiseReductionMethodBinding>(ActivityNoiseReductionMethodBinding::inflate) {

    companion object {
        @JvmField
        val companion = ActivityCompanion(NoiseReductionMethodActivity::class.java)
    }

    override fun initView() {
        binding.noiseReductionMethodText.text =
            toNoiseReductionType(ServiceHub.cacheInterface.obtainNoiseReductionMethods()).name
        showSilentCheckStatus()
    }

    override fun setListener() {
        super.setListener()
        binding.btnNoiseTest.setOnClickListener(NoiseReductionClickListener(this, 0))
        binding.noiseReductionMethodText.setOnClickListener(NoiseReductionClickListener(this, 1))
        binding.silentCheckText.setOnClickListener(NoiseReductionClickListener(this, 2))
    }

    fun showSilentCheckStatus() {
        binding.silentCheckText.text = "静音检测: ${ServiceHub.cacheInterface.getSilentCheck()}"
    }
}

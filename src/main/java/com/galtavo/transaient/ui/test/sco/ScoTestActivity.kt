/*
 * Shows isBluetoothScoOn on the state button and lets two buttons start or stop Bluetooth SCO,
 * each tap throttled to 200 ms. Opening and closing don't refresh the text: SCO changes
 * asynchronously, so the state button rereads it.
 */
package com.galtavo.transaient.ui.test.sco

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.databinding.ActivityScoTestBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity

/**
 * The SCO test screen of the test page: shows whether Bluetooth SCO is on, and opens or closes it.
 */
class ScoTestActivity : BaseDataBindActivity<ActivityScoTestBinding>(ActivityScoTestBinding::inflate) {

    /**
     * Set in initView; each click handler uses it, so clicks must come after initView.
     */
    lateinit var audioManager: AudioManager

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, ScoTestActivity::class.java))
        }
    }

    override fun initView() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        showScoState()
    }

    override fun setListener() {
        super.setListener()
        binding.btnScoState.setThrottledClickListener(200L) { showScoState() }
        binding.btnScoOpen.setThrottledClickListener(200L) { audioManager.startBluetoothSco() }
        binding.btnScoClose.setThrottledClickListener(200L) { audioManager.stopBluetoothSco() }
    }

    private fun showScoState() {
        // Reads the value at the moment of the call; nothing updates the text afterwards.
        binding.btnScoState.text = "检查Sco状态: ${audioManager.isBluetoothScoOn}"
    }
}

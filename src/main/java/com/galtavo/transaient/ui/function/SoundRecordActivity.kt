/*
 * Hosts the sound record screen on the data-binding base activity; initView adds nothing, and
 * setListener only calls through to the base class.
 */
package com.galtavo.transaient.ui.function

import app.soundrecord.SoundRecordBindingInflater
import com.galtavo.transaient.databinding.ActivitySoundRecordBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity

class SoundRecordActivity : BaseDataBindActivity<ActivitySoundRecordBinding>(SoundRecordBindingInflater) {
    override fun initView() {
    }

    override fun setListener() {
        super.setListener()
    }
}

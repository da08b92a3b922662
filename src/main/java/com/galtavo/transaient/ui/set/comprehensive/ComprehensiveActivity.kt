/*
 * Settings screen with two entries. setListener gives each row its own ComprehensiveClickListener
 * for this activity, told apart by index 0 (offline translation package) and index 1 (personal
 * words), each behind a 200 ms click throttle.
 */
package com.galtavo.transaient.ui.set.comprehensive

import com.galtavo.transaient.databinding.ActivityComprehensiveBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import app.insets.setThrottledClickListener
import app.setting.ComprehensiveBindingInflater
import app.setting.ComprehensiveClickListener

class ComprehensiveActivity : BaseDataBindActivity<ActivityComprehensiveBinding>(ComprehensiveBindingInflater) {

    companion object {
        const val defaultValue: Int = 0
    }


    override fun initView() {

    }

    override fun setListener() {
        binding.setItemOfflineTranslationPackage.setThrottledClickListener(200L, ComprehensiveClickListener(this, 0))
        binding.setItemPersonalWords.setThrottledClickListener(200L, ComprehensiveClickListener(this, 1))
    }
}

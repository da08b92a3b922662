package com.galtavo.transaient.ui.device.manager

import android.os.Bundle
import com.galtavo.transaient.ui.base.BaseDialog

/**
 * Passes the application context and style 0 to BaseDialog; onCreate adds nothing.
 */
class ActivateBenefitsDialog protected constructor() : BaseDialog(com.blankj.utilcode.util.Utils.getApp(), 0) {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }
}

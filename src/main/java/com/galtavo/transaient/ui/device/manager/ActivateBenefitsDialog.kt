package com.galtavo.transaient.ui.device.manager

import android.os.Bundle
import com.galtavo.transaient.ui.base.BaseDialog

/**
 * Passes no context and style 0 to BaseDialog; onCreate adds nothing.
 */
class ActivateBenefitsDialog protected constructor() : BaseDialog(null, 0) {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }
}

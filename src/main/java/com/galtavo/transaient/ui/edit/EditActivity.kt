/*
 * Edit screen whose view is the inflated ActivityEditBinding layout; initView adds nothing.
 */
package com.galtavo.transaient.ui.edit

import com.galtavo.transaient.databinding.ActivityEditBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity

class EditActivity  : BaseDataBindActivity<ActivityEditBinding>(ActivityEditBinding::inflate) {
  override fun initView() {
  }

}

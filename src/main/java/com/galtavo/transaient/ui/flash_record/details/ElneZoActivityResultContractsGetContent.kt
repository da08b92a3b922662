/*
 * GetContent contract that sets EXTRA_ALLOW_MULTIPLE to false, so the picker opened for the given
 * MIME type is asked to return one item.
 */
package com.galtavo.transaient.ui.flash_record.details

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContracts.GetContent

class ElneZoActivityResultContractsGetContent : GetContent(){
  override fun createIntent(context: Context, input: String): Intent {
    val intent = super.createIntent(context, input)
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
    return intent
  }
}

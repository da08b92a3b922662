/*
 * Extends the multiple-content picker so its intent always sets the allow-multiple extra, and lets
 * callers attach a nullable request code and item limit to each contract.
 */
package com.galtavo.transaient.ui.main.chat

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContracts

class ChatActivityResultContractsGetContent : ActivityResultContracts.GetMultipleContents() {
    /**
     * 携带自定义的请求码
     */
    var requestCode: Int? = null
    var maxItems: Int? = null

    override fun createIntent(context: Context, input: String): Intent {
        return super.createIntent(context, input).apply {
            //允许多选
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
    }
}

/*
 * Download error whose message is the translated no-network string.
 */
package com.galtavo.transaient.funs.down

import app.download.DownloadException
import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt

class NoNetworkException : DownloadException(TranslateExt.getTranslate(R.string.no_network_a7ebc9))

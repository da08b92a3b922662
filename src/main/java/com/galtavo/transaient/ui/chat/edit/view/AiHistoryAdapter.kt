/*
 * A multi-state list adapter that also holds a nullable history request.
 */
package com.galtavo.transaient.ui.chat.edit.view

import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.transaient.ui.chat.edit.AiHistoryRequest

class AiHistoryAdapter : MultiStateAdapter() {
    var request: AiHistoryRequest? = null

}

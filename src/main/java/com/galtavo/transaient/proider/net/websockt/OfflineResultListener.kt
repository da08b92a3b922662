/*
 * Callback for offline translation results, ignored by default.
 */
package com.galtavo.transaient.proider.net.websockt

import com.galtavo.transaient.proider.net.websockt.bean.OfflineResultBean

interface OfflineResultListener {
    //离线翻译结果
    fun onfflineResult(result: OfflineResultBean) {}
}

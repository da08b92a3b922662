package com.galtavo.transaient.ui.language

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter

/**
 * 选择语言类型适配器
 */
class SelectLanguageAdapter : MultiTypeAdapter() {
}

package com.galtavo.transaient.proider.cache

import com.galtavo.entity.offline.OfflinePackage
import com.google.gson.reflect.TypeToken

/**
 * 离线包列表类型 Token（供 Gson 解析）
 */
class OfflineListTypeToken : TypeToken<List<OfflinePackage>>()

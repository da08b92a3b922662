/*
 * Wraps a GoodsGroupCoBean model with a mutable isSelect flag, which starts false.
 */
package com.galtavo.transaient.ui.pay.bean

import com.galtavo.entity.VM
import com.galtavo.entity.pay.GoodsGroupCoBean

class GoodsGroupCoBeanVm(model: GoodsGroupCoBean) : VM<GoodsGroupCoBean>(model) {
    var isSelect = false
}

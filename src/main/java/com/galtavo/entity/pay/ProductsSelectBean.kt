package com.galtavo.entity.pay

/**
 * <选中实体>
 *
 */
data class ProductsSelectBean(
    /**
     * 是否选中
     */
    var isSelect :String? = "")

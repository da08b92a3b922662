/*
 * Models whether the details screen is viewing or editing. isEditModel is true for both edit
 * states. Normal can keep the previous model in lastModel.
 */
package com.galtavo.transaient.ui.flash_record.details

import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTitleBean

sealed class ElneZoModel {

    fun isEditModel() = this is EditTitle || this is EditContent

    data class Normal(val lastModel: ElneZoModel? = null) : ElneZoModel()

    /**
     * 标题编辑
     */
    data class EditTitle(
        val data: ElneZoTitleBean
    ) : ElneZoModel()

    /**
     * 内容编辑
     */
    data object EditContent : ElneZoModel()

}

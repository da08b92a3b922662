/*
 * Single-method hook for asking an implementer to save its settings.
 */
package com.zenderex.atmosphere.protocol

interface IFunctionSave {

    /**
     * 保存设置
     */
    fun saveFunction()
}

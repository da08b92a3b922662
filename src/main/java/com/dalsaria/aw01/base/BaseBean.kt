/*
 * Serializable base whose subclasses supply an integer view type and an identity value.
 */
package com.dalsaria.aw01.base

import java.io.Serializable

abstract class BaseBean : Serializable {

    /**
     * 视图类型
     */
    abstract fun getViewType(): Int

    abstract fun unique(): Any?

    companion object {

        /**
         * 默认类型
         */
        @JvmField
        val DEF_TYPE = 1
    }
}

/*
 * Adds showToast to ConstantInterface; get() builds an instance whose showToast does nothing and
 * whose constants come from ConstantInterfaceError.
 */
package com.zenderex.atmosphere.protocol

interface BusinessBaseInterface: ConstantInterface {
    companion object {
        fun get(): BusinessBaseInterface = object : BusinessBaseInterface, ConstantInterface by ConstantInterfaceError() {

            override fun showToast(msg: String) {

            }
        }
    }

    fun showToast(msg: String)
}

/*
 * Defines four font-size steps from 14 to 20, each with a minSize two lower; for example, Normal
 * gives 14.
 */
package com.galtavo.entity.ann

sealed class FontSettings(val size: Int) {
    val minSize:Int
         get() {
           return  size.minus(2)
         }
    object Smaller : FontSettings(14)
    object Normal : FontSettings(16)
    object Larger : FontSettings(18)
    object Max : FontSettings(20)
}

/*
 * An immutable value of four strings, with data-class equality and copy.
 */
package com.galtavo.transaient.base

data class PermissionResult(val applicationTitle:String, val activateTitle:String, val activateTip:String, val refuseTip:String)

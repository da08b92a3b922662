/*
 * Steps of the update flow, as a sealed set. Progress holds a mutable value, and Error carries a
 * message.
 */
package com.galtavo.transaient.ui.update

sealed class  UpdateProcess{
    object None:UpdateProcess()
    object Start:UpdateProcess()
    object Install:UpdateProcess()
    object Md5:UpdateProcess()
    object Cancel:UpdateProcess()
    object DownFinish:UpdateProcess()
    data class Progress(var progres:Float):UpdateProcess()
    data class Error(val msg:String):UpdateProcess()
}

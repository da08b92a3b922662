/*
 * Defines four singleton states, so a when over them can be exhaustive without an else branch.
 */
package com.galtavo.transaient.ui.device.set.wallpapers

sealed class CustomizableStateEvent {
    object Loading : CustomizableStateEvent()
    object Success : CustomizableStateEvent()
    object Error : CustomizableStateEvent()
    object Normal : CustomizableStateEvent()
}

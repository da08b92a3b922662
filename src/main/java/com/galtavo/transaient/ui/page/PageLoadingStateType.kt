/*
 * Distinguishes a default loading state from one carrying optional tip text.
 */
package com.galtavo.transaient.ui.page

sealed class PageLoadingStateType {


    data object LOADING_DEAFULT : PageLoadingStateType()

    data class LOADING_PROGRESS(val tip: String? = "") : PageLoadingStateType()

}

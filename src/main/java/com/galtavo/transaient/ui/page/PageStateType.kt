/*
 * Sealed set of page states; Loading, Error and Empty each take a nullable subtype whose default
 * is the matching default variant.
 */
package com.galtavo.transaient.ui.page

sealed class PageStateType {

    data class Extra(val data: ExtraPageType) : PageStateType()

    /**
     * Plain object, so unlike the data objects it has no generated toString.
     */
    object FINSIH : PageStateType()

    data object Idle : PageStateType()
    data class Loading(val type: PageLoadingStateType? = PageLoadingStateType.LOADING_DEAFULT) :
        PageStateType()

    data object Success : PageStateType()

    data class Error(val type: PageErrorStateType? = PageErrorStateType.ERROR_DEAFULT()) :
        PageStateType()

    data class Empty(val type: PageEmptyStateType? = PageEmptyStateType.EMPTY_DEAFULT()) :
        PageStateType()
}

/*
 * Contract for obtaining ViewModels either from a given owner's store or from a single
 * application-wide store.
 */
package com.galtavo.transaient.proider.event

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

interface IBaseViewModelScope {
    fun <T : ViewModel> getScopeViewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T

    /**
     * Application 范围的ViewModel 与生命周期无关
     */
    fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T
}

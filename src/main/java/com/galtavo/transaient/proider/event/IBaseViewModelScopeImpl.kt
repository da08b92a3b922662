/*
 * Implements the scope contract by lazily building ViewModelProviders and storing them in a
 * private ViewModelScope, so repeated calls reuse the same provider and, through it, the same
 * ViewModel instance per class.
 */
package com.galtavo.transaient.proider.event

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import scope.ViewModelScope

class IBaseViewModelScopeImpl : IBaseViewModelScope {

    private val mViewModelScope: ViewModelScope = ViewModelScope()

    override fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        if (mViewModelScope.mApplicationProvider == null) {
            // Uses the ApplicationScopeViewModelProvider object itself as the ViewModelStoreOwner.
            mViewModelScope.mApplicationProvider =
                ViewModelProvider(ApplicationScopeViewModelProvider)
        }
        return mViewModelScope.mApplicationProvider!!.get(modelClass)
    }

    override fun <T : ViewModel> getScopeViewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T {
        if (mViewModelScope.mActivityProvider == null) {
            mViewModelScope.mActivityProvider = ViewModelProvider(owner)
        }
        return mViewModelScope.mActivityProvider!!.get(modelClass)
    }
}

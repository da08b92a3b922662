package com.zenderex.flowbus

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Holds the view models that live as long as the application, such as the event bus. */
object ApplicationScopeViewModelProvider : ViewModelStoreOwner {
    /** The application, as App hands it on at start. */
    var application: Application? = null
    private val store = ViewModelStore()
    private val provider by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()) }

    override val viewModelStore: ViewModelStore
        get() = store

    @JvmStatic
    fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T = provider[modelClass]
}

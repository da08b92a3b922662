package com.galtavo.transaient.ui.main_languageTranslation.one

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds a nullable Int and has no value until first set.
 */
class WayRequest : ViewModel() {
    val liveData = MutableLiveData<Int?>()
}

package scope

import androidx.lifecycle.ViewModelProvider

/** Holds the two view model providers of a page: the application's and the one of its first owner. */
class ViewModelScope {
    var mApplicationProvider: ViewModelProvider? = null
    var mActivityProvider: ViewModelProvider? = null
}

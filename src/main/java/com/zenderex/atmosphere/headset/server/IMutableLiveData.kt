/*
 * Makes postValue and setValue of UnPeekMutableLiveData public by overriding them, and each one
 * only calls the superclass.
 */
package com.zenderex.atmosphere.headset.server

import com.galtavo.entity.livedata.UnPeekMutableLiveData

class IMutableLiveData <T> : UnPeekMutableLiveData<T>() {
    public override fun postValue(value: T) {
        super.postValue(value)
    }

    public override fun setValue(value: T?) {
        super.setValue(value)
    }
}

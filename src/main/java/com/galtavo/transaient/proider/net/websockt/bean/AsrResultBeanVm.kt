/*
 * Wraps an AsrResultBean with two display strings, content and titleNameAndTime, and parcels all
 * three through a custom Parceler that writes mData first with writeValue, then the two strings in
 * that order.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
class AsrResultBeanVm(val mData: AsrResultBean) : Parcelable {
    var content: String? = ""
    var titleNameAndTime: String = ""

    /**
     * @Parcelize writes only mData, so content and titleNameAndTime are written here too.
     */
    companion object : Parceler<AsrResultBeanVm> {
        override fun create(parcel: Parcel): AsrResultBeanVm {
            return AsrResultBeanVm(parcel.readValue(AsrResultBean::class.java.classLoader) as AsrResultBean).apply {
                content = parcel.readString()
                // A null read becomes "" because titleNameAndTime is non-null, while content may
                // stay null.
                titleNameAndTime = parcel.readString() ?: ""
            }
        }

        override fun AsrResultBeanVm.write(parcel: Parcel, flags: Int) {
            parcel.writeValue(mData)
            parcel.writeString(content)
            parcel.writeString(titleNameAndTime)
        }
    }
}

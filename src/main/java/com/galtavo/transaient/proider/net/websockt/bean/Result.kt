/*
 * Parcelable holder of a nullable seg_id and st, whose companion Parceler reads and writes both
 * fields by hand.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
class Result : Parcelable {
    var seg_id:Int?=null
    var st:St?=null

    /**
     * @Parcelize writes only constructor properties, so both fields are written here.
     */
    companion object : Parceler<Result> {
        override fun create(parcel: Parcel): Result {
            return Result().apply {
                // Reads must follow the write order below, seg_id then st, or the parcel is read
                // misaligned.
                seg_id = parcel.readValue(Int::class.java.classLoader) as Int?
                st = parcel.readSerializable() as St?
            }
        }

        override fun Result.write(parcel: Parcel, flags: Int) {
            parcel.writeValue(seg_id)
            parcel.writeSerializable(st)
        }
    }
}

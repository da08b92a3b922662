/*
 * Extends AsrResult with a list of Result items and joins their sentences into one string. A
 * custom Parceler writes every field, inherited ones included, and create reads them back in
 * exactly the order write emits them.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
class AsrResultBean: AsrResult(), Parcelable {
    var result: List<Result>? = null


    /**
     * Concatenates each item's st.sentence with no separator, and a missing st or sentence adds
     * nothing; sentences "Hello" and " world" give "Hello world", and a null list gives "".
     */
    fun printSentence():String {
        return if (result!=null) {
            result!!.joinToString("") { it.st?.sentence ?:""}
        }else{
            ""
        }
    }

    /**
     * @Parcelize writes only constructor properties, so result and the fields inherited from
     * AsrResult are written here.
     */
    companion object : Parceler<AsrResultBean> {
        override fun create(parcel: Parcel): AsrResultBean {
            return AsrResultBean().apply {
                errorCode = parcel.readString()
                msg = parcel.readString()
                requestId = parcel.readString()
                taskId = parcel.readString()
                action = parcel.readString()
                // The Boolean travels as an int: write sends 1 for true and 0 for false, and any
                // nonzero value reads back as true.
                isLast = parcel.readInt() != 0
                closeCode = parcel.readString()
                lang = parcel.readString()
                scene = parcel.readString()
                // Read last because write emits the list last; Result's class loader is used to
                // rebuild the items.
                result = parcel.readValue(Result::class.java.classLoader) as List<Result>?
            }
        }

        override fun AsrResultBean.write(parcel: Parcel, flags: Int) {
            parcel.writeString(errorCode)
            parcel.writeString(msg)
            parcel.writeString(requestId)
            parcel.writeString(taskId)
            parcel.writeString(action)
            parcel.writeInt(if (isLast) 1 else 0)
            parcel.writeString(closeCode)
            parcel.writeString(lang)
            parcel.writeString(scene)
            parcel.writeValue(result)
        }
    }
}

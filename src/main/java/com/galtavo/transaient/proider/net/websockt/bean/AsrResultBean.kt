package com.galtavo.transaient.proider.net.websockt.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class AsrResultBean: AsrResult(), Parcelable {
    var result: List<Result>? = null


    /**
     * Sentences are joined with no separator, so "ab" and "cd" give "abcd". A null result, st or
     * sentence adds nothing.
     */
    fun printSentence():String {
        return if (result!=null) {
            result!!.joinToString("") { it.st?.sentence ?:""}
        }else{
            ""
        }
    }
}

/*
 * Holds one page of results; Gson fills items from either an "items" or a "records" key.
 */
package com.galtavo.entity.general

import com.google.gson.annotations.SerializedName

data class PaginationPageBean<T>(@SerializedName(value = "items", alternate = ["records"])
                                 val items: List<T>, val pageSize: Int, val pages: Int, val total: Int,
        val searchAfter: String?="")

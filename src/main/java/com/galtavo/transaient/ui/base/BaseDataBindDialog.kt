/*
 * Dialog base with a ViewBinding type parameter that only subclasses can construct, passing a
 * theme id; its onCreate is final, so subclasses cannot override it.
 */
package com.galtavo.transaient.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

open  class BaseDataBindDialog <DB: ViewBinding>protected constructor(context: Context, themeId: Int): BaseDialog(context, themeId) {


    final override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)



        val inflate: LayoutInflater = LayoutInflater.from(context)
        // 创建时总会抛出 NullPointerException
        throw NullPointerException()

    }


}

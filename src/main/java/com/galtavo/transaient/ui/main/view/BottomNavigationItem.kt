/*
 * Immutable description of one bottom-bar entry: icons, title colors, tag, and an optional
 * selectPagPath defaulting to null.
 */
package com.galtavo.transaient.ui.main.view

data class BottomNavigationItem(
        val index: Int,
        val icon: Int,
        val iconSelect : Int,
        val title: String,
        val titleColor: Int,
        val titleSelectColor: Int,
        val tag :String,
        val selectPagPath :String? = null
)

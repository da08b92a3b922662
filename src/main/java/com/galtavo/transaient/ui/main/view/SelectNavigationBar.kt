/*
 * Declares onTabSelected, which receives one BottomNavigationItem; implementers decide the
 * response.
 */
package com.galtavo.transaient.ui.main.view

interface  SelectNavigationBar {
    fun onTabSelected(item :BottomNavigationItem)
}

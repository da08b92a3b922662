/*
 * Contract for a screen that switches its displayed fragment by a string tag.
 */
package com.galtavo.transaient.ui.login.login

interface ILoginActivity {
    fun switchFragment(tag:String)
}

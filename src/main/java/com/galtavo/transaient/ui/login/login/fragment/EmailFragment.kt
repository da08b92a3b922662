/*
 * Reuses the phone entry screen for email: it changes the code screen tag, switch target, tip,
 * hint and icon, and getMethod reports EMAIL, so input checks and events follow email.
 */
package com.galtavo.transaient.ui.login.login.fragment

import com.galtavo.string.R
import login.AccountType
import app.reflect.getStringRes

class EmailFragment : PhoneFragment() {

    override val codeTag: String
        get() = "email_verification_code"

    override val otherMethodTag: String
        get() = "phone"

    override fun getTip(): String = getStringRes(R.string.login_register_email_tip)

    override fun getHint(): String = getString(R.string.please_enter_email_address_2ba4c8)

    /**
     * getMethod is overridden directly, so defaultMethod stays PHONE here.
     */
    override fun getMethod(): AccountType = AccountType.EMAIL

    override fun getIconResId(): Int = com.galtavo.transaient.R.drawable.icon_smartphone

}

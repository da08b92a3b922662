/*
 * Runs the code entry screen for email: events are matched to EMAIL and the sent notice uses email
 * wording.
 */
package com.galtavo.transaient.ui.login.login.fragment

import com.galtavo.string.R
import login.AccountType

class EmailVerificationCodeFragment : VerificationCodeFragment() {

    override val sentHintResId = R.string.login_email_verification_code_has_send

    override val defaultMethod: AccountType
        get() = AccountType.EMAIL

}

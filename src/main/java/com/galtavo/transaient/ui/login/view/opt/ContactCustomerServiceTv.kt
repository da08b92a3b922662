/*
 * An image view showing the customer-service icon that, when tapped, opens the contact_us route
 * through ServiceHub.router. Repeat taps within 200 ms are dropped.
 */
package com.galtavo.transaient.ui.login.view.opt

import android.content.Context
import android.util.AttributeSet
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setThrottledClickListener
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbImageView

class ContactCustomerServiceTv(context: Context, attrs: AttributeSet?) :
    DbImageView(context, attrs) {
    init {
        setThrottledClickListener(200L) {
            ServiceHub.router.startLauncher(context, "transaient://com.dalsaria.earphone/contact_us")
        }
        // Null is passed as the theme to getDrawable.
        setImageDrawable(getDrawable(R.drawable.icon_customer_service, null))
    }
}

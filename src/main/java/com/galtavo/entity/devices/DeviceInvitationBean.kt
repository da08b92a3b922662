/*
 * Holds whether an activation popup is needed and its link, defaulting to false and null.
 */
package com.galtavo.entity.devices

data class DeviceInvitationBean(
    var needActivationPopup: Boolean? = false,
    var activationPopupPagLink: String? = null
)

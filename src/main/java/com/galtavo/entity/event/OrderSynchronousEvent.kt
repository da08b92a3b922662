/*
 * Sync result event whose refresh flag starts false and can be set later.
 */
package com.galtavo.entity.event

class OrderSynchronousEvent(val isOk: Boolean) : PostEvent() {
    var doYouWantToRefresh = false
}

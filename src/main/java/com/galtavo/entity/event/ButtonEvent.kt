/*
 * Event with no data; receivers act on its type alone.
 */
package com.galtavo.entity.event

class ButtonEvent : PostEvent()

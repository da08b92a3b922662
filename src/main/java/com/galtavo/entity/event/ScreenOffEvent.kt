/*
 * Event with no data; receivers react to its type alone.
 */
package com.galtavo.entity.event

class ScreenOffEvent : PostEvent()

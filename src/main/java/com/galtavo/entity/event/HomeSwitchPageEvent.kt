/*
 * Serializable event carrying one string tag for a home page switch.
 */
package com.galtavo.entity.event

import java.io.Serializable

class HomeSwitchPageEvent(val tag: String) : PostEvent(), Serializable

/*
 * Event carrying whether the network is connected, as a boolean.
 */
package com.galtavo.entity.event

class NetEvent(val isConnect: Boolean) : PostEvent()

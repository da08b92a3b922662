/*
 * Serializable event with no data; only its type matters.
 */
package com.galtavo.entity.event

import java.io.Serializable

class PayEvent: PostEvent(), Serializable

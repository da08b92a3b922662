/*
 * Serializable event carrying the string id of an AI history entry.
 */
package com.galtavo.entity.event

import java.io.Serializable

class AiHistoryDeleteEvent(val id: String) : PostEvent(), Serializable

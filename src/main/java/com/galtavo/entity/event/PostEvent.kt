/*
 * Empty open base class that every event type here extends.
 */
package com.galtavo.entity.event

open class PostEvent

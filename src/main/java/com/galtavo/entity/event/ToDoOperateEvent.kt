/*
 * Sealed event type whose only case is the singleton AddTodo.
 */
package com.galtavo.entity.event

sealed class ToDoOperateEvent private constructor() : PostEvent() {

    object AddTodo : ToDoOperateEvent()
}

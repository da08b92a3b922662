package com.therouter.app.flowtask

/**
 * 注解的虚拟TaskName
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class VirtualFlowTask(val taskName: String)

package com.zenderex.therouter.inject

import kotlin.reflect.KClass

/** Marks a class as the service that TheRouter.get hands out for returnType. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class ServiceProvider(val returnType: KClass<*> = Any::class)

/** Marks a service of which one instance is kept. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Singleton

/*
 * Marker annotation with no members, kept in source only and dropped from compiled classes.
 */
package com.galtavo.entity.devices

@Retention(AnnotationRetention.SOURCE)
annotation class DeviceColors
